/*
 * Builds a form with two eight-digit numeric fields for a start and an end date. They are
 * prefilled with the first day of the current year and with today, followed by lines showing the
 * YYYYMMDD layout with today as the example.
 */
package app.trade.ui;

import app.stock.ui.RecordStoreHelper;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class DateRangeForm extends Form
{
  private static final Command backCommand = new Command("返回",Command.BACK,1);
  private static final Command okCommand = new Command("确认",Command.SCREEN,1);
  private TextField startDateField,endDateField;
  private Display display;
  private Displayable parent;

  public DateRangeForm(String title,Display display,Displayable parent)
  {
    super(title);
    this.display = display;
    this.parent = parent;

    // Sets the calendar shared in RecordStoreHelper, overwriting its time. Calendar.MONTH counts
    // from 0, hence the +1 below.
    RecordStoreHelper.calendar.setTime(new Date());
    String year = String.valueOf(RecordStoreHelper.calendar.get(Calendar.YEAR));
    String month = String.valueOf(RecordStoreHelper.calendar.get(Calendar.MONTH)+1);
    // Pads to two digits so the text fits YYYYMMDD. For example, month index 2 becomes "3" and
    // then "03".
    if(month.length() == 1) month = "0"+month;
    String day = String.valueOf(RecordStoreHelper.calendar.get(Calendar.DAY_OF_MONTH));
    if(day.length() == 1) day = "0"+day;

    String startDate = year+"0101";
    String endDate = year+month+day;

    startDateField = new TextField("起始日期：",startDate,8,TextField.NUMERIC);
    endDateField = new TextField("结束日期：",endDate,8,TextField.NUMERIC);
    append(startDateField);
    append(endDateField);
    append(new StringItem("格式：","YYYYMMDD"));
    append(new StringItem("例如：",endDate));
    append(new StringItem("表示：",year+"年"+month+"月"+day+"日"));
  }
}

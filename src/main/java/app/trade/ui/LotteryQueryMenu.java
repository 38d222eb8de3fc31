/*
 * Offers two queries for the logged-in account: allotted numbers and winning results. Each menu
 * entry starts a thread that fetches and checks the data, then either shows the first record on a
 * form or replaces the screen with a message. The forms show one record at a time, and next and
 * previous move a shared index and rewrite the form's items in place. Unlike CancelEntrustMenu,
 * the constructor does not make the list current, so whoever creates it has to display it.
 */
package app.trade.ui;

import app.fund.LotteryWinQuery;
import app.fund.LotteryNumberQuery;
import app.stock.ui.RecordStoreHelper;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

public class LotteryQueryMenu extends List implements CommandListener
{
  private static final String[] menuItems = {
          "1.配号查询","2.中签查询"
  };
  private static final Command backCommand = new Command("返回",Command.BACK,1);
  private static final Command nextCommand = new Command("下一条",Command.SCREEN,1);
  private static final Command confirmCommand = new Command("确认",Command.SCREEN,1);
  private static final Command prevCommand = new Command("上一条",Command.SCREEN,1);
  /**
   * Shared by both result forms, and reset to 0 whenever either query is started from the menu.
   */
  private int index = 0;
  Display display;
  LotteryNumberQuery numberResult;
  LotteryWinQuery winResult;
  Displayable parent;
  private Form numberForm,winForm;

  public LotteryQueryMenu(Display display,Displayable parent)
  {
    super("配号中签",Choice.IMPLICIT, menuItems, null);
    this.display = display;
    this.parent = parent;
    addCommand(confirmCommand);
    addCommand(backCommand);
    setCommandListener(this);
  }

  private LotteryNumberQuery queryNumbers()
  {
    LotteryNumberQuery result = new LotteryNumberQuery();
    // Each field is sent with a NUL character appended. The credentials come from the static
    // fields set at login.
    result.request.accountType = RecordStoreHelper.accountType + "\0";
    result.request.account = RecordStoreHelper.account + "\0";
    result.request.password = RecordStoreHelper.password + "\0";
    result.request.extra = "\0";
    result.query();
    // There are three outcomes. Null items means no reply, reported as a network failure. A result
    // code other than "0000" shows the server message. Only "0000" returns the result. Both
    // failure screens return to this menu and leave null for the thread.
    if (result.items == null)
    {
      display.setCurrent(new MessageForm("信息","网络故障请重试……",display,this));
      return null;
    }
    if (result.resultCode.equals("0000")) return result;
    else
    {
      display.setCurrent(new MessageForm("信息",result.resultMessage,display,this));
    }
    return null;
  }

  private LotteryWinQuery queryWins()
  {
    LotteryWinQuery result = new LotteryWinQuery();
    result.query.accountType = RecordStoreHelper.accountType + "\0";
    result.query.account = RecordStoreHelper.account + "\0";
    result.query.password = RecordStoreHelper.password + "\0";
    result.query.extra = "\0";
    result.fetch();
    if (result.entries == null)
    {
      display.setCurrent(new MessageForm("信息","网络故障请重试……",display,this));
      return null;
    }
    // Follows the same rule as queryNumbers: null entries means a network failure, and only result
    // code "0000" is returned.
    if (result.resultCode.equals("0000")) return result;
    else
    {
      display.setCurrent(new MessageForm("信息",result.resultMessage,display,this));
    }
    return null;
  }

  class NumberQueryThread extends Thread
  {
    Displayable caller;
    public NumberQueryThread(Displayable c)
    {
      caller = c;
      start();
    }

    public void run()
    {
      display.setCurrent(new LoadingCanvas());
      numberResult = queryNumbers();
      // A first record whose stock code is a single space is taken as an empty result, so the
      // server message is shown instead of the form.
      if (numberResult != null && !numberResult.items[0].stockCode.equals(" "))
        showNumbers();
      else if (numberResult != null)
      {
       display.setCurrent(new MessageForm("信息",numberResult.resultMessage,display,caller));
      }
    }
  }

  class WinQueryThread extends Thread
  {
    Displayable caller;
    public WinQueryThread(Displayable c)
    {
      caller = c;
      start();
    }

    public void run()
    {
      // Unlike NumberQueryThread, no loading screen is set here, so the menu stays visible during
      // the fetch.
      winResult = queryWins();
      if (winResult != null && !winResult.entries[0].stockCode.equals(" "))
        showWins();
      else if (winResult != null)
       display.setCurrent(new MessageForm("信息",winResult.resultMessage,display,caller));
    }
  }
  public void commandAction(Command c, Displayable d)
  {
    if (d.equals(this))
    {
      if (c == List.SELECT_COMMAND || c == confirmCommand)
      {
        // The index is reset before either query so that the first record is shown.
        index = 0;
        switch (((List)d).getSelectedIndex())
        {
          case 0: /*配号查询*/
           new NumberQueryThread(this);
           break;
          case 1: /*中签查询*/
            new WinQueryThread(this);
           break;
        }
      }
      else if (c == backCommand)
        display.setCurrent(parent);
    }

    if (d.equals(numberForm))
    {
      if (c == nextCommand)
      {
        index++;
        // Here every element is a record, so length - 1 is the last index. With length 3, reaching
        // index 2 removes next. Adding prev when it is already present has no effect, so it
        // appears once.
        if (index == numberResult.items.length-1)
        {
         numberForm.removeCommand(nextCommand);
         numberForm.addCommand(prevCommand);
         refreshNumbers();
        }
        else
        {
         numberForm.addCommand(prevCommand);
         refreshNumbers();
        }
      }
      else if (c == prevCommand)
      {
        // Reaching index 0 removes prev. Re-adding next does nothing if it is already on the form.
        index--;
        if (index == 0)
        {
         numberForm.removeCommand(prevCommand);
         numberForm.addCommand(nextCommand);
         refreshNumbers();
        }
        else
        {
         numberForm.addCommand(nextCommand);
         refreshNumbers();
        }
      }
      else if (c == backCommand)
        display.setCurrent(this);
    }

    if (d.equals(winForm))
    {
      if (c == nextCommand)
      {
        index++;
        // Same paging as the number form, bounded by entries.length - 1.
        if (index == winResult.entries.length-1)
        {
         winForm.removeCommand(nextCommand);
         winForm.addCommand(prevCommand);
         refreshWins();
        }
        else
        {
         winForm.addCommand(prevCommand);
         refreshWins();
        }
      }
      else if (c == prevCommand)
      {
        index--;
        if (index == 0)
        {
         winForm.removeCommand(prevCommand);
         winForm.addCommand(nextCommand);
         refreshWins();
        }
        else
        {
         winForm.addCommand(nextCommand);
         refreshWins();
        }
      }
      else if (c == backCommand)
        display.setCurrent(this);
    }
  }

  private void showNumbers()
  {
   StringItem[] items = new StringItem[5];
   items[0] = new StringItem("股票代码：",numberResult.items[index].stockCode);
   items[1] = new StringItem("起始配号：",numberResult.items[index].startNumber);
   items[2] = new StringItem("配号数量：",numberResult.items[index].numberCount);
   items[3] = new StringItem("中签号码：",numberResult.items[index].winNumber);
   items[4] = new StringItem("日期：",numberResult.items[index].date);
   numberForm = new Form("配号查询"+String.valueOf(index+1),items);

   // Next is offered only when there is more than one record. A new form starts at index 0, so it
   // never carries prev.
   if (numberResult.items.length != 1) numberForm.addCommand(nextCommand);
   numberForm.addCommand(backCommand);
   numberForm.setCommandListener(this);
   display.setCurrent(numberForm);
  }

  private void showWins()
  {
   StringItem[] items = new StringItem[5];
   items[0] = new StringItem("股票代码：",winResult.entries[index].stockCode);
   items[1] = new StringItem("股票名称：",winResult.entries[index].stockName);
   items[2] = new StringItem("中签号码：",winResult.entries[index].winNo);
   items[3] = new StringItem("中签日期：",winResult.entries[index].winDate);
   items[4] = new StringItem("中签数量：",winResult.entries[index].winCount);
   winForm = new Form("中签查询" +String.valueOf(index+1),items);

   if (winResult.entries.length != 1) winForm.addCommand(nextCommand);
   winForm.addCommand(backCommand);
   winForm.setCommandListener(this);
   display.setCurrent(winForm);
  }
  private void refreshNumbers()
  {
    String[] values = new String[5];
    values[0] = numberResult.items[index].stockCode;
    values[1] = numberResult.items[index].startNumber;
    values[2] = numberResult.items[index].numberCount;
    values[3] = numberResult.items[index].winNumber;
    values[4] = numberResult.items[index].date;

    for(int i = 0;i < values.length;i++)
     ((StringItem)numberForm.get(i)).setText(values[i]);
    numberForm.setTitle("配号查询"+String.valueOf(index+1));
  }

  private void refreshWins()
  {
    String[] values = new String[5];
    values[0] = winResult.entries[index].stockCode;
    values[1] = winResult.entries[index].stockName;
    values[2] = winResult.entries[index].winNo;
    values[3] = winResult.entries[index].winDate;
    values[4] = winResult.entries[index].winCount;

    for(int i = 0;i < values.length;i++)
     ((StringItem)winForm.get(i)).setText(values[i]);
    winForm.setTitle("中签查询"+String.valueOf(index+1));
  }

}

/*
 * Lets the user cancel pending orders against the account held in RecordStoreHelper's static
 * fields, either one at a time or all at once. The first menu entry fetches open orders on a
 * QueryEntrustThread and shows one record per screen on detailForm, browsed with next and
 * previous. Confirming there leads to cancelOneForm, whose own confirmation cancels the order at
 * the current index on a CancelOneThread. The second entry asks for confirmation on cancelAllForm
 * and then runs CancelAllThread. Every screen shares this one listener, and the threads write the
 * result fields that commandAction later reads.
 */
package app.trade.ui;

import app.fund.EntrustQuery;
import app.fund.CancelAllRequest;
import app.fund.OpenEntrustQuery;
import app.fund.CancelRequest;
import app.stock.ui.RecordStoreHelper;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

public class CancelEntrustMenu extends List implements CommandListener
{
  private static final String[] menuItems = {
          "1.选择撤消委托单", "2.撤消全部委托单"
  };
  private static final Command backCommand = new Command("返回",Command.BACK,1);
  private static final Command nextCommand = new Command("下一条",Command.SCREEN,1);
  private static final Command confirmCommand = new Command("确认",Command.SCREEN,1);
  private static final Command prevCommand = new Command("上一条",Command.SCREEN,1);
  /**
   * Position of the record shown on detailForm. It is reset to 0 whenever the query is started,
   * and CancelOneThread reads it to pick the order number to cancel.
   */
  private int index = 0;
  Display display;
  OpenEntrustQuery entrustResult;
  CancelRequest cancelResult;
  CancelAllRequest cancelAllResult;
  Form cancelAllForm;
  Form cancelOneForm;
  private Form detailForm;
  Displayable parent;

  public CancelEntrustMenu(Display dis,Displayable parent)
  {
    super("委托撤单",Choice.IMPLICIT, menuItems, null);
    display = dis;
    this.parent = parent;
    addCommand(confirmCommand);
    addCommand(backCommand);
    setCommandListener(this);
    // The constructor makes the menu current itself, so creating it is enough to show it.
    display.setCurrent(this);
  }

  private CancelAllRequest cancelAll()
  {
    CancelAllRequest result = new CancelAllRequest();
    // Each request field is sent with a NUL character appended.
    result.query.accountType = RecordStoreHelper.accountType+"\0";
    result.query.account = RecordStoreHelper.account+"\0";
    result.query.password = RecordStoreHelper.password+"\0";
    result.fetch();
    // Fewer than two entries is treated as nothing done. The server's message is shown with this
    // menu as the return screen, and the null return tells CancelAllThread not to show a second
    // message.
    if (result.entries == null || result.entries.length <= 1)
    {
      display.setCurrent(new MessageForm("信息",result.resultMessage,display,this));
      return null;
    }
    return result;
  }

  private OpenEntrustQuery queryEntrusts()
  {
    OpenEntrustQuery result = new OpenEntrustQuery();
    result.query.argument = "\0";
    result.query.beginDate = "20040101\0";
    result.query.account = RecordStoreHelper.account+"\0";
    result.query.password = RecordStoreHelper.password+"\0";
    result.query.accountType = RecordStoreHelper.accountType+"\0";
    result.fetch();
    // The last array element is not counted as a record, so a length of 0 or 1 means nothing to
    // list. A length of 3 gives two records, at indices 0 and 1.
    if (result.items == null || result.items.length <= 1)
    {
      display.setCurrent(new MessageForm("信息","没有记录",display,this));
     return null;
    }
    return result;
  }

  private CancelRequest cancelEntrust(String code)
  {
    CancelRequest result = new CancelRequest();
    result.query.accountType = RecordStoreHelper.accountType+"\0";
    result.query.account = RecordStoreHelper.account+"\0";
    result.query.password = RecordStoreHelper.password+"\0";
    result.query.entrustNo = code+"\0";
    result.fetch();
    // A null result means no reply was parsed, and it is reported as a network failure. The caller
    // then skips its own message.
    if (result.result == null)
    {
     display.setCurrent(new MessageForm("信息","网络故障请重试……",display,this));
      return null;
    }
    return result;
  }

  /**
   * Runs the open-order query off the event thread, so commandAction returns while the fetch is in
   * progress. The constructor starts the thread itself.
   */
  class QueryEntrustThread extends Thread
  {
    Displayable caller;
    public QueryEntrustThread(Displayable c)
    {
      caller = c;
      start();
    }

    public void run()
    {
      // The loading screen stays up until the query ends. On failure, queryEntrusts has already
      // replaced it with a message.
      display.setCurrent(new LoadingCanvas());
      entrustResult = queryEntrusts();
      if (entrustResult != null)
      {
        showEntrustDetails();
      }
    }
  }

  class CancelOneThread extends Thread
  {
    Displayable caller;
    public CancelOneThread(Displayable c)
    {
      caller = c;
      start();
    }

    public void run()
    {
      display.setCurrent(new LoadingCanvas());  //loading 屏幕
      // Uses entrustResult and index as they stand when the thread runs, which is the record that
      // was on screen when the cancel was confirmed.
      cancelResult = cancelEntrust(entrustResult.items[index].entrustNo);
      if (cancelResult != null)
      {
        // caller is this menu, so leaving the message returns to the menu and not to the detail
        // pages.
        display.setCurrent(new MessageForm("信息",cancelResult.result.message,display,caller));
      }
    }
  }

  class CancelAllThread extends Thread
  {
    Displayable caller;

    public CancelAllThread(Displayable c)
    {
      caller = c;
      start();
    }

    public void run()
    {
      display.setCurrent(new LoadingCanvas());  //loading 屏幕
      cancelAllResult = cancelAll();
      if (cancelAllResult != null)
      {
        display.setCurrent(new MessageForm("信息",cancelAllResult.resultMessage,display,caller));
      }
    }
  }


  public void commandAction(Command c,Displayable d)
  {
    // The blocks below are separate ifs, each matched by the screen that raised the command. Form
    // fields that are still null simply never match.
    if (d.equals(this))
    {
      if (c == List.SELECT_COMMAND || c == confirmCommand)
      {
        switch (((List)d).getSelectedIndex())
        {
          case 0: //选择撤消委托单
            index = 0;
            new QueryEntrustThread(this);
            break;
          case 1: //撤消全部委托单
            // A new confirmation form is built each time and stored, so the later check against
            // cancelAllForm recognises it.
            cancelAllForm = new Form("");
            cancelAllForm.append("是否确认撤消当日全部委托？");
            cancelAllForm.addCommand(confirmCommand);
            cancelAllForm.addCommand(backCommand);
            cancelAllForm.setCommandListener(this);
            display.setCurrent(cancelAllForm);
            break;
        }
      }
      else if (c == backCommand)
        display.setCurrent(parent);
    }

    // Going back from the single-cancel confirmation returns to detailForm, which still shows the
    // same record because index is unchanged.
    if (d.equals(cancelOneForm))
    {
      if (c == confirmCommand)
      {
        new CancelOneThread(this);
      }
      else if (c == backCommand)
       display.setCurrent(detailForm);
    }

    if (d.equals(cancelAllForm))
    {
      if (c == confirmCommand)
      {
        new CancelAllThread(this);
      }
      else if (c == backCommand)
        display.setCurrent(this);
    }

    if (d.equals(detailForm))
    {
      if (c == nextCommand)
      {
        index++;
        // items.length - 2 is the last record index because the final element is not a record.
        // With length 5, moving to index 3 removes next. Adding a command already on the form has
        // no effect in MIDP, so prev appears only once however often this runs.
        if (index == entrustResult.items.length - 2)
        {
          detailForm.removeCommand(nextCommand);
          detailForm.addCommand(prevCommand);
          refreshEntrustDetails();
        }
        else
        {
         detailForm.addCommand(prevCommand);
         refreshEntrustDetails();
        }
      }
      else if (c == prevCommand)
      {
        // Reaching index 0 removes prev and restores next. Re-adding next does nothing if it is
        // already present.
        index--;
        if (index == 0)
        {
         detailForm.removeCommand(prevCommand);
         detailForm.addCommand(nextCommand);
         refreshEntrustDetails();
        }
        else
        {
         detailForm.addCommand(nextCommand);
         refreshEntrustDetails();
        }
      }
      else if (c == confirmCommand)
      {
       cancelOneForm = new Form("");
       cancelOneForm.append("是否确认撤消委托？");
       cancelOneForm.addCommand(confirmCommand);
       cancelOneForm.addCommand(backCommand);
       cancelOneForm.setCommandListener(this);
       display.setCurrent(cancelOneForm);
      }
      else if (c == backCommand)
        display.setCurrent(this);
    }
  }

  private void showEntrustDetails()
  {
    // Builds a new form for the current index. Later moves reuse this form through
    // refreshEntrustDetails.
    StringItem[] items = new StringItem[4];
    items[0] = new StringItem("股票名称：",entrustResult.items[index].stockName,StringItem.PLAIN);
    items[1] = new StringItem("委托数量：",entrustResult.items[index].quantity,StringItem.PLAIN);
    items[2] = new StringItem("委托价格：",entrustResult.items[index].price,StringItem.PLAIN);
    items[3] = new StringItem("成效状态：",EntrustQuery.dealStatusName(entrustResult.items[index].status),StringItem.PLAIN);
    detailForm = new Form("选择撤消委托单"+String.valueOf(index+1),items);

    // Next is offered only when a later record exists. With length 2 there is a single record and
    // no next; with length 3, index 0 gets next.
    if (index < entrustResult.items.length - 2)
      detailForm.addCommand(nextCommand);
    detailForm.addCommand(confirmCommand);
    detailForm.addCommand(backCommand);
    detailForm.setCommandListener(this);
    display.setCurrent(detailForm);
  }

  private void refreshEntrustDetails()
  {
    String[] values = new String[4];
    values[0] = entrustResult.items[index].stockName;
    values[1] = entrustResult.items[index].quantity;
    values[2] = entrustResult.items[index].price;
    values[3] = EntrustQuery.dealStatusName(entrustResult.items[index].status);

    for(int i = 0;i < values.length;i++)
     ((StringItem)detailForm.get(i)).setText(values[i]);
    detailForm.setTitle("选择撤消委托单"+String.valueOf(index+1));
  }
}

/*
 * Collects a numeric account and password for the market chosen by type and logs in on a
 * background thread. A blank field produces a prompt form instead of a request. A successful login
 * stores the account, password and type in RecordStoreHelper's static fields, which the other
 * trading screens read for their requests, and opens TradeMenu. A failure shows a message that
 * returns to this form.
 */
package app.trade.ui;

import app.fund.LoginRequest;
import app.stock.ui.HomeScreen;
import app.stock.ui.RecordStoreHelper;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class TradeLoginForm extends Form implements CommandListener
{
  private static final int accountLength = 20;
  private static final int passwordLength = 20;
  private static final Command backCommand = new Command("返回",Command.BACK,1);
  private static final Command okCommand = new Command("确定",Command.SCREEN,1);
  /**
   * okCommand and submitCommand carry the same label but are separate objects. commandAction tells
   * them apart by identity: submit belongs to this form and ok to the prompt form.
   */
  private static final Command submitCommand = new Command("确定",Command.SCREEN,1);
  private TextField accountField,passwordField;
  private Display display;
  private Displayable parent;
  private HomeScreen homeScreen;
  private String accountLabel;
  private int tradeType;
  LoginRequest loginResult;

  public TradeLoginForm(Display display,Displayable parent,HomeScreen homeScreen,int type)
  {
    // type indexes RecordStoreHelper.marketNames both for the title and for the account field's
    // label.
    super("在线交易("+RecordStoreHelper.marketNames[type]+")");
    accountLabel = RecordStoreHelper.marketNames[type];
    this.display = display;
    this.parent = parent;
    this.homeScreen = homeScreen;
    this.tradeType = type;
    accountField = new TextField(accountLabel,"",accountLength,TextField.NUMERIC);
    passwordField = new TextField("交易密码","",passwordLength,TextField.PASSWORD | TextField.NUMERIC);
    append(accountField);
    append(passwordField);
    addCommand(submitCommand);
    addCommand(backCommand);
    setCommandListener(this);
  }

  class LoginThread extends Thread
  {
    Displayable caller;
    public LoginThread(Displayable c)
    {
      caller = c;
      start();
    }

    public void run()
    {
      display.setCurrent(new LoadingCanvas());
      loginResult = login();
      if (loginResult != null)
      {
        // login returns non-null only for result code "0000". This branch additionally requires
        // the message to equal the fixed success text before storing the credentials.
        if (loginResult.result.message.equals("成功"))
        {
          // The credentials are stored only here, so the shared fields keep their previous values
          // when a login fails.
          RecordStoreHelper.account = accountField.getString();
          RecordStoreHelper.password = passwordField.getString();
          RecordStoreHelper.accountType = String.valueOf(tradeType);
          display.setCurrent(new TradeMenu(display,homeScreen));
        }
        else
          display.setCurrent(new MessageForm("错误",loginResult.result.message,display,caller));
      }
    }
  }

  public void commandAction(Command c,Displayable d)
  {
    if (d.equals(this))
    {
      if (c == submitCommand)
      {
        String err = "";
        final String empty = "";
        // The account is checked first, so when both fields are blank only the account prompt
        // appears.
        if (accountField.getString().equals(empty)) err = "请输入"+accountLabel+"!";
        else if (passwordField.getString().equals(empty)) err = "请输入交易密码!";

        if (err.equals(empty))
        {
          new LoginThread(this);
        }
        else
        {
          Form form = new Form("提示");
          form.append(err);
          form.addCommand(okCommand);
          form.setCommandListener(this);
          display.setCurrent(form);
        }
      }
      else if (c == backCommand)
        display.setCurrent(parent);
    }
    else
    {
      // Any screen other than this one reaching the listener is the prompt form, and ok returns
      // here.
      if (c == okCommand)
        display.setCurrent(this);
    }
  }

  private LoginRequest login()
  {
    LoginRequest result = new LoginRequest();
    // Values are read straight from the fields, each with a NUL character appended.
    result.query.accountType = String.valueOf(tradeType)+"\0";
    result.query.account = accountField.getString()+"\0";
    result.query.password = passwordField.getString()+"\0";
    result.fetch();
    // A null result is reported as a network failure, and a code other than "0000" shows the
    // server message. Both screens return to this form, and the null return tells LoginThread to
    // show nothing more.
    if (result.result == null)
    {
      display.setCurrent(new MessageForm("信息","网络故障请重试!",display,this));
      return null;
    }
    else
    {
      if (!result.result.code.equals("0000"))
      {
        display.setCurrent(new MessageForm("错误",result.result.message,display,this));
        return null;
      }
    }
    return result;
  }
}

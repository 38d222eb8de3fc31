/*
 * Collects a stock code typed as 6 digits or 4 letters, checks its length and whether it is
 * already stored, then fetches a quote on a background thread and saves the code with the quote's
 * stock name. The screen is driven by errorCode: commandAction reads it to decide what OK and Back
 * mean, validateCode sets it, and processResult turns it into the prompt, a message or the loading
 * view. FetchThread writes errorCode and resultMsg on the form and then calls processResult again
 * to show the outcome.
 */
package app.stock.ui;

import app.chart.ValueFormat;
import app.stock.quote.IndexQuote;
import app.stock.quote.QuoteException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class AddStockForm extends Form implements CommandListener
{
  // 消息文字
  private final static String PROMPT_MESSAGE       = "请输入股票代码:";
  private final static String SUCCESS_MESSAGE      = "添加成功!";
  private final static String DUPLICATE_MESSAGE    = "要添加的股票已经存在!";
  private final static String LOADING_MESSAGE      = "下载数据,请稍侯...";

  // 普通命令
  private static final Command backCmd  = new Command("返回", Command.BACK, 1);
  private static final Command okCmd    = new Command("确定", Command.OK, 1);
  private static final Command digitCmd = new Command("输入数字代码", Command.ITEM, 1);
  private static final Command wordCmd  = new Command("输入字母代码", Command.ITEM, 1);
    
  // 字段标签
  private static final String DIGIT_FIELD_LABEL  = "6位数字: ";
  private static final String WORD_FIELD_LABEL   = "4位字母: ";

  // 股票代码输入提示框
  private TextField digitStrTextField;
  private TextField wordStrTextField;

  private StockCanvas   stockCanvas;
  private Display       display;
  private Displayable   previousForm;
  
  // 错误标志
  // inputError: -1 无错误, 0 数字代码长度错误, 1 字母代码长度错误
  private int       inputError;
  // errorCode: 0 输入中, -1 显示提示, 1 添加成功, 2 显示结果信息, 3 代码已存在, 4 准备下载, 5 下载中
  private int       errorCode;
  private String    resultMsg;
  // 文本框类型: 0 数字, 1 字母
  private int       inputMode;

  private String code;
  private Font font;
  private int spareFlag, spareCounter, spareLimit;

  public AddStockForm(Display display, Displayable previousForm, StockCanvas stockCanvas) {
    super(PROMPT_MESSAGE);
    this.display = display;
    this.previousForm = previousForm;
    this.stockCanvas = stockCanvas;

    inputMode             = 0;
    errorCode             = 0;
    inputError            = -1;

    digitStrTextField     = new TextField(DIGIT_FIELD_LABEL, "", 6, TextField.NUMERIC);
    wordStrTextField      = new TextField(WORD_FIELD_LABEL, "", 4, TextField.ANY);
    
    this.append(digitStrTextField);  // 显示
    // 增加添加按钮、回退按钮及输入项按钮
    this.addCommand(okCmd);
    this.addCommand(backCmd);
    this.addCommand(digitCmd);
    this.addCommand(wordCmd);
    this.setCommandListener(this);
  }

  // 实现CommandListener接口的方法
  public void commandAction(Command cmd, Displayable d) {
    if (cmd == okCmd) 
    {
      // In state 0, OK validates the input; in state -1 (a message is on screen) it returns to the
      // input field; during loading (5) it does nothing.
      if(errorCode == 0) 
        validateCode();
      else if(errorCode == -1) 
        promptDirectly();
    }
    else if (cmd == backCmd) 
    {
      // Back leaves the form only from the input state; while a message is shown it returns to the
      // input field instead.
      if(errorCode == 0) 
        display.setCurrent(previousForm);
      else if(errorCode == -1) 
        promptDirectly();
    }
    else if(cmd == digitCmd) 
    {
      inputMode = 0;
      promptDirectly();
    }
    else if(cmd == wordCmd) 
    {
      inputMode = 1;
      promptDirectly();
    }
  }
  
  /**
   * Clears any message and restores state 0, showing only the field for the current inputMode; the
   * same TextField objects are re-appended, so typed text survives switching modes.
   */
  private void promptDirectly() {
    errorCode = 0;
    if(inputMode == 0) {
      this.setTitle(PROMPT_MESSAGE);
      this.deleteAll();
      this.append(digitStrTextField);
    }
    else {
      this.setTitle(PROMPT_MESSAGE);
      this.deleteAll();
      this.append(wordStrTextField);
    }
  }

  // 判断代码类型(字母或数字)是否合法
  private void validateCode() 
  {
    if(inputMode == 0) 
    {
      code = digitStrTextField.getString();
      // A wrong length leaves errorCode at 0 and only sets inputError, so processResult shows the
      // length message; for example "60" gives inputError 0.
      if(code.length() == 6) 
      {
        // containsEntry returning 1 marks a duplicate (state 3); any other result moves to state 4
        // to start the download.
        if(RecordStoreHelper.containsEntry(code) == 1) 
          errorCode = 3;
        else
          errorCode = 4;
      }
      else 
      {
        inputError = 0;
      }
    }
    else
    {
      code = wordStrTextField.getString();
      if(code.length() == 4) 
      {
        if(RecordStoreHelper.containsEntry(code) == 1)
          errorCode = 3;
        else
          errorCode = 4;
      }
      else 
      {
        inputError = 1;
      }
    }
    
    processResult();
  }

  private void processResult() {
    System.out.println("processErrorCode()");
    System.out.println("errCode - " + errorCode);
    System.out.println("inputError - " + inputError);
    // Branches 1, 2 and 3, and branch 0 with a length error, each replace the form's items with
    // one message and set errorCode to -1, so the next OK or Back goes back to input.
    if(errorCode == 0) 
    {
      if(inputError == 0) 
      {
        errorCode = -1;
        this.setTitle("提示");
        this.deleteAll();
        this.append("请输入6位数字股票代码!");
      }
      else if(inputError == 1) 
      {
        errorCode = -1;
        this.setTitle("提示");
        this.deleteAll();
        this.append("请输入4位字母股票代码!");
      }
      // Cleared so a later entry of the right length is not reported as a length error.
      inputError = -1;
    }
    else if(errorCode == 1) 
    {
      errorCode = -1;
      this.setTitle("提示");
      this.deleteAll();
      this.append(SUCCESS_MESSAGE);
    }
    else if(errorCode == 2) 
    {
      errorCode = -1;
      this.setTitle("提示");
      this.deleteAll();
      this.append(resultMsg != null ? resultMsg : "网络故障,请重试!");
    }
    else if(errorCode == 3) 
    {
      errorCode = -1;
      this.setTitle("提示");
      this.deleteAll();
      this.append(DUPLICATE_MESSAGE);
    }
    else if(errorCode == 4) 
    {
      // State 4 shows the loading text, moves to 5 and recurses once, so the fetch starts right
      // after the message is placed.
      errorCode = 5;
      this.setTitle("提示");
      this.deleteAll();
      this.append(LOADING_MESSAGE);
      processResult();
    }
    else if(errorCode == 5) 
    {
      // Only the thread is started here; errorCode stays 5 until the thread changes it, so OK and
      // Back are ignored while loading.
      new FetchThread(this, code).start();
    }
  }

  /**
   * Runs the quote fetch and the save off the command callback, then reports back through the
   * form's errorCode and resultMsg fields.
   */
  static class FetchThread extends Thread
  {
    String stockCode;
    private final AddStockForm form;

    FetchThread(AddStockForm form, String stockCode) {
        this.form = form;
        this.stockCode = stockCode;
    }
    
    public void run() {
        // Starts at 2 (show resultMsg), so a null quote, a non-empty save result or any exception
        // all end as a message. Only an empty string from saveKeyedEntry turns this into 1
        // (success).
        form.errorCode = 2;
          
        try {
            char typeCode = ValueFormat.marketCodeOf(stockCode);
            IndexQuote info = form.stockCanvas.dataClient.getQuote(typeCode, stockCode);
            if(info != null) {
                String name = info.getBlock().getStock().getTail().getName();
                String entry = RecordStoreHelper.saveKeyedEntry(stockCode, name);
                // An empty string from saveKeyedEntry means success; any other text becomes the
                // message shown to the user.
                if(entry.equals("")) {
                    form.errorCode = 1;
                }
                else {
                    form.resultMsg = entry;
                }
            }
        }
        catch (UnsupportedEncodingException uee) {
          form.resultMsg = uee.getMessage();
        }
        catch (IOException ioe) {
          form.resultMsg = ioe.getMessage();
        }
        catch (QuoteException server) {
          form.resultMsg = server.getDetail();
        }
        catch (Exception e) {
          // An exception with no message leaves resultMsg null, which processResult replaces with
          // the network-failure text.
          form.resultMsg = e.getMessage();
        }
        // Reached on every path, so the loading message is always replaced by a result.
        form.processResult();
    }
  }
}

/*
 * Asks the user to confirm leaving the application. OK ends the MIDlet through notifyDestroyed,
 * and Cancel puts previousForm back on the display.
 */
package app.stock.ui;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class ExitAlert extends Alert implements CommandListener {
  private static final Command okCmd = new Command("确定", Command.OK, 1);
  private static final Command cancelCmd = new Command("取消", Command.CANCEL, 1);
  private Display         display;
  private Displayable     previousForm;
  private MIDlet          midlet;
  
  public ExitAlert(Display display, Displayable previousForm, MIDlet midlet) {
    super("提示" ,"确定退出“移动证券”？", null, AlertType.INFO);
    // FOREVER keeps the alert on screen until one of its two commands is chosen, instead of
    // letting it dismiss itself after a timeout.
    this.setTimeout(FOREVER);
    this.display = display;
    this.previousForm = previousForm;
    this.midlet = midlet;
   
    this.addCommand(okCmd);
    this.addCommand(cancelCmd);
    this.setCommandListener(this);
  }
  
  public void commandAction(Command cmd, Displayable d) {
    if (cmd == okCmd)
    {
      // Only tells the platform that the MIDlet has ended; notifyDestroyed does not call
      // destroyApp.
      midlet.notifyDestroyed();
    }
    else if (cmd == cancelCmd)
    {
      display.setCurrent(previousForm);
    }
  }
    
}

/*
 * Shows a single text message. Its only command, back, makes the parent screen given at
 * construction current again.
 */
package app.trade.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class MessageForm extends Form implements CommandListener
{
  private static final int KIND_INFO = 0;
  private static final int KIND_ERROR = 1;
  private static final Command backCommand = new Command("返回",Command.BACK,1);
  private static final Command okCommand = new Command("确认",Command.SCREEN,1);
  private Display display;
  private Displayable parent;

  public MessageForm(String title,String msg,Display display,Displayable parent)
  {
    super(title);
    this.display = display;
    this.parent = parent;
    append(msg);
    addCommand(backCommand);
    setCommandListener(this);
  }

  public void commandAction(Command c,Displayable d)
  {
    // Any other command is ignored, so back is the only way off this screen.
    if (c == backCommand) display.setCurrent(parent);
  }
}

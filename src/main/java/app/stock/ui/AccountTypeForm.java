/*
 * Shows a single-choice list of account types taken from RecordStoreHelper.marketNames. On confirm
 * it opens TradeLoginForm with the chosen index; Back puts the HomeScreen it was given back on the
 * display.
 */
package app.stock.ui;

import app.trade.ui.TradeLoginForm;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class AccountTypeForm extends Form implements CommandListener
{
  private static final Command backCmd = new Command("返回", Command.BACK, 1);
  private static final Command okCmd = new Command("确定", Command.OK, 1);
  private Display display;
  private HomeScreen previousScreen;
  private ChoiceGroup typeGroup;

  public AccountTypeForm(Display display, HomeScreen previousScreen) {
	  super("在线交易");
    this.display = display;
    this.previousScreen = previousScreen;
    typeGroup = new ChoiceGroup("帐户类型", Choice.EXCLUSIVE, RecordStoreHelper.marketNames, null);
    this.append(typeGroup);
    this.addCommand(okCmd);
    this.addCommand(backCmd);
    this.setCommandListener(this);
  }
  
  public void commandAction(Command cmd, Displayable d) {
    if (cmd == okCmd)
    {
      // This form, previousScreen and the selected index are all passed on. getSelectedIndex is -1
      // only if marketNames is empty; otherwise an EXCLUSIVE group always has one entry selected.
      display.setCurrent(new TradeLoginForm(display, this, previousScreen, typeGroup.getSelectedIndex()));
    }
    else if (cmd == backCmd)
    {
      display.setCurrent(previousScreen);
    }
  }
}

/*
 * A settings screen that edits a stored branch code: it opens with the stored value in a six-digit
 * numeric field, saves the entry and moves to the next screen on confirm, and leaves without
 * saving on back.
 */
package app.trade.ui;

import app.stock.ui.RecordStoreHelper;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class BranchForm extends Form implements CommandListener {
    private static final Command confirmCommand = new Command("确认", Command.OK, 1);
    private static final Command backCommand = new Command("返回", Command.BACK, 1);
    /**
     * Serves both as the field's maximum size and as the exact length required on confirm, so only
     * a full six-digit entry is saved.
     */
    private static final int codeLength = 6;
    Display display;
    private TextField branchCodeField;
    Displayable nextScreen;

    public BranchForm(Display display, Displayable nextScreen) {
        super("系统设置");
        this.display = display;
        this.nextScreen = nextScreen;
        this.branchCodeField = new TextField("营业部代码：", RecordStoreHelper.getBranchCode(), codeLength, TextField.NUMERIC);
        this.append(this.branchCodeField);
        this.addCommand(confirmCommand);
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (displayable.equals(this)) {
            if (command == confirmCommand) {
                // A short entry such as "1234" (length 4) fails here, and the stored code stays
                // unchanged.
                if (this.branchCodeField.getString().length() == codeLength) {
                    RecordStoreHelper.removeBranchCode();
                    RecordStoreHelper.saveBranchCode(this.branchCodeField.getString());
                    this.display.setCurrent(this.nextScreen);
                } else {
                    this.display.setCurrent(new MessageForm("信息", "请正确输入6位营业部代码", this.display, this));
                }
            } else if (command == backCommand) {
                // Leads to the same screen as a successful confirm, but the stored code is left as
                // it was.
                this.display.setCurrent(this.nextScreen);
            }
        }

    }
}

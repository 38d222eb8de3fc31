package app.trade.ui;

import app.fund.PasswordRequest;
import app.stock.ui.RecordStoreHelper;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class PasswordForm extends Form implements CommandListener {
    private static final Command confirmCommand = new Command("确认", Command.OK, 1);
    private static final Command backCommand = new Command("返回", Command.BACK, 1);
    private static final int passwordLength = 6;
    PasswordRequest passwordRequest;
    Display display;
    Displayable parent;
    TextField newField;
    TextField confirmField;

    public PasswordForm(Display display, Displayable parent) {
        super("修改密码");
        this.display = display;
        this.parent = parent;
        this.newField = new TextField("输新密码：", "", passwordLength, TextField.NUMERIC);
        this.confirmField = new TextField("密码确认：", "", passwordLength, TextField.NUMERIC);
        this.append(this.newField);
        this.append(this.confirmField);
        this.addCommand(confirmCommand);
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }

    private PasswordRequest submitPassword() {
        PasswordRequest query = new PasswordRequest();
        query.request.accountType = RecordStoreHelper.accountType + "\u0000";
        query.request.account = RecordStoreHelper.account + "\u0000";
        query.request.newPassword = this.newField.getString() + "\u0000";
        query.request.confirmPassword = this.confirmField.getString() + "\u0000";
        query.query();
        if (query.item != null) {
            return query;
        } else {
            this.display.setCurrent(new MessageForm("信息", "网络故障请重试……", this.display, this));
            return null;
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        if (displayable.equals(this)) {
            if (command == confirmCommand) {
                new SubmitPasswordThread(this);
            } else if (command == backCommand) {
                this.display.setCurrent(this.parent);
            }
        }

    }

    class SubmitPasswordThread extends Thread {
        Displayable listener;

        public SubmitPasswordThread(Displayable listener) {
            this.listener = listener;
            this.start();
        }

        public void run() {
            PasswordForm.this.display.setCurrent(new LoadingCanvas());
            PasswordForm.this.passwordRequest = PasswordForm.this.submitPassword();
            if (PasswordForm.this.passwordRequest != null) {
                PasswordForm.this.display.setCurrent(new MessageForm("信息", PasswordForm.this.passwordRequest.item.message, PasswordForm.this.display, this.listener));
            }

        }
    }
}

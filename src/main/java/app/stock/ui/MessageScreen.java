package app.stock.ui;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

/**
 * 提示信息页面, 返回到主菜单
 */
public class MessageScreen extends Form {

    public MessageScreen(String title, String message, Display display, HomeScreen menu, int kind) {
        super(title);
        append(message);
        addCommand(HomeScreen.backCommand);
        // The menu handles backCommand, so Back returns to the main menu.
        setCommandListener(menu);
        display.setCurrent(this);
    }
}

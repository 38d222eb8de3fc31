/*
 * MIDlet entry point: startApp puts a MessageScreen2 on the display at once, then builds the
 * HomeScreen and starts an InfoLoader given the display and that screen, while pauseApp and
 * destroyApp do nothing.
 */
import app.net.InfoLoader;
import app.stock.ui.HomeScreen;
import app.stock.ui.MessageScreen2;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SonyEricsson extends MIDlet {
    private HomeScreen menu;
    private Display display = Display.getDisplay(this);

    public void destroyApp(boolean unconditional) {
    }

    public void pauseApp() {
    }

    public void startApp() {
        MessageScreen2 screen = new MessageScreen2(0, "");
        display.setCurrent(screen);
        
        menu = new HomeScreen(display, this);
        new InfoLoader(display, menu).start();
    }
}

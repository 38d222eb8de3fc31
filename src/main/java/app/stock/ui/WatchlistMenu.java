package app.stock.ui;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * 自选股菜单: 查看, 添加, 删除
 */
public class WatchlistMenu extends List implements CommandListener {

    private static final String[] items = {"1. 查看自选股", "2. 添加自选股", "3. 删除自选股"};

    private static final Command backCmd = new Command("返回", Command.BACK, 1);

    private static final Command okCmd = new Command("确认", Command.OK, 1);

    private Display display;

    private Displayable previous;

    private StockCanvas stockCanvas;

    public WatchlistMenu(Display display, Displayable previous, StockCanvas stockCanvas) {
        // IMPLICIT list: choosing an entry fires List.SELECT_COMMAND, which commandAction handles
        // the same way as okCmd.
        super("自 选 股", Choice.IMPLICIT, items, null);
        this.display = display;
        this.previous = previous;
        this.stockCanvas = stockCanvas;
        addCommand(okCmd);
        addCommand(backCmd);
        setCommandListener(this);
    }

    public void commandAction(Command cmd, Displayable d) {
        if (cmd == okCmd || cmd == List.SELECT_COMMAND) {
            // The case numbers follow the order of items, so reordering the labels means
            // reordering the cases.
            switch (getSelectedIndex()) {
                case 0:
                    stockCanvas.setCategoryPage((char) 0xFF, 8, 0);
                    stockCanvas.setPageState(4);
                    stockCanvas.resetLoadStates(1);
                    display.setCurrent(stockCanvas);
                    break;
                case 1:
                    // This menu is passed as the previous screen, so going back from the add form
                    // returns here.
                    display.setCurrent(new AddStockForm(display, this, stockCanvas));
                    break;
                case 2:
                    // The delete list gets the values loaded at the moment of the choice, so it
                    // shows the watchlist as currently stored.
                    display.setCurrent(new StockDeleteList(display, this, RecordStoreHelper.loadValues()));
                    break;
                default:
                    break;
            }
        }
        else if (cmd == backCmd) {
            display.setCurrent(previous);
        }
    }
}

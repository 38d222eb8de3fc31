/*
 * Shows the saved stock names in a list for choosing one to delete. Select or Delete looks up the
 * chosen row's name and key by position in the record store and opens a DeleteConfirmAlert for it;
 * Back returns to the screen given at construction. The row positions must stay in the same order
 * as the store's value and key arrays.
 */
package app.stock.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/** 删除自选股列表 */
public class StockDeleteList extends List implements CommandListener {

    private static final Command backCommand = new Command("返回", Command.BACK,
        1);

    private static final Command deleteCommand = new Command("删除", Command.OK,
        1);

    private String[] stockNames;

    private Displayable returnScreen;

    private Display display;

    public StockDeleteList(Display display, Displayable returnScreen,
                               String[] stockNames) {
        // IMPLICIT makes a press on a row fire SELECT_COMMAND, handled like Delete below.
        super("删除自选股", List.IMPLICIT, stockNames, null);
        this.display = display;
        this.returnScreen = returnScreen;
        this.stockNames = stockNames;
        addCommand(deleteCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable disp) {
        if (command == deleteCommand || command == List.SELECT_COMMAND) {
            final int selectedIndex = getSelectedIndex();
            // Guards against -1, which List returns when nothing is selected, e.g. an empty list.
            if (selectedIndex >= 0) {
                // Values and keys are reloaded on every press and indexed by the row position, so
                // both must still be in list order.
                final String name = RecordStoreHelper.loadValues()[selectedIndex];
                final String message = "确定删除\"" + name + "\"?";
                final String stockId = RecordStoreHelper.loadKeys()[
                                         selectedIndex];
                final DeleteConfirmAlert alert = new DeleteConfirmAlert(display,
                     this, message, stockId, selectedIndex);
                // The alert gets this list and the index so it can remove the row after a
                // successful delete.
                display.setCurrent(alert);
            }
        }
        else if (command == backCommand) {
            // Returns to the screen passed in, not to the alert or any earlier list.
            display.setCurrent(returnScreen);
        }
    }
}

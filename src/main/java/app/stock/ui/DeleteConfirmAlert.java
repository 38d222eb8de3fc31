/*
 * Asks the user to confirm deleting one saved stock and then does the deletion. On OK, the entry
 * keyed by the stock code is removed from the record store. The matching row leaves the caller's
 * list only if the store reports success. The alert then shows the result and offers Back instead
 * of OK/Cancel. Cancel or Back returns to the list.
 */
package app.stock.ui;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/** 显示删除确认提示框,确定或取消 */
public class  DeleteConfirmAlert extends Alert implements CommandListener{

    private static final Command okCommand = new Command("确定", Command.OK, 1);

    private static final Command cancelCommand = new Command("取消", Command.CANCEL, 1);

    private static final Command backCommand = new Command("返回", Command.BACK, 1);

    private Display display;

    private List stockList;

    private int listIndex;

    private String stockCode;

    public DeleteConfirmAlert(Display display, List stockList, String message, String id,
                             int listIndex) {
        super("提示", message, null, AlertType.INFO);
        // FOREVER keeps the alert on screen until one of its commands is chosen, so the result
        // text set later stays visible.
        setTimeout(Alert.FOREVER);
        this.display = display;
        this.stockList = stockList;
        this.listIndex = listIndex;
        this.stockCode = id;
        addCommand(okCommand);
        addCommand(cancelCommand);
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable disp) {
        if (command == okCommand) {
            // The store is changed first; the list row is touched only on success, so the visible
            // list and the stored keys stay in the same order.
            final boolean result = RecordStoreHelper.removeKeyedEntry(stockCode);
            if (result) {
                // listIndex must still be the row this alert was built for; the list shown behind
                // the alert cannot change while it is up.
                stockList.delete(listIndex);
                setString("删除成功!");
               }
            else {
                setString("删除失败，请重试!");
               }
            // Swapping OK/Cancel for Back after the first attempt stops a second delete of the
            // same entry, which would hit the wrong list row.
            removeCommand(okCommand);
            removeCommand(cancelCommand);
            addCommand(backCommand);
          }
          else if (command == cancelCommand || command == backCommand) {
            // Both exits go to stockList, the same List whose row may have just been deleted.
            display.setCurrent(stockList);
          }
   }
}

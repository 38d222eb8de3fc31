import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import app.stock.ui.ExitAlert;
import app.stock.ui.HomeScreen;
import app.stock.ui.WatchlistMenu;
import app.stock.ui.StockCanvas;

/** 退出 asks first; 确定 ends the program, and the watchlist is still there when it starts again. */
public class ExitTest {
    /**
     * Adds a stock, cancels the exit, confirms the exit, then relaunches. The stock must still be
     * in the watchlist, so it survives a restart.
     */
    @Test
    public void exitAsksThenEndsAndTheWatchlistOutlivesARestart() throws Exception {
        Phone.menu().openService01();
        Phone.await(StockCanvas.class);
        Phone.code("06");
        Phone.await(WatchlistMenu.class);
        // Index 1 is the add entry in WatchlistMenu.
        Phone.choose(1);
        Phone.fill("600036");
        Phone.press("确定");
        Phone.awaitText("添加成功!");

        HomeScreen home = Phone.menu();
        Phone.press("退出");
        Phone.await(ExitAlert.class);
        Phone.press("取消");
        // Cancelling must return to the same HomeScreen instance.
        assertEquals(home, Phone.await(HomeScreen.class));
        Phone.press("退出");
        Phone.await(ExitAlert.class);
        Phone.press("确定");
        Phone.await("the program ended", () -> !(Phone.midlet() instanceof SonyEricsson));

        Phone.launch();
        HomeScreen again = Phone.await(HomeScreen.class);
        // A new instance shows the program really restarted.
        assertFalse(again == home);
        again.openService01();
        StockCanvas canvas = Phone.await(StockCanvas.class);
        Phone.code("06");
        Phone.await(WatchlistMenu.class);
        // Index 0 is the view entry.
        Phone.choose(0);
        Phone.await("the watchlist", () -> canvas.resultList);
        assertEquals("招商银行", ((String[][]) Phone.field(canvas.resultList, "items"))[0][0]);
    }
}

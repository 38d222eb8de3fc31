import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import app.chart.Chart;
import app.chart.ChartView;
import app.stock.ui.AddStockForm;
import app.stock.ui.DeleteConfirmAlert;
import app.stock.ui.RankingList;
import app.stock.ui.RealtimeQuoteList;
import app.stock.ui.WatchlistMenu;
import app.stock.ui.StockCanvas;
import app.stock.ui.StockDeleteList;

/** Quotes on the StockCanvas of service 01, against the quote stand-in. */
public class QuoteTest {
    static final int SELECT = -5, NEXT_ROW = -2, NEXT_PAGE = -4, OLDER = -3;
    StockCanvas canvas;

    @Before
    public void openQuotes() throws Exception {
        Phone.menu().openService01();
        canvas = Phone.await(StockCanvas.class);
        // Every test starts on 1A0001 at page 0, whatever an earlier test left on the canvas.
        canvas.setStockCode("1A0001");
        canvas.setPageState(0);
        canvas.resetLoadStates(1);
        canvas.repaint();
    }

    /** Waits until the phone has painted the canvas and loaded what its page shows. */
    void loaded() throws Exception {
        Phone.sync();
        // Indexed by pageState, so the order must match its values: 0 reads indexLoadState, 2
        // reads detailLoadState. A load state of 0 counts as loaded.
        String[] states = {"indexLoadState", "klineLoadState", "detailLoadState", "infoLoadState", "listLoadState"};
        Phone.await("loaded", () -> {
            try {
                return (int) Phone.field(canvas, states[(int) Phone.field(canvas, "pageState")]) == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // A second sync lets the paint of the loaded data run before the asserts.
        Phone.sync();
    }

    static Vector<?> panel(StockCanvas canvas) throws Exception {
        return Phone.field(Phone.field(canvas, "infoPanel"), "values");
    }

    @Test
    public void indexTrendAndTheTenIndexList() throws Exception {
        loaded();
        Chart trend = Phone.field(canvas, "trendView");
        assertEquals("上证指数", Phone.field(trend, "title"));
        assertEquals(40, trend.pointCount);
        // Prices are in 1/1000 yuan, so 3030850 is 3030.850.
        assertEquals(3030850, trend.points[0].price);

        Phone.press("股指走势");
        Phone.await(RealtimeQuoteList.class);
        // Row 6 of the index list is 2A0001, 深证成指.
        Phone.choose(6);
        Phone.await(StockCanvas.class);
        loaded();
        assertEquals("2A0001", canvas.getStockCode());
        assertEquals("深证成指", Phone.field(trend, "title"));
    }

    @Test
    public void dailyCandlesCycleAndScroll() throws Exception {
        Phone.code("600000");
        Phone.key(SELECT);
        loaded();
        ChartView kline = Phone.field(canvas, "klineView");
        int days = kline.candleCount;
        assertTrue(days > 10);
        // The last candle is today's, dated as an int in yyyyMMdd form.
        assertEquals(Integer.parseInt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)), kline.candles[days - 1].date);
        // 10890 is a close of 10.890 yuan.
        assertEquals(10890, kline.candles[days - 1].close);

        Phone.key(OLDER);
        loaded();
        assertEquals(20261208, kline.candles[kline.candleCount - 1].date);

        // Two-digit entries act as commands rather than stock codes: 05, 06, 10, 03 and 62 each
        // change what is shown, as the asserts show.
        Phone.code("05");
        loaded();
        assertEquals("600000", panel(canvas).get(0));
    }

    /** An unmoved price (600104 traded all day at its previous close) still draws its trend line and its candles. */
    @Test
    public void flatPricesStillDrawTrendAndCandles() throws Exception {
        Phone.code("600104");
        loaded();
        int width = canvas.getCanvasWidth(), height = canvas.getChartHeight();
        // The trend is drawn off-screen, and any pixel whose RGB is exactly 0xFFFFFF, alpha masked
        // off, counts as the price line.
        Image image = Image.createImage(width, height);
        ((Chart) Phone.field(canvas, "trendView")).draw(image.getGraphics());
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
        boolean priceLine = false;
        for (int p : pixels) {
            priceLine |= (p & 0xFFFFFF) == 0xFFFFFF;
        }
        assertTrue("no price line", priceLine);

        Phone.key(SELECT);
        loaded();
        ChartView kline = Phone.field(canvas, "klineView");
        assertTrue(kline.candleCount > 1);
        // Nothing is asserted here; the step passes if painting the flat candles throws nothing.
        kline.paint(image.getGraphics());
    }

    @Test
    public void typedCodeShowsTrendThenDetail() throws Exception {
        Phone.code("000001");
        loaded();
        assertEquals("平安银行", Phone.field(Phone.field(canvas, "trendView"), "title"));
        // Two presses go from the trend past the candles to the detail page.
        Phone.key(SELECT);
        Phone.key(SELECT);
        loaded();
        Vector<?> values = panel(canvas);
        assertEquals("000001", values.get(0));
        assertEquals("平安银行", values.get(1));
        assertEquals("11.46", values.get(2));
        assertEquals("0.08", values.get(3));
    }

    @Test
    public void unknownCodeShowsTheServersText() throws Exception {
        Phone.code("222222");
        loaded();
        assertEquals("无此股票代码:222222", Phone.field(canvas, "errorMessage"));
        Phone.code("10");
        loaded();
        // Any new entry clears the error; the label still shows the code that failed.
        assertEquals("", Phone.field(canvas, "errorMessage"));
        assertEquals("222222", ((Vector<?>) Phone.field(Phone.field(canvas, "infoPanel"), "labels")).get(0));
    }

    @Test
    public void f10PagesAndNoneForAnIndex() throws Exception {
        Phone.code("600000");
        Phone.code("10");
        loaded();
        Vector<?> values = panel(canvas);
        assertEquals("浦发银行(600000) F10资料", values.get(1));
        assertEquals("所属行业:银行", values.get(values.size() - 1));
        assertEquals(0, (int) Phone.field(Phone.field(canvas, "infoPanel"), "page"));
        Phone.key(NEXT_ROW);
        assertEquals(1, (int) Phone.field(Phone.field(canvas, "infoPanel"), "page"));

        Phone.code("03");
        Phone.code("10");
        loaded();
        assertEquals("", panel(canvas).get(0));
        // A one-element Vector prints as "[text]", so removing the brackets leaves the text.
        assertEquals("指数无F10信息!", Phone.field(Phone.field(canvas, "infoPanel"), "labels").toString().replaceAll("[\\[\\]]", ""));
    }

    @Test
    public void rankingPageIsOrderedByChangeWithColoursAndPages() throws Exception {
        Phone.press("涨跌排行");
        Phone.await(RankingList.class);
        Phone.choose(3);
        Phone.await(StockCanvas.class);
        loaded();
        String[][] items = Phone.field(canvas.resultList, "items");
        int[] colors = Phone.field(canvas.resultList, "colors");
        assertEquals(8, items.length);
        assertEquals("天山股份", items[0][0]);
        assertEquals("+6.93%", items[0][1]);
        // Starting at the maximum lets the first row pass the descending check.
        double before = Double.MAX_VALUE;
        for (int i = 0; i < items.length; i++) {
            double change = Double.parseDouble(items[i][1].replace("%", ""));
            assertTrue(change <= before);
            before = change;
            // Rising is red, falling green, unchanged white.
            assertEquals(change > 0 ? 0xFF0000 : change < 0 ? 0x00FF00 : 0xFFFFFF, colors[i]);
        }

        Phone.key(NEXT_ROW);
        // Moving to row 1 makes its code the canvas's stock code.
        assertEquals(((String[]) Phone.field(canvas.resultList, "ids"))[1], canvas.getStockCode());
        Phone.key(NEXT_PAGE);
        loaded();
        String[][] second = Phone.field(canvas.resultList, "items");
        // The second page starts no higher than the last row of the first.
        assertTrue(Double.parseDouble(second[0][1].replace("%", "")) <= before);

        Phone.code("62");
        loaded();
        assertEquals(8, ((String[][]) Phone.field(canvas.resultList, "items")).length);
        assertTrue(((String[]) Phone.field(canvas.resultList, "ids"))[0].startsWith("900"));
    }

    @Test
    public void watchlistAddViewAndDelete() throws Exception {
        Phone.code("06");
        Phone.await(WatchlistMenu.class);
        Phone.choose(1);
        Phone.await(AddStockForm.class);
        Phone.fill("600036");
        Phone.press("确定");
        Phone.awaitText("添加成功!");
        Phone.press("确定");
        // A two-digit code is refused, and adding 600036 again is refused as a duplicate.
        Phone.fill("12");
        Phone.press("确定");
        Phone.awaitText("请输入6位数字股票代码!");
        Phone.press("确定");
        Phone.fill("600036");
        Phone.press("确定");
        Phone.awaitText("要添加的股票已经存在!");
        Phone.press("输入字母代码");
        Phone.fill("PAYH");
        Phone.press("确定");
        Phone.awaitText("添加成功!");
        Phone.press("确定");
        Phone.press("返回");

        Phone.choose(0);
        Phone.await(StockCanvas.class);
        loaded();
        String[][] items = Phone.field(canvas.resultList, "items");
        assertEquals("招商银行", items[0][0]);
        assertEquals("36.50", items[0][1]);
        assertEquals("平安银行", items[1][0]);
        // The watch list keeps the order of adding, letter codes included.
        assertArrayEquals(new String[] {"600036", "PAYH"}, Phone.field(canvas.resultList, "ids"));

        Phone.code("06");
        Phone.await(WatchlistMenu.class);
        Phone.choose(2);
        Phone.await(StockDeleteList.class);
        Phone.choose(0);
        Phone.await(DeleteConfirmAlert.class);
        Phone.press("确定");
        Phone.awaitText("删除成功!");
        Phone.press("返回");
        // Deleting row 0 removes 招商银行, so only 平安银行 is left.
        assertEquals("删除自选股: 平安银行|", Phone.describe(Phone.await(StockDeleteList.class)));
    }
}

/*
 * Full-screen quote view showing one of five pages for the current stock code: intraday trend,
 * K-line, detail quote, F10 text, or a paged list that is either the watchlist or a ranking. Key
 * presses and commands only change state (typed code, page, category, page index and one load flag
 * per page), then call repaint. Loading happens inside paint: when the current page's flag is 1 it
 * first draws a loading screen and asks for another repaint, and on that second paint it runs the
 * page's loader, which fills the chart, info panel or list and drops the flag to 0. Load failures
 * go into errorMessage, which replaces any page until a setter or page switch clears it.
 */
package app.stock.ui;

import app.chart.Chart;
import app.chart.ChartView;
import app.chart.ValueFormat;
import app.fetch.UrlTextLoader;
import app.stock.quote.DailyLineData;
import app.stock.quote.IndexQuote;
import app.stock.quote.KlineRecord;
import app.stock.quote.PriceLevel;
import app.stock.quote.QuoteClient;
import app.stock.quote.QuoteException;
import app.stock.quote.StockInfo;
import app.stock.quote.StockQuote;
import app.stock.quote.TimeShareData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 行情画布
 */
public class StockCanvas extends Canvas implements CommandListener{

    /**
     * Returned by getDefaultPage; 0 is the trend page in pageState's numbering.
     */
    private static final int defaultPage = 0;

    /** 退格指令 */
    private static final Command backCommand = new Command("退格", Command.BACK, 1);

    /** 走势指令 */
    private static final Command trendCommand = new Command("股指走势", Command.ITEM, 1);

    /** 自选指令 */
    private static final Command watchlistCommand = new Command("自 选 股", Command.ITEM, 1);

    /** 退出行情指令 */
    private static final Command exitCommand = new Command("退出行情", Command.ITEM, 1);

    /** 排行指令 */
    private static final Command rankCommand = new Command("涨跌排行", Command.ITEM, 1);

    /** 服务器繁忙错误提示文本 */
    private static final String busyMessage = "网络繁忙,请重试!";

    /** 加载提示文本 */
    private static final String loadingMessage = "下载数据,请稍侯";

    /** 错误消息 */
    private String errorMessage = "";

    private String title;

    /** K线数据起始位置 */
    private int cursorIndex;

    private String hint;

    private String note;

    /** 主页面的引用*/
    public HomeScreen mainMenu;

    /** 搜索页面 */
    private WatchlistMenu searchForm;
    
    private ChartView klineView;

    private Chart trendView;

    /**
     * Shared by the detail page (2) and the F10 page (3); each loader clears and refills it, so
     * after one of them fills it the other must reload before drawing.
     */
    private InfoPanel infoPanel;

    /** 当前页面: 0分时走势, 1K线, 2个股行情, 3F10资料, 4股票列表 */
    private int pageState;

    private String lastInput;

    /**
     * Height of the chart/list area, set in the constructor; charts, panel, list and error
     * messages all draw within width canvasWidth and this height.
     */
    private int chartHeight;

    private int canvasWidth;

    /** 指令输入 */
    private CodeInputBox keyBuffer;

    public QuoteClient dataClient;

    /**
     * Key codes compared against keyCode in keyPressed; keyBack is also fed to the input box by
     * the back command.
     */
    public static final int keySelect = -5;

    public static final int keyBack = -7;

    public static final int keyDown = -2;

    public static final int keyLeft = -3;

    public static final int keyRight = -4;

    public static final int keyUp = -1;

    /** 当前股票代码 */
    private String stockCode = "1A0001";

    /** 市场代码 */
    private char marketCode;

    /** 股票列表 */
    public StockListScreen resultList;

    /** 显示页数 */
    private int pageIndex;

    /** 显示分类 */
    private char category;

    private Font font;

    private int lineHeight;

    /**
     * Load flags, one per page: 1 means the next paint must load that page, 0 means a load was
     * attempted, whether it worked or not.
     */
    private int listLoadState;

    private int infoLoadState;

    private int klineLoadState;

    private int indexLoadState;

    private int detailLoadState;

    /**
     * 0 until the loading screen for a pending load has been drawn once; showLoading sets it to 1
     * so the following paint runs the load, and paint resets it to 0.
     */
    private int loadingShown;

    private int spareCounter;

    /**
     * Outcome of the last loader run by paint; paint sets it to true first, so a page with nothing
     * pending draws its current content.
     */
    private boolean loaded;

    private Display display;

    private String label;

    /** 构造函数,初始化 */
    public StockCanvas(Display display, HomeScreen mainMenu, String url) {
        this.display = display;
        this.mainMenu = mainMenu;
        pageState = 0;
        // Every page starts pending, so the first paint loads the trend page.
        resetLoadStates(1);
        loadingShown = 0;
        loaded = true;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        lineHeight = font.getHeight();
        canvasWidth = getWidth();
        // Leaves room below the charts for the input line, e.g. height 320 and line height 15 give
        // 320 - 60/3 = 300.
        chartHeight = (getHeight() - 4 * lineHeight / 3);

        addCommand(watchlistCommand);
        addCommand(rankCommand);
        addCommand(trendCommand);
        addCommand(exitCommand);
        addCommand(backCommand);
        setCommandListener(this);
        keyBuffer = new CodeInputBox(getWidth(), getHeight());
        infoPanel = new InfoPanel(display, 0, canvasWidth, chartHeight);

        trendView = new Chart();
        trendView.setBounds(0, 0, canvasWidth, chartHeight);

        klineView = new ChartView();
        klineView.setBounds(0, 0, canvasWidth, chartHeight);

        cursorIndex = 0;
        // 设置数据交换实例，及服务器地址
        dataClient = new QuoteClient(url, 60000);

    }

    /**
     * Each command opens another screen and passes this canvas to it; only the back command stays
     * here.
     */
    public void commandAction(Command command, Displayable disp) {

        if (command == watchlistCommand) {
            WatchlistMenu watchlistMenu = new WatchlistMenu(display, this, this);
            display.setCurrent(watchlistMenu);
        }
        else if (command == rankCommand) {
            RankingList rankingList = new RankingList(display, this, this);
            display.setCurrent(rankingList);
        }
        else if (command == trendCommand) {
            RealtimeQuoteList quoteList = new RealtimeQuoteList(display, this);
            display.setCurrent(quoteList);
        }
        else if (command == exitCommand) {
            display.setCurrent(mainMenu);
        }
        else if (command == backCommand) {
            // Feeds keyBack to the input box as if that key had been pressed, then repaints so the
            // edited code shows.
            keyBuffer.handleKey(keyBack);
            repaint();
        }
    }

    /**
     * Only the watchlist (category 0xFF) has an upper bound: with 17 stored entries, stepping to
     * page 3 gives 24 >= 17, so pageIndex becomes (17-1)/8 = 2; with no entries (-1)/8 truncates
     * to 0.
     */
    private void nextPage() {
        pageIndex++;
        resetLoadStates(1);
        if (category == 0xFF) {
            if (pageIndex * 8 >= RecordStoreHelper.countKeyedEntries()) {
                pageIndex = (RecordStoreHelper.countKeyedEntries()- 1) / 8 ;
            }
        }
    }

    /**
     * The flags are reset before clamping, so pressing left on page 0 still reloads page 0.
     */
    private void prevPage() {
        pageIndex--;
        resetLoadStates(1);
        if (pageIndex < 0) {
            pageIndex = 0;
        }

    }

    /**
     * 绘制K线图
     * @param g Graphics
     */
    public void paintKline(Graphics g) {

        klineView.paint(g);

    }

    /**
     * 绘制分时走势图
     * @param g Graphics
     */
    public void paintTrend(Graphics g) {
        trendView.draw(g);
    }

    /**
     * 返回绘图区域高度
     * @return chartHeight int
     */
    public int getChartHeight() {
        return chartHeight;
    }

    /**
     * 返回绘图区域宽度
     * @return int
     */
    public int getCanvasWidth() {
        return canvasWidth;
    }

    /**
     * 返回默认显示状态值
     * @return int
     */
    public int getDefaultPage() {
        return defaultPage;
    }

    /**
     * 返回当前股票代码
     * @return String
     */
    public String getStockCode() {
        return stockCode;
    }

    /**
     * 返回页指定索引，当前是第几页
     * @return int
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * 返回当前显示分类
     * @return char
     */
    public char getCategory() {
        return category;
    }

    /**
     * 返回列表页面加载状态
     * @return int
     */
    private int getListLoadState() {
        return listLoadState;
    }

    /**
     * 返回F10页面加载状态
     * @return int
     */
    private int getInfoLoadState() {
        return infoLoadState;
    }

    private int getKlineLoadState() {
        return klineLoadState;
    }

    private int getIndexLoadState() {
        return indexLoadState;
    }

    /**
     * 返回个股行情页面加载状态
     * @return int
     */
    private int getDetailLoadState() {
        return detailLoadState;
    }

    /**
     * 根据股票代码返回相应页面表格内容
     * @param ids String[]
     * @return String[][]
     */
    public String[][] buildRows(String[] ids ) {
        // Each row holds name, formatted last price and a colour as a decimal string; the name and
        // price stay empty when the client returns no quote.
        String[][] rows = new String[ids.length][3];

        try {
            for (int i = 0; i < rows.length; i++) {
                rows[i][0] = "";
                rows[i][1] = "";
                // Every row gets the same colour; loadRankList parses this string back to an int.
                rows[i][2] = String.valueOf(0x00FF00);
                // The market code is derived from each id, so one page can mix markets.
                final char market = ValueFormat.marketCodeOf(ids[i]);
                final IndexQuote quote = dataClient.getQuote(market,ids[i]);
                if (quote != null)
                {
                	rows[i][0] = quote.getBlock().getStock().getTail().getName();
                    // The last price is divided by 10 before being given to formatFixedInt with 2.
                    rows[i][1] = ValueFormat.formatFixedInt(quote.getBlock().getStock().getLast()/10, 2);
                }
            }
            return rows;
        }
        catch (UnsupportedEncodingException ex) {
            errorMessage = ex.getMessage();
          }
          catch (IOException ex1) {
            errorMessage =  ex1.getMessage();
          }
          catch (QuoteException ex) {
            errorMessage = ex.getMessage();
          }
          catch(Exception err){
            errorMessage = err.getMessage();
          }
        // Any exception abandons the whole table, including rows already filled; the empty array
        // is what loadRankList treats as failure.
        return new String[0][0];
    }

    /**
     * 加载自选股或排行列表
     * @return boolean
     */
    private boolean loadRankList() {
        // Cleared before any work so every exit, exceptions included, leaves the list not pending
        // and a failed load is not retried on each repaint.
        setListLoadState(0);//重置加载状态
        if (category == 0xFF) { // 绘制自选股界面

            final String watchlistTitle = "\u81EA \u9009 \u80A1";
            try {
                // Reads eight keys starting at pageIndex*8, e.g. page 2 reads stored entries 16 to
                // 23.
                final String[] rowIds =
                        RecordStoreHelper.loadKeysPage(pageIndex * 8, 8);
                if (rowIds.length <= 0) {
                    return false;
                }
                //加载该页股票行情
                final String[][] rows = buildRows(rowIds);
                if (rows.length <= 0) {
                    return false;
                }

                // rows has one entry per id here, so index i lines up with rowIds.
                final int[] nameColors = new int[rowIds.length];
                for (int i = 0; i < nameColors.length; i++) {
                    nameColors[i] = Integer.parseInt(rows[i][2]);
                }

                final String[][] items = new String[rowIds.length][2];
                for (int i = 0; i < items.length; i++) {
                	items[i][0]= rows[i][0];//名字
                    items[i][1]  = rows[i][1];
                }

                // A new list screen replaces resultList on each successful load; keyDown/keyUp
                // navigate it.
                resultList = new StockListScreen(display, this,
                                           this,
                                           watchlistTitle, 
                                           "\u6700 \u65b0 \u4ef7",
                                           items,
                                           rowIds,
                                           nameColors,
                                           0,
                                          canvasWidth, chartHeight);

                return true;
            }
            catch (Exception ex) {
                errorMessage = ex.getMessage();
                return false;
            }
        }
        else { //绘制排名界面
        	//每页显示个数
        	final int pageSize=8;
            // The ranking page always holds exactly eight rows.
            String[][] items = new String[pageSize][2];
            String[] ids = new String[pageSize];
            int[] colors = new int[pageSize];

            try {
                StockQuote[] quotes = dataClient.getStockSummaries(
                        category, pageSize, pageIndex);
                if (quotes != null) {
                    // Expects at least pageSize quotes; a shorter array throws inside this loop
                    // and the catch turns it into a false result.
                    for (int i = 0; i < pageSize; i++) {
                        ids[i] = quotes[i].getTail().getCode();
                        items[i][0] = quotes[i].getTail().getName();
                        int last = quotes[i].getPrevClose();
                        int item = quotes[i].getLast();//最新价
                        if (last > item) {
                            // Change in hundredths of a percent relative to the previous close:
                            // previous close 1000 and last 950 give 10000*50/1000 = 500, i.e.
                            // 5.00%.
                            last = 10000 * (last - item) / last;
                            items[i][1] = "-" +
                            ValueFormat.formatFixedInt(last, 2)
                                          + "%";
                            colors[i] = 0x00FF00;
                        }
                        else if (last < item) {
                            last = 10000 * (item- last) / last;
                            items[i][1] = "+" + ValueFormat.formatFixedInt(
                                    last, 2) + "%";
                            colors[i] = 0xFF0000;
                        }
                        else {
                            // Unchanged prices show zero with no sign and their own colour.
                            last = 0;
                            items[i][1] = ValueFormat.formatFixedInt(
                                    last, 2) +  "%";
                            colors[i] = 0xFFFFFF;
                        }
                    }
                    resultList = new StockListScreen(display, this,
                                               this, "\u80A1\u7968\u540D\u79F0", "\u6DA8 \u8DCC \u5E45", items,
                                               ids,colors, 0,canvasWidth, chartHeight);

                    return true;
                }
            }
            catch (Exception err) {
                errorMessage = err.getMessage();
            }
            // Reached when the client returns null or anything throws; resultList keeps its
            // previous value.
            return false;
        }
    }

    /**
     * 加载股票F10资料信息
     * @return boolean
     */
    private boolean loadF10Info() {

        try {
            // Cleared first so the panel never mixes F10 text with detail fields left from the
            // quote page.
            infoPanel.clear();
            //指数无F10资料
            if (stockCode.equals("1A0001") ||
                stockCode.equals("1B0007") ||
                stockCode.equals("1A0002") ||
                stockCode.equals("1A0003") ||
                stockCode.equals("1B0008") || 
                stockCode.equals("2C0001") ||
                stockCode.equals("2A0001") ||
                stockCode.equals("2A0002") ||
                stockCode.equals("2A0003") || 
                stockCode.equals("2B0007")){
                // The listed codes get a single notice line instead of a download.
                infoPanel.addLine("指数无F10信息!", "", 0xFF0000, 0xFFFFFF);
            }
            else {
                infoPanel.addLine(stockCode, "", 0xFFFFFF, 0xFFFFFF);
                String marketDir = "";
                // Market codes 0x11 to 0x13 read from the "sh" directory; any other code,
                // including an unset one, reads from "sz".
                if (marketCode == 0x11 || marketCode == 0x12 || marketCode == 0x13) {
                    marketDir = "sh";
                }
                else {
                    marketDir = "sz";
                }

                // The F10 URL is the home screen's baseUrl plus directory, stock code and f10.htm.
                String str = mainMenu.baseUrl + marketDir + "/"+ stockCode + "/f10.htm";
                String strInput = UrlTextLoader.fetchText(str);
                // Splits the text on '\n' into panel lines: "a\nb" gives "a" and "b", while "a\n"
                // gives only "a" because nothing follows the last newline.
                if ( strInput.indexOf("\n") >= 0) {
                    int i = 0;
                    int j = 0;
                    for ( j = 0; j < strInput.length(); j++) {
                        if (strInput.charAt(j) == '\n') {
                            infoPanel.addLine("", strInput.substring(i, j), 0xFFFFFF, 0xFFFF00);

                            i = j + 1;
                        }
                    }
                    if (i < strInput.length()) {
                        infoPanel.addLine("", strInput.substring(i), 0xFFFFFF, 0xFFFF00);
                    }
                }
                else {
                    infoPanel.addLine("", strInput, 0xFFFFFF, 0xFFFF00);
                }
            }
            // The flag is cleared on both paths, so a failed download is shown as an error rather
            // than retried.
            setInfoLoadState(0);
            return true;
        } catch (Exception e) {
            errorMessage = e.getMessage();
            setInfoLoadState(0);
            return false;
        }
    }

    /**
     * 加载个股详细行情信息
     * @return boolean
     */
    private boolean loadQuote() {
        try {
            final IndexQuote quote = dataClient.getQuote(marketCode, stockCode);
            // With no quote the panel keeps its old content and the method falls through to return
            // false without setting errorMessage.
            if (quote != null) {
                infoPanel.clear();

                infoPanel.addField("股票代码:",  quote.getBlock().getStock().getTail().getCode());
                infoPanel.addField("股票名称:",  quote.getBlock().getStock().getTail().getName());
                // Prices from the quote are divided by 10 before formatting, as in buildRows.
                infoPanel.addField("最新价:", ValueFormat.formatFixedInt(quote.getBlock().getStock().getLast()/10, 2));
                        ValueFormat.formatFixedInt((quote.getBlock().getStock().getLast() - quote.getBlock().getStock().getPrevClose())/10, 2);

                // An unchanged price counts as "+"; the difference is always passed as a
                // non-negative value, truncated by the division by 10, with the sign in the label.
                if (quote.getBlock().getStock().getLast() >= quote.getBlock().getStock().getPrevClose()) {
                            infoPanel.addLine("涨跌:+",
                            		ValueFormat.formatFixed((quote.getBlock().getStock().getLast() - quote.getBlock().getStock().getPrevClose())/10L, 2),0xFFFFFF, 0xFF0000);
                            
                        }
                        else {
                            infoPanel.addLine("涨跌: -", ValueFormat.formatFixed((quote.getBlock().getStock().getPrevClose() - quote.getBlock().getStock().getLast())/10L, 2),
                            		0xFFFFFF, 0x00FF00);
                        }
                infoPanel.addLine("成交数量:",
                                  String.valueOf(quote.getBlock().getStock().getVolume()), 0xFFFFFF, 0xFFFF00);
                infoPanel.addLine("成交金额:",
                                  String.valueOf(quote.getBlock().getStock().getAmount()), 0xFFFFFF, 0xFFFF00);
                
                infoPanel.addField("昨收盘:", ValueFormat.formatFixedInt(quote.getBlock().getStock().getPrevClose()/10, 2));
                
                infoPanel.addField("今开盘:",
                		ValueFormat.formatFixedInt(quote.getBlock().getStock().getOpen()/10, 2));

                infoPanel.addLine("最高价:",
                		ValueFormat.formatFixedInt(quote.getBlock().getStock().getHigh()/10, 2), 0xFFFFFF, 0xFF0000);
                // Cleared on success here and on every failure below, so a failed quote is not
                // refetched on each paint.
                setDetailLoadState(0);
                return true;
            }
        }
        catch (UnsupportedEncodingException ex) {
          errorMessage = ex.getMessage();
        }
        catch (IOException ex1) {
          errorMessage = ex1.getMessage();
        }
        catch (QuoteException ex) {
          errorMessage = ex.getMessage();
        }
        catch(Exception err){
          errorMessage = err.getMessage();
        }
        setDetailLoadState(0);
        return false;
    }

    protected void keyPressed(int keyCode) {
    	
        // Every key reaches the input box before being interpreted, so the code read below is the
        // buffer after this key was handled.
        keyBuffer.handleKey(keyCode);
        switch (keyCode) {
            case keySelect: {
                final int recordsPerPage = 8;
                // The fixed codes switch only when not already selected, so a repeat press does
                // not reload the trend.
                if (keyBuffer.getCode().equals("03")) {
                    if (!getStockCode().equals("1A0001")) {
                        setStockCode("1A0001");
                        setPageState(0);
                        resetLoadStates(1);
                    }
                }
                else if (keyBuffer.getCode().equals("04")) {
                    if (!getStockCode().equals("2A0001")) {
                        setStockCode("2A0001");
                        setPageState(0);
                        resetLoadStates(1);
                    }
                }
                else if (keyBuffer.getCode().equals("05")) {
                    // "05" cycles trend, K-line, detail and back to trend; leaving F10 or the list
                    // also lands on the trend.
                    errorMessage = "";
                    if (pageState == 0) {
                        pageState = 1;
                    }
                    else if (pageState == 1) {
                        pageState = 2;
                    }
                    else if (pageState == 2) {
                        pageState = 0;
                    }
                    else if (pageState == 3) {
                        pageState = 0;
                        // The F10 page has just filled the shared infoPanel, so the detail page
                        // must reload before it is shown again.
                        setDetailLoadState(1);
                    }
                    else if (pageState == 4) {
                        pageState = 0;
                        // Leaving the list reloads every page, because up/down in the list may
                        // have changed stockCode without reloading.
                        resetLoadStates(1);
                    }
                }
                else if (keyBuffer.getCode().equals("06")) {
                	showScreen(new WatchlistMenu(display, this, this));
                }
                else if (keyBuffer.getCode().equals("10")) {
                    // The F10 flag is raised so the text is fetched again for the current code.
                    setPageState(3);
                    setInfoLoadState(1);
                }
                else if (keyBuffer.getCode().equals("61")) {
                    // Codes 61 to 66 each pick a category, start at page 0 and show the list page.
                    setCategoryPage((char) 0x11, recordsPerPage, 0);
                    setPageState(4);
                    resetLoadStates(1);
                }
                else if (keyBuffer.getCode().equals("62")) {
                    setCategoryPage((char) 0x12, recordsPerPage, 0);
                    setPageState(4);
                    resetLoadStates(1);
                }
                else if (keyBuffer.getCode().equals("63")) {
                    setCategoryPage((char) 0x21, recordsPerPage, 0);
                    setPageState(4);
                    resetLoadStates(1);
                }
                else if (keyBuffer.getCode().equals("64")) {
                    setCategoryPage((char) 0x22, recordsPerPage, 0);
                    setPageState(4);
                    resetLoadStates(1);
                }
                else if (keyBuffer.getCode().equals("65")) {
                    setCategoryPage((char) 0x13, recordsPerPage, 0);
                    setPageState(4);
                    resetLoadStates(1);
                }
                else if (keyBuffer.getCode().equals("66")) {
                    setCategoryPage((char) 0x23, recordsPerPage, 0);
                    setPageState(4);
                    resetLoadStates(1);
                }
                else if (keyBuffer.getCode().equals("81")) {
                    // Codes 81 to 86 all select category 0x11, the same as 61.
                    setCategoryPage((char) 0x11, recordsPerPage, 0);
                    setPageState(4);
                    resetLoadStates(1);
                }
                else if (keyBuffer.getCode().equals("82")) {
                    setCategoryPage((char) 0x11, recordsPerPage, 0);
                    setPageState(4);
                    resetLoadStates(1);
                }
                else if (keyBuffer.getCode().equals("83")) {
                    setCategoryPage((char) 0x11, recordsPerPage, 0);
                    setPageState(4);
                    resetLoadStates(1);
                }
                else if (keyBuffer.getCode().equals("84")) {
                    setCategoryPage((char) 0x11, recordsPerPage, 0);
                    setPageState(4);
                    resetLoadStates(1);
                }
                else if (keyBuffer.getCode().equals("85")) {
                    setCategoryPage((char) 0x11, recordsPerPage, 0);
                    setPageState(4);
                    resetLoadStates(1);
                }
                else if (keyBuffer.getCode().equals("86")) {
                    setCategoryPage((char) 0x11, recordsPerPage, 0);
                    setPageState(4);
                    resetLoadStates(1);
                }
                //输入六位股票代码
                else if (keyBuffer.getCode().length() == 6) {
                	setStockCode(keyBuffer.getCode());
                    setPageState(0);
                    resetLoadStates(1);
                }
                //无输入时切换页面
                else if (keyBuffer.getCode().equals("")) {
                    errorMessage = "";
                    if (pageState == 0) {
                        pageState = 1;
                    }
                    else if (pageState == 1) {
                        pageState = 2;
                    }
                    else if (pageState == 2) {
                        pageState = 0;
                    }
                    else if (pageState == 3) {
                        pageState = 0;
                        setDetailLoadState(1);
                    }
                    else if (pageState == 4) {
                        pageState = 0;
                        resetLoadStates(1);
                    }
                }
                else {
                    Alert alert = new Alert("错误", "请输入正确的功能代码", null, AlertType.INFO);
                    display.setCurrent(alert);
                }
                // The buffer is emptied after every select, matched or not.
                keyBuffer.setCode("");
            }
            
            break;
            
            // Right moves the K-line offset back toward 0 and stops there; on the list page it
            // moves to the next page.
            case keyRight: {

                if (cursorIndex > 0 && pageState == 1) {
                    cursorIndex--;
                    setKlineLoadState(1);
                }
                else if (pageState == 4) {
                    nextPage();
                }

            }
            break;
            // Left raises the K-line offset with no upper bound here; on the list page it moves to
            // the previous page.
            case keyLeft: {
                if (pageState == 1) {
                    cursorIndex ++;
                    setKlineLoadState(1);
            }
                else if (pageState == 4) {
                    prevPage();
                    }
            }
            break;

            // The list returns "N" when moving past its last row, which turns the page; any other
            // value becomes the current code without a reload.
            case keyDown: {
                if (pageState == 4 && resultList != null) {
                    String code = resultList.nextKey();
                    if ( code.equals("N")) {
                        nextPage();
                    }
                    else {
                        setStockCode(code);
                    }
                }
                else if (pageState == 3) {
                    // On the F10 page, down calls the panel's pageUp.
                    infoPanel.pageUp();
            }
            }
            break;
            case keyUp: {

                // "P" plays the same role as "N" when moving up past the first row.
                if (pageState == 4 && resultList != null) {
                    String code = resultList.prevKey();
                    if ( code.equals("P")) {
                        prevPage();

                    }
                    else {
                        setStockCode(code);
                    }
                }
                else if (pageState == 3) {
                    infoPanel.pageDown();
            }
            }
            break;
            default:
                break;
        }
        
        // Every key ends in a repaint, which is where any load raised above actually runs.
        repaint();
    }

    /**
     * 绘制页面
     * @param g Graphics
     */
    public void paint(Graphics g) {

        g.setColor(0x000000);
        g.fillRect(0, 0, getWidth(), getHeight());

        // The input box is drawn before the page, so the page content can cover it.
        keyBuffer.paint(g);

        // 需要加载且加载提示刚显示时, 等待下一次重绘
        if (!(pageState == 0 && getIndexLoadState() != 0 ||
                pageState == 1 && getKlineLoadState() != 0 ||
                pageState == 2 && getDetailLoadState() != 0 ||
                pageState == 3 && getInfoLoadState() != 0 ||
                pageState == 4 && getListLoadState() != 0) ||
              !showLoading(g, loadingMessage)) {
            // Reached when nothing is pending, or on the second paint after the loading screen.
            loadingShown = 0;
            loaded = true;

            // An empty string means no error; null, from an exception without a message, also goes
            // to the else branch and shows busyMessage.
            if ("".equals(errorMessage)) {

                if (pageState == 0) {
                    if (getIndexLoadState() == 1) {
                        loaded = loadTrend();
                    }
                    if (loaded) {
                        paintTrend(g);
                    }
                    else {
                        drawMessage(g, errorMessage, 0xFF0000, 0x000000);
                    }
                }
                else if (pageState == 1) {

                	 if (getKlineLoadState() == 1) {
                         loaded = loadKline();
                     }
                     if (loaded) {
                         paintKline(g);
                     }
                     else {
                         drawMessage(g, errorMessage, 0xFF0000, 0x000000);
                     }
                }
                else if (pageState == 2) {
                    if (getDetailLoadState() == 1) {
                        loaded = loadQuote();
                    }
                    if (loaded) {
                        infoPanel.draw(g);
                    }
                    else {
                        drawMessage(g, errorMessage, 0xFF0000, 0x000000);
                    }
                }
                else if (pageState == 3) {

                    if (getInfoLoadState() == 1) {
                        loaded = loadF10Info();
                    }
                    if (loaded) {
                        infoPanel.draw(g);
                    }
                    else {
                        drawMessage(g, errorMessage, 0xFF0000, 0);
                    }

                }
                else if (pageState == 4) {
                    if (getListLoadState() == 1) {
                        loaded = loadRankList();
                    }
                    if (loaded) {
                        // resultList is null until a list has loaded once.
                        if (resultList != null) {
                            resultList.draw(g);
                        }
                    }
                    else {
                        drawMessage(g, errorMessage, 0xFF0000, 0x000000);
                    }
                }
            }
            else {
                drawMessage(g, errorMessage, 0xFF0000, 0x000000);
            }
        }
    }

    /**
     * Fills only the chart area, but centres the text on the full canvas height.
     */
    private void drawMessage(Graphics g, String msg, int color, int bgcolor) {
        g.setFont(font);
        g.setColor(bgcolor);
        g.fillRect(0, 0, canvasWidth, chartHeight);
        g.setColor(color);
        // A null message, such as an exception without text, shows busyMessage.
        g.drawString(msg != null ? msg : busyMessage, getWidth() / 2, (getHeight() - lineHeight) / 2,
                     Graphics.TOP | Graphics.HCENTER);
    }

    private void showScreen(Displayable screen) {
        display.setCurrent(screen);
    }

    /**
     * Clears the error so the new page can load and draw; load flags are left to the caller.
     */
    public void setPageState(int state) {
        errorMessage = "";
        pageState = state;
    }

    /**
     * marketCode is derived from the code here, so the loaders get a matching market; load flags
     * stay unchanged, and callers that need a reload reset them.
     */
    public void setStockCode(String stockCode) {
        errorMessage = "";
        this.stockCode = stockCode;
        this.marketCode = ValueFormat.marketCodeOf(stockCode);
    }

    /**
     * pageSize is not used; only category and pageIndex are stored.
     */
    public void setCategoryPage(char category, int pageSize, int pageIndex) {
        setCategory(category);
        setPageIndex(pageIndex);
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * A new category always starts at page 0.
     */
    public void setCategory(char category) {
        this.category = category;
        setPageIndex(0);
    }

    public void resetLoadStates(int value) {
        setIndexLoadState(value);
        setKlineLoadState(value);
        setDetailLoadState(value);
        setInfoLoadState(value);
        setListLoadState(value);
    }

    private void setListLoadState(int state) {
        listLoadState = state;
    }

    private void setInfoLoadState(int state) {
        infoLoadState = state;
    }

    private void setKlineLoadState(int state) {
        klineLoadState = state;
    }


    private void setIndexLoadState(int state) {
        indexLoadState = state;
    }

   /**
    *
    * @param state int
    */
   private void setDetailLoadState(int state) {
       detailLoadState = state;
   }

   /**
    * K线图
    * @return boolean
    */
   public boolean loadKline() {

       // candleCount is zeroed before the request, so a failure leaves an empty chart rather than
       // the old candles.
       try {
           //下载k线数据
    	   klineView.candleCount = 0;
           // Asks for ValueFormat.divideByTwice(chart width, 2) records at offset cursorIndex, so
           // the left/right keys move the window.
           DailyLineData lines = dataClient.getDailyLines(marketCode, stockCode,ValueFormat.divideByTwice(klineView.getChartWidth(),2),cursorIndex);
           KlineRecord[] records = lines.getRecords();
           StockInfo info = lines.getStockInfo();
           if (records != null && records.length > 0) {
        	   
               // Copies into the chart's existing candles array, which must hold at least
               // records.length entries.
               for (int i = 0; i < records.length; i++) {
            	   
                   klineView.candles[i].open = records[i].getOpen();                       
                   klineView.candles[i].high = records[i].getHigh();                        
                   klineView.candles[i].low = records[i].getLow();                    
                   klineView.candles[i].close = records[i].getClose();
                   klineView.candles[i].volume = records[i].getVolume();
                   klineView.candles[i].date = records[i ].getTime();

               }
               klineView.candleCount = records.length;
               
               klineView.setSubtitle(info.getName());
           }
           // An empty result still counts as success and draws an empty chart.
           setKlineLoadState(0);
           return true;
       }
       catch (UnsupportedEncodingException ex) {
           errorMessage = ex.getMessage();

       }
       catch (IOException ex1) {
           errorMessage = ex1.getMessage();
       }
       catch (QuoteException ex) {
           errorMessage = ex.getMessage();
       }
       catch (Exception err) {
           errorMessage = err.getMessage();
       }

       setKlineLoadState(0);
       return false;
   }

    /**
     * 分时基线数据
     * @return boolean
     */
   public boolean loadTrend() {

       // Zeroed first, as in loadKline, so a failed load shows no stale trend.
       trendView.pointCount = 0;
        try {
            final TimeShareData data = dataClient.getPriceList(
                    marketCode, stockCode);
            // Base price and code are set before the records are checked, so they are updated even
            // when no points come back.
            trendView.setCode(stockCode, data.getBasePrice());
            final PriceLevel[] levels = data.getRecords();
            
            StockInfo info = data.getInfo();
            if (levels != null && levels.length > 0) {
                // Copies at most 241 points into the chart's existing points array.
                for (int i = 0; i < 241 && i < levels.length; i++) {
                	
                 	trendView.points[i].price = (levels[i].getPrice());
                	// Volumes are turned into per-point amounts by subtracting the previous value:
                	// 100, 150, 190 become 100, 50, 40.
                	if(i == 0)
                		trendView.points[i].volume =(levels[i].getVolume()) ;
                	else
                		trendView.points[i].volume =(levels[i].getVolume()-levels[i-1].getVolume()) ;
                	
                 	trendView.points[i].index = (short) i;
                }
                trendView.pointCount = levels.length;

                trendView.setTitle(info.getName());
            }
            // As in loadKline, an empty list is still success.
            setIndexLoadState(0);
            return true;
          }
          catch (IOException ex1) {
            errorMessage = ex1.getMessage();
          }
          catch (QuoteException ex) {           
            errorMessage = ex.getMessage();
          }
          catch(Exception err){
            errorMessage = err.getMessage();
          }
          setIndexLoadState(0);
          return false;
    }

    /**
     * 显示加载提示, 首次显示时请求重绘
     * @param g Graphics
     * @param message String
     * @return boolean
     */
    public boolean showLoading(Graphics g, String message) {

        // A fresh Chart is used only to draw the empty grid behind the message.
        final Chart chart = new Chart();
        chart.setBounds(0, 0, canvasWidth, chartHeight);
        chart.drawGrid(g);

        RecordStoreHelper.drawCenteredLabel(g, message, getWidth(),
                                      getHeight());

        // The first call asks for another repaint and tells paint to stop; the next call returns
        // false so paint runs the load.
        if (loadingShown == 0) {
            loadingShown = 1;
            repaint();
            return true;
        }
        return false;
    }

}

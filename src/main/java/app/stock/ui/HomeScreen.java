package app.stock.ui;

import app.auth.AuthWorker;
import app.fetch.UrlTextLoader;
import app.trade.ui.BranchForm;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * 主菜单: 实时行情, 在线交易, 资讯, 系统设置
 */
public class HomeScreen extends List implements CommandListener {

    /**
     * The order must match the switch in commandAction: 0 quotes, 1 trading, 2 news, 3 settings.
     */
    private static final String[] items = {"1. 实时行情", "2. 在线交易", "3. 资 讯", "4. 系统设置"};

    /** 退出指令 */
    public static final Command exitCommand = new Command("退出", Command.EXIT, 1);

    /** 返回主菜单指令 */
    public static final Command backCommand = new Command("返回", Command.BACK, 1);

    /** 资讯页面和认证服务的地址, 以"/"结尾 */
    public String baseUrl;

    private Display display;

    private MIDlet midlet;

    private String serverId;

    private String serverName;

    /** 行情服务器地址 */
    private String serverIp;

    private String dataVersion;

    private String noticeText;

    private String extraInfo;

    private StockCanvas stockCanvas;

    public HomeScreen(Display display, MIDlet midlet) {
        super("移动证券", Choice.IMPLICIT, items, null);
        this.display = display;
        this.midlet = midlet;
        addCommand(exitCommand);
        setCommandListener(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == exitCommand) {
            display.setCurrent(new ExitAlert(display, displayable, midlet));
        }
        else if (command == backCommand) {
            display.setCurrent(this);
        }
        else if (command == List.SELECT_COMMAND) {
            // The first three entries go through AuthWorker before their service opens; settings
            // opens BranchForm directly without it.
            switch (getSelectedIndex()) {
                case 0:
                    new AuthWorker(this, display, baseUrl, AuthWorker.STATUS_SERVICE_1).start();
                    break;
                case 1:
                    new AuthWorker(this, display, baseUrl, AuthWorker.STATUS_SERVICE_2).start();
                    break;
                case 2:
                    new AuthWorker(this, display, baseUrl, AuthWorker.STATUS_SERVICE_3).start();
                    break;
                case 3:
                    display.setCurrent(new BranchForm(display, this));
                    break;
                default:
                    break;
            }
        }
    }

    /** 实时行情 */
    public void openService01() {
        // The canvas is built once and reused, so a serverIp set after the first call never
        // reaches it.
        if (stockCanvas == null) {
            stockCanvas = new StockCanvas(display, this, "http://" + serverIp);
        }
        display.setCurrent(stockCanvas);
    }

    /** 在线交易 */
    public void openService02() {
        display.setCurrent(new AccountTypeForm(display, this));
    }

    /** 资讯 */
    public void openService03() {
        // baseUrl must end with "/" for this path to be correct.
        new UrlTextLoader(baseUrl + "news.txt", this, display, "资讯").start();
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setDataVersion(String dataVersion) {
        this.dataVersion = dataVersion;
    }

    /**
     * This sets baseUrl, which feeds both AuthWorker and the news URL.
     */
    public void setUpdateUrl(String updateUrl) {
        this.baseUrl = updateUrl;
    }

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}

package app.trade.ui;

import app.fund.EntrustQuery;
import app.stock.ui.RecordStoreHelper;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

public class EntrustQueryForm extends Form implements CommandListener {
    private static final Command backCommand = new Command("返回", Command.BACK, 1);
    private static final Command nextCommand = new Command("下一条", Command.OK, 1);
    private static final Command confirmCommand = new Command("确认", Command.OK, 1);
    private static final Command prevCommand = new Command("上一条", Command.OK, 1);
    Display display;
    Displayable parent;
    private EntrustQuery listing;
    private int index;

    public EntrustQueryForm(Display display, Displayable parent) {
        super("委托查询");
        this.display = display;
        this.parent = parent;
        this.index = 0;
        new QueryThread(this);
    }

    public void commandAction(Command command, Displayable displayable) {
        if (displayable.equals(this)) {
            if (command == nextCommand) {
                ++this.index;
                if (this.index == this.listing.entries.length - 1) {
                    this.removeCommand(nextCommand);
                    this.addCommand(prevCommand);
                    this.showEntry();
                } else {
                    this.addCommand(prevCommand);
                    this.showEntry();
                }
            } else if (command == prevCommand) {
                --this.index;
                if (this.index == 0) {
                    this.removeCommand(prevCommand);
                    this.addCommand(nextCommand);
                    this.showEntry();
                } else {
                    this.addCommand(nextCommand);
                    this.showEntry();
                }
            } else if (command == backCommand) {
                this.display.setCurrent(this.parent);
            }
        }

    }

    private EntrustQuery fetchEntrustList() {
        EntrustQuery fetcher = new EntrustQuery();
        fetcher.query.accountType = RecordStoreHelper.accountType + "\u0000";
        fetcher.query.account = RecordStoreHelper.account + "\u0000";
        fetcher.query.password = RecordStoreHelper.password + "\u0000";
        fetcher.query.mode = "\u0000";
        fetcher.query.market = "\u0000";
        fetcher.query.side = "\u0000";
        fetcher.query.stockCode = "";
        fetcher.query.entrustNo = "";
        fetcher.query.beginDate = "";
        fetcher.fetch();
        if (fetcher.entries == null) {
            this.display.setCurrent(new MessageForm("信息", "网络故障请重试!", this.display, this.parent));
            return null;
        } else if (fetcher.resultCode.equals("0000") && !fetcher.entries[0].marker.equals(" ")) {
            return fetcher;
        } else {
            this.display.setCurrent(new MessageForm("信息", "没有记录", this.display, this.parent));
            return null;
        }
    }

    private void showEntry() {
        String[] data = new String[]{this.listing.entries[this.index].stockName, this.listing.entries[this.index].entrustCount, this.listing.entries[this.index].entrustPrice, this.listing.entries[this.index].entrustType, this.listing.entries[this.index].dealStatus};

        for (int i = 0; i < data.length; ++i) {
            ((StringItem) this.get(i)).setText(data[i]);
        }

        this.setTitle("委托查询" + String.valueOf(this.index + 1));
    }

    class QueryThread extends Thread {
        Displayable form;

        public QueryThread(Displayable form) {
            this.form = form;
            this.start();
        }

        public void run() {
            EntrustQueryForm.this.display.setCurrent(new LoadingCanvas());
            EntrustQueryForm.this.listing = EntrustQueryForm.this.fetchEntrustList();
            if (EntrustQueryForm.this.listing != null && EntrustQueryForm.this.listing.entries.length > 0) {
                ((Form) this.form).append(new StringItem("股票名称：", EntrustQueryForm.this.listing.entries[EntrustQueryForm.this.index].stockName, Item.PLAIN));
                ((Form) this.form).append(new StringItem("委托数量：", EntrustQueryForm.this.listing.entries[EntrustQueryForm.this.index].entrustCount, Item.PLAIN));
                ((Form) this.form).append(new StringItem("委托价格：", EntrustQueryForm.this.listing.entries[EntrustQueryForm.this.index].entrustPrice, Item.PLAIN));
                ((Form) this.form).append(new StringItem("委托类别：", EntrustQueryForm.this.listing.entries[EntrustQueryForm.this.index].entrustType, Item.PLAIN));
                ((Form) this.form).append(new StringItem("成交状态：", EntrustQueryForm.this.listing.entries[EntrustQueryForm.this.index].dealStatus, Item.PLAIN));
                if (EntrustQueryForm.this.listing.entries.length != 1) {
                    this.form.addCommand(EntrustQueryForm.nextCommand);
                }

                this.form.addCommand(EntrustQueryForm.backCommand);
                this.form.setCommandListener((CommandListener) this.form);
                EntrustQueryForm.this.display.setCurrent(this.form);
            }

        }
    }
}

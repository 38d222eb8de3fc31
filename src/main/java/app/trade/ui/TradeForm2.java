package app.trade.ui;

import app.fund.MaxBuyQuery;
import app.stock.trade.EntrustSubmit;
import app.fund.HoldingsQuery;
import app.fund.StockInfoQuery;
import app.stock.ui.RecordStoreHelper;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class TradeForm2 extends Form implements CommandListener {
    private static final Command backCommand = new Command("返回", 2, 1);
    private static final Command confirmCommand = new Command("确认", 4, 1);
    private static final Command clearCommand = new Command("清空", 4, 1);
    private static final Command queryCommand = new Command("查询", 4, 1);
    private static final int codeLength = 6;
    private static final int amountMaxLength = 20;
    private static final int priceMaxLength = 20;
    Display display;
    Displayable parent;
    boolean isBuy;
    private Form buyForm;
    private Form sellForm;
    Form confirmForm;
    String price;
    EntrustSubmit request;
    StockInfoQuery stockInfo;
    HoldingsQuery sellQuery;
    MaxBuyQuery queryRequest;
    StringItem availableQtyItem;
    TextField codeField;
    TextField quantityField;
    TextField integerPriceField;
    TextField decimalPriceField;

    public TradeForm2(boolean isBuy, Display display, Displayable parent) {
        super("股票代码");
        this.isBuy = isBuy;
        this.display = display;
        this.parent = parent;
        this.codeField = new TextField("请您输入股票代码：", "", 6, 2);
        this.append(this.codeField);
        this.addCommand(confirmCommand);
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }

    // Sends the order; flag "0" buys, "1" sells. Every field is sent NUL-terminated.
    private EntrustSubmit submitTrade(boolean isBuy) {
        EntrustSubmit request;
        if (isBuy) {
            request = new EntrustSubmit();
            request.query.accountType = RecordStoreHelper.accountType + "\u0000";
            request.query.account = RecordStoreHelper.account + "\u0000";
            request.query.password = RecordStoreHelper.password + "\u0000";
            request.query.stockCode = this.codeField.getString() + "\u0000";
            request.query.side = "0\u0000";
            request.query.quantity = this.quantityField.getString() + "\u0000";
            request.query.price = this.price + "\u0000";
            request.fetch();
            if (request.result == null) {
                this.display.setCurrent(new MessageForm("信息", "网络故障请重试……", this.display, this));
                return null;
            }

            if (request.result.code.equals("0000")) {
                return request;
            }

            this.display.setCurrent(new MessageForm("信息", request.result.message, this.display, this.confirmForm));
            return null;
        } else {
            request = new EntrustSubmit();
            request.query.accountType = RecordStoreHelper.accountType + "\u0000";
            request.query.account = RecordStoreHelper.account + "\u0000";
            request.query.password = RecordStoreHelper.password + "\u0000";
            request.query.stockCode = this.codeField.getString() + "\u0000";
            request.query.side = "1\u0000";
            request.query.quantity = this.quantityField.getString() + "\u0000";
            request.query.price = this.price + "\u0000";
            request.fetch();
            if (request.result == null) {
                this.display.setCurrent(new MessageForm("信息", "网络故障请重试……", this.display, this));
                return null;
            } else if (request.result.code.equals("0000")) {
                return request;
            } else {
                this.display.setCurrent(new MessageForm("信息", request.result.message, this.display, this.confirmForm));
                return null;
            }
        }
    }

    public void commandAction(Command command, Displayable displayable) {
        if (displayable.equals(this)) {
            if (command == confirmCommand) {
                new TradeSetupThread(this);
            } else if (command == backCommand) {
                this.display.setCurrent(this.parent);
            }
        }

        if (displayable.equals(this.buyForm)) {
            if (command == confirmCommand) {
                if (!this.codeField.getString().equals("") && !this.quantityField.getString().equals("")) {
                    this.price = this.integerPriceField.getString() + "." + this.decimalPriceField.getString();
                    this.confirmForm = new Form("委托确定");
                    this.confirmForm.append(new StringItem("请确认以下交易委托：", " "));
                    this.confirmForm.append(new StringItem("交易类别：", "买入"));
                    this.confirmForm.append(new StringItem("股东代码：", RecordStoreHelper.account));
                    this.confirmForm.append(new StringItem("股票代码：", this.codeField.getString()));
                    this.confirmForm.append(new StringItem("委托价格：", this.integerPriceField.getString() + "." + this.decimalPriceField.getString()));
                    this.confirmForm.append(new StringItem("委托数量：", this.quantityField.getString()));
                    this.confirmForm.addCommand(confirmCommand);
                    this.confirmForm.addCommand(backCommand);
                    this.confirmForm.setCommandListener(this);
                    this.display.setCurrent(this.confirmForm);
                } else {
                    this.display.setCurrent(new MessageForm("信息", "请正确填写", this.display, this));
                }
            } else if (command == clearCommand) {
                this.integerPriceField.setString("");
                this.decimalPriceField.setString("");
                this.quantityField.setString("");
            } else if (command == queryCommand) {
                this.queryRequest = this.fetchEntrust();
                if (this.queryRequest != null) {
                    if (this.queryRequest.items[0].availableQty != null) {
                        this.availableQtyItem.setText(this.queryRequest.items[0].availableQty);
                    } else {
                        this.availableQtyItem.setText(this.queryRequest.resultMessage);
                    }
                }
            } else if (command == backCommand) {
                this.display.setCurrent(this.parent);
            }
        }

        if (displayable.equals(this.sellForm)) {
            if (command == confirmCommand) {
                if (!this.codeField.getString().equals("") && !this.quantityField.getString().equals("")) {
                    this.price = this.integerPriceField.getString() + "." + this.decimalPriceField.getString();
                    this.confirmForm = new Form("委托确定");
                    this.confirmForm.append(new StringItem("请确认以下交易委托：", " "));
                    this.confirmForm.append(new StringItem("交易类别：", "卖出"));
                    this.confirmForm.append(new StringItem("股东代码：", RecordStoreHelper.account));
                    this.confirmForm.append(new StringItem("股票代码：", this.codeField.getString()));
                    this.confirmForm.append(new StringItem("委托价格：", this.integerPriceField.getString() + "." + this.decimalPriceField.getString()));
                    this.confirmForm.append(new StringItem("委托数量：", this.quantityField.getString()));
                    this.confirmForm.addCommand(confirmCommand);
                    this.confirmForm.addCommand(backCommand);
                    this.confirmForm.setCommandListener(this);
                    this.display.setCurrent(this.confirmForm);
                } else {
                    this.display.setCurrent(new MessageForm("信息", "请正确填写", this.display, this));
                }
            } else if (command == clearCommand) {
                this.integerPriceField.setString("");
                this.decimalPriceField.setString("");
                this.quantityField.setString("");
            } else if (command == backCommand) {
                this.display.setCurrent(this);
            }
        }

        if (displayable.equals(this.confirmForm)) {
            if (command == confirmCommand) {
                new SubmitThread(this.confirmForm);
            } else if (command == backCommand) {
                if (this.isBuy) {
                    this.display.setCurrent(this.buyForm);
                } else {
                    this.display.setCurrent(this.sellForm);
                }
            }
        }

    }

    private MaxBuyQuery fetchEntrust() {
        MaxBuyQuery query = new MaxBuyQuery();
        query.request.accountType = RecordStoreHelper.accountType + "\u0000";
        query.request.account = RecordStoreHelper.account + "\u0000";
        query.request.password = RecordStoreHelper.password + "\u0000";
        query.request.stockCode = this.codeField.getString() + "\u0000";
        query.request.price = this.integerPriceField.getString() + "." + this.decimalPriceField.getString() + "\u0000";
        query.request.extra = "";
        query.query();
        if (query.items == null) {
            this.display.setCurrent(new MessageForm("信息", "网络故障请重试……", this.display, this));
            return null;
        } else if (query.resultCode.equals("0000")) {
            return query;
        } else {
            this.display.setCurrent(new MessageForm("信息", query.resultMessage, this.display, this));
            return null;
        }
    }

    private StockInfoQuery fetchStockInfo() {
        StockInfoQuery stock = new StockInfoQuery();
        stock.query.stockCode = this.codeField.getString() + "\u0000";
        stock.fetch();
        if (stock.entries == null) {
            this.display.setCurrent(new MessageForm("信息", "网络故障请重试……", this.display, this));
            return null;
        } else if (stock.resultCode.equals("0")) {
            return stock;
        } else {
            this.display.setCurrent(new MessageForm("信息", stock.resultMessage, this.display, this));
            return null;
        }
    }

    private HoldingsQuery fetchSellInfo() {
        HoldingsQuery query = new HoldingsQuery();
        query.request.accountType = RecordStoreHelper.accountType + "\u0000";
        query.request.account = RecordStoreHelper.account + "\u0000";
        query.request.password = RecordStoreHelper.password + "\u0000";
        query.request.stockCode = this.codeField.getString() + "\u0000";
        query.request.extra = "";
        query.query();
        if (query.items == null) {
            this.display.setCurrent(new MessageForm("信息", "网络故障请重试……", this.display, this));
            return null;
        } else if (query.resultCode.equals("0000")) {
            return query;
        } else {
            this.display.setCurrent(new MessageForm("信息", query.resultMessage, this.display, this));
            return null;
        }
    }

    class LoadingThread extends Thread {
        public LoadingThread() {
            this.start();
        }

        public void run() {
            TradeForm2.this.display.setCurrent(new LoadingCanvas());
        }
    }

    class SpinnerThread extends Thread {
        Displayable target;

        public SpinnerThread(Displayable target) {
            this.target = target;
            this.start();
        }

        public void run() {
            TradeForm2.this.display.setCurrent(new LoadingCanvas());
        }
    }

    class SubmitThread extends Thread {
        Displayable listener;

        public SubmitThread(Displayable listener) {
            this.listener = listener;
            this.start();
        }

        public void run() {
            TradeForm2.this.display.setCurrent(new LoadingCanvas());
            TradeForm2.this.request = TradeForm2.this.submitTrade(TradeForm2.this.isBuy);
            if (TradeForm2.this.request != null) {
                TradeForm2.this.display.setCurrent(new MessageForm("信息", TradeForm2.this.request.result.message, TradeForm2.this.display, this.listener));
            }
        }
    }

    class TradeSetupThread extends Thread {
        Displayable listener;

        public TradeSetupThread(Displayable listener) {
            this.listener = listener;
            this.start();
        }

        public void run() {
            TradeForm2.this.display.setCurrent(new LoadingCanvas());
            TradeForm2.this.stockInfo = TradeForm2.this.fetchStockInfo();
            if (TradeForm2.this.stockInfo != null) {
                if (TradeForm2.this.isBuy) {
                    if (TradeForm2.this.codeField.getString().length() > 0) {
                        TradeForm2.this.buyForm = new Form("买入股票");
                        TradeForm2.this.buyForm.append(new StringItem("股东账户：", RecordStoreHelper.account));
                        TradeForm2.this.buyForm.append(new StringItem("股票代码：", TradeForm2.this.codeField.getString()));
                        TradeForm2.this.integerPriceField = new TextField("买入价格(整数位)：", "", 20, 2);
                        TradeForm2.this.decimalPriceField = new TextField("买入价格(小数位)：", "", 20, 2);
                        TradeForm2.this.quantityField = new TextField("买入数量(100的倍数)：", "", 20, 2);
                        TradeForm2.this.buyForm.append(TradeForm2.this.integerPriceField);
                        TradeForm2.this.buyForm.append(TradeForm2.this.decimalPriceField);
                        TradeForm2.this.buyForm.append(TradeForm2.this.quantityField);
                        TradeForm2.this.buyForm.append(new StringItem("卖一：", TradeForm2.this.stockInfo.entries[0].sellPrice));
                        TradeForm2.this.buyForm.append(new StringItem("量：", TradeForm2.this.stockInfo.entries[0].sellVolume));
                        TradeForm2.this.availableQtyItem = new StringItem("可买数量：", "请查询");
                        TradeForm2.this.buyForm.append(TradeForm2.this.availableQtyItem);
                        TradeForm2.this.buyForm.addCommand(TradeForm2.confirmCommand);
                        TradeForm2.this.buyForm.addCommand(TradeForm2.backCommand);
                        TradeForm2.this.buyForm.addCommand(TradeForm2.queryCommand);
                        TradeForm2.this.buyForm.addCommand(TradeForm2.clearCommand);
                        TradeForm2.this.buyForm.setCommandListener((CommandListener) this.listener);
                        TradeForm2.this.display.setCurrent(TradeForm2.this.buyForm);
                    }
                } else if (TradeForm2.this.codeField.getString().length() > 0) {
                    TradeForm2.this.sellQuery = TradeForm2.this.fetchSellInfo();
                    if (TradeForm2.this.sellQuery == null) {
                        return;
                    }
                    if (!TradeForm2.this.sellQuery.items[0].stockName.equals("")) {
                        TradeForm2.this.sellForm = new Form("卖出股票");
                        TradeForm2.this.sellForm.append(new StringItem("股东账户：", RecordStoreHelper.account));
                        TradeForm2.this.sellForm.append(new StringItem("股票代码：", TradeForm2.this.codeField.getString()));
                        TradeForm2.this.integerPriceField = new TextField("卖出价格(整数位)：", "", 20, 2);
                        TradeForm2.this.decimalPriceField = new TextField("卖出价格(小数位)：", "", 20, 2);
                        TradeForm2.this.quantityField = new TextField("卖出数量(100的倍数)：", "", 20, 2);
                        TradeForm2.this.sellForm.append(TradeForm2.this.integerPriceField);
                        TradeForm2.this.sellForm.append(TradeForm2.this.decimalPriceField);
                        TradeForm2.this.sellForm.append(TradeForm2.this.quantityField);
                        TradeForm2.this.sellForm.append(new StringItem("买一：", TradeForm2.this.stockInfo.entries[0].buyPrice));
                        TradeForm2.this.sellForm.append(new StringItem("量：", TradeForm2.this.stockInfo.entries[0].buyVolume));
                        TradeForm2.this.sellForm.append(new StringItem("可卖数量：", TradeForm2.this.sellQuery.items[0].availableShares));
                        TradeForm2.this.sellForm.addCommand(TradeForm2.confirmCommand);
                        TradeForm2.this.sellForm.addCommand(TradeForm2.backCommand);
                        TradeForm2.this.sellForm.addCommand(TradeForm2.clearCommand);
                        TradeForm2.this.sellForm.setCommandListener((CommandListener) this.listener);
                        TradeForm2.this.display.setCurrent(TradeForm2.this.sellForm);
                    } else {
                        TradeForm2.this.display.setCurrent(new MessageForm("信息", TradeForm2.this.sellQuery.resultMessage, TradeForm2.this.display, this.listener));
                    }
                }
            }

        }
    }
}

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

public class EntrustForm extends Form implements CommandListener {
    private static final Command backCommand = new Command("返回", Command.BACK, 1);
    private static final Command confirmCommand = new Command("确认", Command.OK, 1);
    private static final Command clearCommand = new Command("清空", Command.OK, 1);
    private static final Command queryCommand = new Command("查询", Command.OK, 1);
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

    public EntrustForm(boolean isBuy, Display display, Displayable parent) {
        super("股票代码");
        this.isBuy = isBuy;
        this.display = display;
        this.parent = parent;
        this.codeField = new TextField("请您输入股票代码：", "", codeLength, TextField.NUMERIC);
        this.append(this.codeField);
        this.addCommand(confirmCommand);
        this.addCommand(backCommand);
        this.setCommandListener(this);
    }

    // Sends the order; side "0" buys, "1" sells. Every field is sent NUL-terminated.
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
                this.queryRequest = this.fetchMaxBuy();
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

    private MaxBuyQuery fetchMaxBuy() {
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
            EntrustForm.this.display.setCurrent(new LoadingCanvas());
        }
    }

    class SpinnerThread extends Thread {
        Displayable target;

        public SpinnerThread(Displayable target) {
            this.target = target;
            this.start();
        }

        public void run() {
            EntrustForm.this.display.setCurrent(new LoadingCanvas());
        }
    }

    class SubmitThread extends Thread {
        Displayable listener;

        public SubmitThread(Displayable listener) {
            this.listener = listener;
            this.start();
        }

        public void run() {
            EntrustForm.this.display.setCurrent(new LoadingCanvas());
            EntrustForm.this.request = EntrustForm.this.submitTrade(EntrustForm.this.isBuy);
            if (EntrustForm.this.request != null) {
                EntrustForm.this.display.setCurrent(new MessageForm("信息", EntrustForm.this.request.result.message, EntrustForm.this.display, this.listener));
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
            EntrustForm.this.display.setCurrent(new LoadingCanvas());
            EntrustForm.this.stockInfo = EntrustForm.this.fetchStockInfo();
            if (EntrustForm.this.stockInfo != null) {
                if (EntrustForm.this.isBuy) {
                    if (EntrustForm.this.codeField.getString().length() > 0) {
                        EntrustForm.this.buyForm = new Form("买入股票");
                        EntrustForm.this.buyForm.append(new StringItem("股东账户：", RecordStoreHelper.account));
                        EntrustForm.this.buyForm.append(new StringItem("股票代码：", EntrustForm.this.codeField.getString()));
                        EntrustForm.this.integerPriceField = new TextField("买入价格(整数位)：", "", priceMaxLength, TextField.NUMERIC);
                        EntrustForm.this.decimalPriceField = new TextField("买入价格(小数位)：", "", priceMaxLength, TextField.NUMERIC);
                        EntrustForm.this.quantityField = new TextField("买入数量(100的倍数)：", "", amountMaxLength, TextField.NUMERIC);
                        EntrustForm.this.buyForm.append(EntrustForm.this.integerPriceField);
                        EntrustForm.this.buyForm.append(EntrustForm.this.decimalPriceField);
                        EntrustForm.this.buyForm.append(EntrustForm.this.quantityField);
                        EntrustForm.this.buyForm.append(new StringItem("卖一：", EntrustForm.this.stockInfo.entries[0].sellPrice));
                        EntrustForm.this.buyForm.append(new StringItem("量：", EntrustForm.this.stockInfo.entries[0].sellVolume));
                        EntrustForm.this.availableQtyItem = new StringItem("可买数量：", "请查询");
                        EntrustForm.this.buyForm.append(EntrustForm.this.availableQtyItem);
                        EntrustForm.this.buyForm.addCommand(EntrustForm.confirmCommand);
                        EntrustForm.this.buyForm.addCommand(EntrustForm.backCommand);
                        EntrustForm.this.buyForm.addCommand(EntrustForm.queryCommand);
                        EntrustForm.this.buyForm.addCommand(EntrustForm.clearCommand);
                        EntrustForm.this.buyForm.setCommandListener((CommandListener) this.listener);
                        EntrustForm.this.display.setCurrent(EntrustForm.this.buyForm);
                    }
                } else if (EntrustForm.this.codeField.getString().length() > 0) {
                    EntrustForm.this.sellQuery = EntrustForm.this.fetchSellInfo();
                    if (EntrustForm.this.sellQuery == null) {
                        return;
                    }
                    if (!EntrustForm.this.sellQuery.items[0].stockName.equals("")) {
                        EntrustForm.this.sellForm = new Form("卖出股票");
                        EntrustForm.this.sellForm.append(new StringItem("股东账户：", RecordStoreHelper.account));
                        EntrustForm.this.sellForm.append(new StringItem("股票代码：", EntrustForm.this.codeField.getString()));
                        EntrustForm.this.integerPriceField = new TextField("卖出价格(整数位)：", "", priceMaxLength, TextField.NUMERIC);
                        EntrustForm.this.decimalPriceField = new TextField("卖出价格(小数位)：", "", priceMaxLength, TextField.NUMERIC);
                        EntrustForm.this.quantityField = new TextField("卖出数量(100的倍数)：", "", amountMaxLength, TextField.NUMERIC);
                        EntrustForm.this.sellForm.append(EntrustForm.this.integerPriceField);
                        EntrustForm.this.sellForm.append(EntrustForm.this.decimalPriceField);
                        EntrustForm.this.sellForm.append(EntrustForm.this.quantityField);
                        EntrustForm.this.sellForm.append(new StringItem("买一：", EntrustForm.this.stockInfo.entries[0].buyPrice));
                        EntrustForm.this.sellForm.append(new StringItem("量：", EntrustForm.this.stockInfo.entries[0].buyVolume));
                        EntrustForm.this.sellForm.append(new StringItem("可卖数量：", EntrustForm.this.sellQuery.items[0].availableShares));
                        EntrustForm.this.sellForm.addCommand(EntrustForm.confirmCommand);
                        EntrustForm.this.sellForm.addCommand(EntrustForm.backCommand);
                        EntrustForm.this.sellForm.addCommand(EntrustForm.clearCommand);
                        EntrustForm.this.sellForm.setCommandListener((CommandListener) this.listener);
                        EntrustForm.this.display.setCurrent(EntrustForm.this.sellForm);
                    } else {
                        EntrustForm.this.display.setCurrent(new MessageForm("信息", EntrustForm.this.sellQuery.resultMessage, EntrustForm.this.display, this.listener));
                    }
                }
            }

        }
    }
}

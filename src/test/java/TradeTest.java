import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;

import app.stock.ui.AccountTypeForm;
import app.stock.ui.RecordStoreHelper;
import app.trade.ui.BranchForm;
import app.trade.ui.CancelEntrustMenu;
import app.trade.ui.EntrustForm;
import app.trade.ui.TradeLoginForm;
import app.trade.ui.TradeMenu;

/** Online trading of service 02 against the trade stand-in (accounts in stubs/data/accounts.txt). */
public class TradeTest {
    TradeMenu menu;

    @Before
    public void branchCode() throws Exception {
        // Every test sets 031050 first, since loginChecksItsFieldsBranchAndPassword stores a wrong
        // code and the code stays stored.
        Phone.menu();
        Phone.choose(3);
        Phone.await(BranchForm.class);
        Phone.fill("031050");
        Phone.press("确认");
    }

    /** Logs in from the main menu as a 资金帐号. */
    void login(String account, String password) throws Exception {
        Phone.menu().openService02();
        // Row 0 of the type choice is 资金帐号; the next form takes account then password.
        Form types = Phone.await(AccountTypeForm.class);
        ((ChoiceGroup) types.get(0)).setSelectedIndex(0, true);
        Phone.press("确定");
        Phone.await(TradeLoginForm.class);
        Phone.fill(account, password);
        Phone.press("确定");
    }

    void enter(String account, String password) throws Exception {
        login(account, password);
        menu = Phone.await(TradeMenu.class);
    }

    void open(int entry) throws Exception {
        // Goes back to the trade menu kept by enter, whatever screen the last step left.
        Display.getDisplay(Phone.midlet()).setCurrent(menu);
        Phone.await(TradeMenu.class);
        Phone.choose(entry);
    }

    /** Enters an order on the buy or sell form and confirms it; returns the answer. */
    String order(String whole, String fraction, String quantity) throws Exception {
        // The price is typed in two fields: "11" and "50" mean 11.50.
        Phone.fill(whole, fraction, quantity);
        Phone.press("确认");
        Phone.awaitTitle("委托确定");
        Phone.press("确认");
        return Phone.describe(Phone.awaitTitle("信息"));
    }

    String orderForm(int entry, String code, String title) throws Exception {
        open(entry);
        Phone.await(EntrustForm.class);
        Phone.fill(code);
        Phone.press("确认");
        return Phone.describe(Phone.awaitTitle(title));
    }

    /** Presses 下一条 until the last record shows; returns every record seen. */
    String page() throws Exception {
        StringBuilder seen = new StringBuilder(Phone.describe(Phone.current()));
        // The last record has no 下一条, so the loop ends there; records are joined by '\n'.
        while (Phone.command("下一条") != null) {
            Phone.press("下一条");
            seen.append('\n').append(Phone.describe(Phone.current()));
        }
        return seen.toString();
    }

    @Test
    public void loginChecksItsFieldsBranchAndPassword() throws Exception {
        // An empty account is refused; after 确定 the login form is still shown and filled again.
        login("", "123456");
        Phone.awaitText("请输入资金帐号!");
        Phone.press("确定");
        Phone.fill("10086001", "654321");
        Phone.press("确定");
        assertEquals("错误: 交易密码错误|", Phone.describe(Phone.awaitTitle("错误")));

        Phone.menu();
        Phone.choose(3);
        // 999999 is a wrong branch code, so the next login fails; branchCode() puts 031050 back.
        Phone.fill("999999");
        Phone.press("确认");
        login("10086001", "123456");
        Phone.awaitText("营业部代码错误");
        branchCode();

        enter("10086001", "123456");
    }

    @Test
    public void buyAndSellWithTheirLimits() throws Exception {
        enter("10086003", "123456");
        String buy = orderForm(0, "600000", "买入股票");
        assertTrue(buy, buy.contains("卖一：10.90|量：44600|可买数量：请查询|"));
        Phone.press("查询");
        // The buyable quantity drops as the price rises: 9100 at the ask 10.90, 8600 at 11.50.
        Phone.awaitText("可买数量：9100|");
        Phone.fill("11", "50");
        Phone.press("查询");
        Phone.awaitText("可买数量：8600|");
        assertTrue(order("11", "50", "1000").contains("委托成功,合同号:"));
        Phone.press("返回");
        // Two 返回 lead back to the buy form, so the next order is on the same stock.
        Phone.press("返回");
        assertEquals("信息: 可用资金不足|", order("11", "50", "10000"));

        String sell = orderForm(1, "600000", "卖出股票");
        assertTrue(sell, sell.contains("买一：10.89|量：44300|可卖数量：2000|"));
        // Only 2000 are sellable, so 5000 is refused and 500 later passes.
        assertEquals("信息: 可卖股份不足|", order("10", "00", "5000"));
        Phone.press("返回");
        Phone.press("返回");
        assertTrue(order("10", "00", "500").contains("委托成功"));

        orderForm(1, "600036", "信息");
        Phone.awaitText("您没有持有600036");
    }

    @Test
    public void openBuysHoldCashAndCancelOneThenAll() throws Exception {
        enter("10086004", "123456");
        orderForm(0, "600036", "买入股票");
        order("30", "00", "100");
        orderForm(0, "600000", "买入股票");
        order("10", "00", "200");
        open(6);
        // Open buys hold cash: 100 × 30.00 + 200 × 10.00 = 5000, leaving 95000.00 of 100000.00.
        assertTrue(awaitRecords("余额查询").contains("资金余额：100000.00|可用余额：95000.00|"));

        open(2);
        Phone.await(CancelEntrustMenu.class);
        Phone.choose(0);
        assertEquals("选择撤消委托单1: 股票名称：招商银行|委托数量：100|委托价格：30.00|成效状态：已报|",
                Phone.describe(Phone.awaitTitle("选择撤消委托单1")));
        Phone.press("下一条");
        assertEquals("选择撤消委托单2: 股票名称：浦发银行|委托数量：200|委托价格：10.00|成效状态：已报|", Phone.describe(Phone.current()));
        // Only two orders are open, so the second has no 下一条.
        assertNull(Phone.command("下一条"));
        Phone.press("确认");
        Phone.press("确认");
        Phone.awaitText("撤单成功,合同号:");

        open(2);
        Phone.await(CancelEntrustMenu.class);
        Phone.choose(0);
        Phone.awaitTitle("选择撤消委托单1");
        // After one is cancelled, a single open order remains.
        assertNull(Phone.command("下一条"));

        open(2);
        Phone.await(CancelEntrustMenu.class);
        // Row 1 cancels every open order; here one is left, and row 0 then finds none.
        Phone.choose(1);
        Phone.press("确认");
        assertEquals("信息: 撤单成功,共撤销1笔委托|", Phone.describe(Phone.awaitTitle("信息")));
        Phone.press("返回");
        Phone.choose(0);
        assertEquals("信息: 没有记录|", Phone.describe(Phone.awaitTitle("信息")));
    }

    @Test
    public void todaysOrdersShowInEntrustsDealsAndFlows() throws Exception {
        enter("10086005", "123456");
        orderForm(0, "600000", "买入股票");
        order("11", "00", "100");
        orderForm(0, "000001", "买入股票");
        order("11", "00", "100");

        open(3);
        // The 11.00 buy of 浦发银行 fills at the ask 10.90; 平安银行 stays 已报.
        assertEquals("委托查询: 股票名称：浦发银行|委托数量：100|委托价格：11.00|委托类别：买入|成交状态：已成|\n"
                + "委托查询2: 股票名称：平安银行|委托数量：100|委托价格：11.00|委托类别：买入|成交状态：已报|",
                awaitRecords("委托查询"));
        Phone.press("上一条");
        Phone.awaitTitle("委托查询1");

        Date yesterday = new Date(System.currentTimeMillis() - 24 * 3600 * 1000L);
        RecordStoreHelper.calendar.setTime(yesterday); // the program has run since yesterday
        open(4);
        Phone.choose(0);
        String deal = awaitRecords("成交查询1");
        assertTrue(deal, deal.contains("委托类型：买入|股票名称：浦发银行|成交价：10.90|成交数量：100|"));
        // Only the filled order shows as a deal.
        assertEquals(1, deal.split("\n").length);

        RecordStoreHelper.calendar.setTime(yesterday);
        open(7);
        Phone.choose(0);
        // 100 × 10.90 = 1090.00 leaves 100000.00 − 1090.00 = 98910.00.
        assertEquals("资金流水查询1: 资金类型：人民币|发生日期：" + TradeStandIn.today()
                + "|摘要：证券买入|发生金额：-1090.00|本次余额：98910.00|", awaitRecords("资金流水查询1"));
    }

    /** Waits until the records with this title are shown (the last command added is 返回); pages through them. */
    String awaitRecords(String title) throws Exception {
        Phone.await(title, () -> title.equals(Phone.current().getTitle()) && Phone.command("返回") != null);
        return page();
    }

    @Test
    public void dealAndFlowHistoryByDateRange() throws Exception {
        enter("10086001", "123456");
        open(4);
        Phone.choose(1);
        Phone.fill("20261101", "20261130");
        Phone.press("确认");
        String deals = awaitRecords("成交查询1");
        assertEquals(4, deals.split("\n").length);
        assertTrue(deals, deals.startsWith("成交查询1: 成交日期：20261103|委托合同号：501|委托类型：买入|股票名称：浦发银行|成交价：9.80|成交数量：1000|"));
        // page() leaves the fourth record showing, so 上一条 goes to the third.
        Phone.press("上一条");
        assertTrue(Phone.describe(Phone.current()).startsWith("成交查询3: 成交日期：20261117|委托合同号：517|"));

        open(7);
        Phone.choose(1);
        Phone.fill("20261201", "20261231");
        Phone.press("确认");
        // The balance runs 4000.00 − 2400.00 = 1600.00, then − 100.00 = 1500.00.
        assertEquals("资金流水查询1: 资金类型：美元|发生日期：20261201|摘要：银行转入|发生金额：4000.00|本次余额：4000.00|\n"
                + "资金流水查询2: 资金类型：美元|发生日期：20261201|摘要：证券买入|发生金额：-2400.00|本次余额：1600.00|\n"
                + "资金流水查询3: 资金类型：美元|发生日期：20261205|摘要：转出银行|发生金额：-100.00|本次余额：1500.00|",
                awaitRecords("资金流水查询1"));
        // 返回 leads back to the date form with its dates kept; 确认 runs the same query again.
        Phone.press("返回");
        Phone.press("确认");
        assertTrue(awaitRecords("资金流水查询1").startsWith("资金流水查询1: 资金类型：美元|发生日期：20261201|摘要：银行转入|"));
    }

    @Test
    public void holdingsWithMarketValue() throws Exception {
        enter("10086001", "123456");
        open(5);
        String holdings = awaitRecords("股票查询");
        assertEquals(4, holdings.split("\n").length);
        // 3000 shares at 10.89 give 32670.00.
        assertTrue(holdings, holdings.startsWith("股票查询: 股票名称：浦发银行|代码：600000|托管股数：3000|可用股数：3000|当前市值：32670.00|"));
    }

    @Test
    public void balancePerCurrency() throws Exception {
        enter("10086001", "123456");
        open(6);
        assertEquals("余额查询: 资金类型：人民币|资金余额：200000.00|可用余额：200000.00|可取余额：200000.00|总资产：292090.00|\n"
                + "余额查询2: 资金类型：美元|资金余额：1500.00|可用余额：1500.00|可取余额：1500.00|总资产：4185.00|",
                awaitRecords("余额查询"));
    }

    @Test
    public void lotteryNumbersAndWins() throws Exception {
        enter("10086001", "123456");
        open(8);
        Phone.choose(0);
        // 10023455 lies in 10023451–10023458 (8 numbers) but 20511890 lies outside
        // 20511873–20511876, so only 780019 shows as a win below.
        assertEquals("配号查询1: 股票代码：780019|起始配号：10023451|配号数量：8|中签号码：10023455|日期：20261120|\n"
                + "配号查询2: 股票代码：732025|起始配号：20511873|配号数量：4|中签号码：20511890|日期：20261127|",
                awaitRecords("配号查询1"));
        Phone.press("返回");
        Phone.choose(1);
        assertEquals("中签查询1: 股票代码：780019|股票名称：新股780019|中签号码：10023455|中签日期：20261123|中签数量：500|",
                awaitRecords("中签查询1"));
    }

    @Test
    public void emptyAccountHasNoRecordsAndChangesItsPassword() throws Exception {
        enter("10086002", "888888");
        open(3);
        assertEquals("信息: 没有记录|", Phone.describe(Phone.awaitTitle("信息")));
        open(5);
        assertEquals("信息: 没有记录|", Phone.describe(Phone.awaitTitle("信息")));
        Phone.press("返回");
        Phone.await(TradeMenu.class);
        open(8);
        Phone.choose(1);
        assertEquals("信息: 没有中签记录|", Phone.describe(Phone.awaitTitle("信息")));

        open(9);
        // The two new passwords differ, so the change is refused.
        Phone.fill("111111", "222222");
        Phone.press("确认");
        assertEquals("信息: 两次输入的新密码不一致|", Phone.describe(Phone.awaitTitle("信息")));
        Phone.press("返回");
        Phone.fill("111111", "111111");
        Phone.press("确认");
        assertEquals("信息: 密码修改成功|", Phone.describe(Phone.awaitTitle("信息")));
        // Logging in with 111111 shows the new password took effect.
        login("10086002", "111111");
        Phone.await(TradeMenu.class);
    }
}

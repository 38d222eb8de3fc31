import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

import app.stock.ui.HomeScreen;
import app.stock.ui.MessageScreen;
import app.trade.ui.BranchForm;

/** Start-up, settings, the billing check and news, from the main menu. */
public class MenuTest {
    /**
     * Only the first test in the JVM starts the program; later tests keep its state, such as the
     * stored branch code.
     */
    @Before
    public void atMenu() throws Exception {
        Phone.menu();
    }

    @Test
    public void startShowsMenuWithTheServices() throws Exception {
        assertEquals("移动证券: 1. 实时行情|2. 在线交易|3. 资 讯|4. 系统设置|", Phone.describe(Phone.current()));
        assertEquals("http://127.0.0.1:" + Phone.servers.infoUrl().split(":")[2].split("/")[0] + "/pages/", Phone.home.baseUrl);
    }

    @Test
    public void branchCodeIsCheckedStoredAndShownAgain() throws Exception {
        // Row 3 is 系统设置 in the menu listed above.
        Phone.choose(3);
        Phone.await(BranchForm.class);
        // Five digits are refused; the code must have six.
        Phone.fill("03105");
        Phone.press("确认");
        Phone.awaitText("请正确输入6位营业部代码");
        Phone.press("返回");
        Phone.await(BranchForm.class);
        Phone.fill("031050");
        Phone.press("确认");
        Phone.await(HomeScreen.class);
        Phone.choose(3);
        BranchForm again = Phone.await(BranchForm.class);
        assertEquals("031050", ((TextField) again.get(0)).getString());
    }

    @Test
    public void unpaidServiceIsOfferedAndTheOrderRefused() throws Exception {
        Phone.choose(0);
        Phone.awaitText("您尚未订购实时行情业务");
        Phone.press("确认");
        MessageScreen refusal = Phone.await(MessageScreen.class);
        assertTrue(Phone.describe(refusal), Phone.describe(refusal).contains("订购实时行情失败:话费余额不足"));
        Phone.press("返回");
        Phone.await(HomeScreen.class);
    }

    @Test
    public void errorCodeFromTheCheckIsShown() throws Exception {
        Phone.servers.billing("02000000", "003");
        Phone.choose(1);
        MessageScreen error = Phone.await(MessageScreen.class);
        assertEquals("认证提示: 用户已停机|", Phone.describe(error));
    }

    @Test
    public void paidNewsServiceShowsTheNewsPage() throws Exception {
        Phone.servers.billing("03000000", "000");
        Phone.choose(2);
        Phone.awaitTitle("资讯");
        assertTrue(Phone.describe(Phone.current()).contains("沪深两市成交额连续三日超过万亿元"));
        Phone.press("返回");
        Phone.await(HomeScreen.class);
    }
}

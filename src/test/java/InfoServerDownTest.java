import static org.junit.Assert.assertEquals;

import java.net.ServerSocket;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** With no info server the program tells the user to quit and offers 退出. */
public class InfoServerDownTest {
    @Test
    public void startWithoutInfoServerShowsTimeoutForm() throws Exception {
        int port;
        // Port 0 gets a free port, and closing the socket leaves nothing listening there, so the
        // info request fails.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Has no effect if another test in this JVM already started the program.
        Phone.start("http://127.0.0.1:" + port + "/kservlet/infoserver");
        Form form = (Form) Phone.awaitTitle("提示");
        assertEquals("连接网络超时，请退出系统后重试!", ((StringItem) form.get(0)).getText());
        Phone.press("退出");
        Phone.awaitText("确定退出“移动证券”？");
    }
}

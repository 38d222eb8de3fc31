package app.auth;

import app.stock.ui.HomeScreen;
import app.stock.ui.MessageScreen;
import app.stock.ui.MessageScreen2;
import app.stock.ui.RecordStoreHelper;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Form that asks the user to confirm a service order. OK runs the check on an AuthCheckThread and
 * shows a wait screen meanwhile; Back returns to the menu.
 */
public class AuthScreen implements CommandListener {
	private static final Command backCommand = new Command("返回",
			Command.BACK, 1);
	private static final Command okCommand = new Command("确认",
			Command.OK, 1);

	private Display display;
	private Form form;
	private HomeScreen menu;
	private String version;
	private String scCode;
	private String accountCode;
	private String clientType;
	private String channel;

	private String resultCode;
	private String resultMessage;

	private AuthCheckThread authThread;
	private String baseUrl;

	/**
	 * The app.gateway system property takes precedence; the literal is used only when it is unset.
	 */
	private String serverUrl = System.getProperty("app.gateway") != null ? System.getProperty("app.gateway") : "http://10.0.0.172:80";

	public AuthScreen(HomeScreen menu0, String authType, String msg,
			Display display0, String baseUrl0, String accountCode1) {
		this.display = display0;
		this.menu = menu0;
		this.baseUrl = baseUrl0;
		this.accountCode = accountCode1;

		this.version = "100";
		this.scCode = "0001";
		this.clientType = "mobile";
		this.channel = null;

		this.resultCode = null;
		this.resultMessage = null;

		form = new Form(authType);
		form.addCommand(backCommand);
		form.addCommand(okCommand);
		form.append(msg);
		form.setCommandListener(this);
		// The form is shown as soon as the object is built; callers need not call setCurrent.
		this.display.setCurrent(form);
	}

	/**
	 * Leaves every field null, including display and form.
	 */
	public AuthScreen() {
		super();
	}

	public void commandAction(Command command, Displayable displayable) {
		if (displayable.equals(form)) {
			if (command == okCommand) {
				// The wait screen goes up before the thread starts, so the network call never runs
				// on the UI event thread.
				MessageScreen2 waitScreen = new MessageScreen2(1, "订购服务,请稍侯");
				this.display.setCurrent(waitScreen);

				// Each OK press starts a new thread and replaces the previous reference.
				authThread = new AuthCheckThread(this);
				authThread.start();
			} else if (command == backCommand) {
				this.display.setCurrent(menu);
			}
		}
	}

	public static class AuthCheckThread extends Thread {
		private final AuthScreen owner;

		public AuthCheckThread(AuthScreen owner1) {
			owner = owner1;
		}

		/**
		 * Returns true only when a non-empty 200 body was read. resultCode and resultMessage are
		 * set on every path that returns.
		 */
		private boolean authenticate() {
			if (owner.version == null || owner.scCode == null
					|| owner.accountCode == null || owner.baseUrl == null) {
				owner.resultCode = "999";
				owner.resultMessage = "非法参数";

				return false;
			}

			String url = "" + owner.baseUrl;

			url += "?sc=";
			url += owner.scCode;
			url += "&";

			url += "v=";
			url += owner.version;
			url += "&";

			url += "c=";
			// run sets channel to "02" before this, giving "c=02". A null channel would append the
			// text "null".
			url += owner.channel;
			url += "&";

			url += "ac=";

			url += owner.accountCode;
			url += "&";

			url += "mc=";
			url += "03105";

			HttpConnection conn = null;
			DataInputStream input = null;

			// the request goes to serverUrl; the original host is passed in X-Online-Host
			String onlineHost = url.substring("http://".length());
			onlineHost = onlineHost
					.substring(0, onlineHost.indexOf("/"));

			String newUrl = owner.serverUrl
					+ url.substring("http://".length()
							+ url.substring("http://".length()).indexOf("/"));

			try {
				conn = (HttpConnection) Connector.open(newUrl);

				conn.setRequestProperty("X-Online-Host", onlineHost);

				conn.setRequestMethod(HttpConnection.GET);
				conn.setRequestProperty("User-Agent",
						"Rom is comming.");

				input = conn.openDataInputStream();

				int responseCode = conn.getResponseCode();
				if (responseCode == HttpConnection.HTTP_OK) {
					int len = (int) conn.getLength();

					if (len > 0) {
						byte[] buf = new byte[len];

						int numRead = 0, totalRead = 0;
						// Loops because read may return fewer bytes than asked. On early end of
						// stream the unread tail of buf stays zero.
						do {
							numRead = input.read(buf, totalRead, len - totalRead);
							if (numRead == -1) {
								break;
							}
							totalRead = totalRead + numRead;
						} while (totalRead != len);

						input.close();
						conn.close();

						// The first three bytes are the status code and the rest is the message. A
						// body shorter than three bytes throws here and is caught below.
						owner.resultCode = new String(buf, 0, "000".length(),
								"ISO-8859-1");
						owner.resultMessage = RecordStoreHelper
								.decodeFullWidthText(buf,
										"000".length(),
										len - "000".length());

						return true;
					} else {
						input.close();
						conn.close();

						owner.resultCode = "999";
						owner.resultMessage = "从认证服务器读取数据失败!";

						return false;
					}
				} else if (responseCode == HttpConnection.HTTP_NOT_FOUND) {
					input.close();
					conn.close();

					owner.resultCode = "999";
					owner.resultMessage = "连接认证服务器失效!";
					// Caught by the catch below, which overwrites both result fields with the
					// exception message.
					throw new IOException("连接认证服务器失效!");
				} else {
					input.close();
					conn.close();

					owner.resultCode = "999";
					owner.resultMessage = "从认证服务器读取数据失败!";

					return false;
				}

			} catch (Exception e) {
				owner.resultCode = "999";
				owner.resultMessage = "从认证服务器读取数据失败,发生异常";

				return false;
			}
		}

		public void run() {
			owner.resultCode = null;
			owner.resultMessage = null;
			// Differs from AuthWorker, which sends "01".
			owner.channel = "02";

			// A false return means no usable body was read. A true return can still carry a
			// non-"000" code, whose server message is then shown.
			if (authenticate()) {
				if (owner.resultCode.equals("000")) {

					Alert alert = new Alert("认证提示", "服务申请成功",
							null, AlertType.INFO);
					// Timeout is in milliseconds, so the alert shows for 2 seconds.
					alert.setTimeout(2000);

					owner.display.setCurrent(alert);

					navigateByAccount();
				} else {
					new MessageScreen("认证提示", owner.resultMessage,
							owner.display, owner.menu, 11);
				}
			} else {
				new MessageScreen("认证提示", "连接认证服务器失败!",
						owner.display, owner.menu, 11);
			}
		}

		private void navigateByAccount() {
			// Exact matches only. Any other account code leaves the screen unchanged.
			if (owner.accountCode.equals(AuthWorker.STATUS_SERVICE_1)) {
				owner.menu.openService01();
			} else if (owner.accountCode.equals(AuthWorker.STATUS_SERVICE_2)) {
				owner.menu.openService02();
			} else if (owner.accountCode.equals(AuthWorker.STATUS_SERVICE_3)) {
				owner.menu.openService03();
			}
		}
	}
}

package app.auth;

import app.stock.ui.HomeScreen;
import app.stock.ui.MessageScreen;
import app.stock.ui.RecordStoreHelper;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;

/**
 * Background check run before opening a service. The three-character status code decides the next
 * screen.
 */
public class AuthWorker extends Thread {
	public final static String STATUS_OK = "000";
	public final static String STATUS_SETUP = "001";
	public final static String STATUS_002 = "002";
	public final static String STATUS_003 = "003";
	public final static String STATUS_004 = "004";
	public final static String STATUS_005 = "005";
	public final static String STATUS_006 = "006";
	public final static String STATUS_007 = "007";
	public final static String STATUS_008 = "008";

	/**
	 * Account codes compared in navigateByAccount, not status codes.
	 */
	public final static String STATUS_SERVICE_1 = "01000000";
	public final static String STATUS_SERVICE_2 = "02000000";
	public final static String STATUS_SERVICE_3 = "03000000";

	private Display display;
	private HomeScreen menu;
	private String version;
	private String scCode;
	private String accountCode;
	private String clientType;
	private String channel;

	private String resultCode;
	private String resultMessage;

	private String baseUrl;

	private String serverUrl = System.getProperty("app.gateway") != null ? System.getProperty("app.gateway") : "http://10.0.0.172:80";

	public AuthWorker(HomeScreen menu0, Display display0, String baseUrl0,
			String accountCode1) {
		this.menu = menu0;
		this.display = display0;
		this.baseUrl = baseUrl0;
		this.accountCode = accountCode1;

		this.version = "100";
		this.scCode = "0001";
		this.clientType = "mobile";
		this.channel = null;

		this.resultCode = null;
		this.resultMessage = null;
	}

	/**
	 * Same request and parsing as AuthScreen.AuthCheckThread.authenticate, with the same baseUrl
	 * precondition. Here channel is "01".
	 */
	private boolean authenticate() {
		if (version == null || scCode == null || accountCode == null
				|| baseUrl == null) {
			resultCode = "999";
			resultMessage = "非法参数";

			return false;
		}

		String url = "" + baseUrl;

		url += "?sc=";
		url += scCode;
		url += "&";

		url += "v=";
		url += version;
		url += "&";

		url += "c=";
		url += channel;
		url += "&";

		url += "ac=";

		url += accountCode;
		url += "&";

		url += "mc=";
		url += "03105";

		HttpConnection conn = null;
		DataInputStream input = null;

		// the request goes to serverUrl; the original host is passed in X-Online-Host
		String onlineHost = url.substring("http://".length());
		onlineHost = onlineHost.substring(0, onlineHost
				.indexOf("/"));

		String newUrl = serverUrl
				+ url.substring("http://".length()
						+ url.substring("http://".length()).indexOf("/"));

		try {
			conn = (HttpConnection) Connector.open(newUrl);

			conn.setRequestProperty("X-Online-Host", onlineHost);

			conn.setRequestMethod(HttpConnection.GET);
			conn.setRequestProperty("User-Agent", "Rom is comming.");

			input = conn.openDataInputStream();

			int responseCode = conn.getResponseCode();
			if (responseCode == HttpConnection.HTTP_OK) {
				int len = (int) conn.getLength();

				if (len > 0) {
					byte[] buf = new byte[len];

					int numRead = 0, totalRead = 0;
					do {
						numRead = input
								.read(buf, totalRead, len - totalRead);
						if (numRead == -1) {
							break;
						}
						totalRead = totalRead + numRead;
					} while (totalRead != len);

					// The status is the first three bytes. A shorter body throws and is caught
					// below as a failure.
					resultCode = new String(buf, 0, STATUS_OK.length(),
							"ISO-8859-1");
					resultMessage = RecordStoreHelper
							.decodeFullWidthText(buf,
									STATUS_OK.length(),
									len - STATUS_OK.length());

					input.close();
					conn.close();
					return true;
				} else {
					input.close();
					conn.close();

					resultCode = "999";
					resultMessage = "从认证服务器读取数据失败!";

					return false;
				}
			} else if (responseCode == HttpConnection.HTTP_NOT_FOUND) {
				input.close();
				conn.close();

				resultCode = "999";
				resultMessage = "连接认证服务器失效!";
				throw new IOException("连接认证服务器失效!");
			} else {
				input.close();
				conn.close();

				resultCode = "999";
				resultMessage = "从认证服务器读取数据失败!";

				return false;
			}

		} catch (Exception e) {
			resultCode = "999";
			resultMessage = "从认证服务器读取数据失败,发生异常";

			return false;
		}
	}

	public void run() {
		resultCode = null;
		resultMessage = null;
		channel = "01";

		if (authenticate()) {
			if (resultCode.equals(STATUS_OK)) {
				navigateByAccount();
			} else if (resultCode.equals(STATUS_SETUP)) {
				new AuthScreen(menu, "认证提示", resultMessage,
						display, baseUrl, accountCode);
			} else if (resultCode.equals(STATUS_002)
					|| resultCode.equals(STATUS_003)
					|| resultCode.equals(STATUS_004)
					|| resultCode.equals(STATUS_005)
					|| resultCode.equals(STATUS_006)
					|| resultCode.equals(STATUS_007)
					|| resultCode.equals(STATUS_008)) {

				new MessageScreen("认证提示", resultMessage,
						display, menu, 11);
			} else {
				// Reached for a three-character code outside 000 to 008.
				new MessageScreen("认证提示", "服务器返回未知数据格式!",
						display, menu, 11);
			}
		} else {
			new MessageScreen("认证提示", "连接认证服务器失败!", display,
					menu, 11);
		}
	}

	private void navigateByAccount() {
		if (accountCode.equals(STATUS_SERVICE_1)) {
			menu.openService01();
		} else if (accountCode.substring(0, 2).equals(
				STATUS_SERVICE_2.substring(0, 2))) {
			menu.openService02();
		} else if (accountCode.equals(STATUS_SERVICE_3)) {
			menu.openService03();
		}
	}
}

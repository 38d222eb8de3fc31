package app.fund;

import app.stock.ui.RecordStoreHelper;

public class PasswordRequest {
	public class Request {
		public String accountType;
		public String account;
		public String newPassword;
		public String confirmPassword;
		public String build() {
			StringBuffer t = new StringBuffer();
			t.append(accountType);
			t.append(account);
			t.append(newPassword);
			t.append(confirmPassword);
			t.append("\u0001");
			return t.toString();
		}
	}
	public Request request;
	public class Entry {
		public String code;
		public String message;
		public Entry(byte[] response) {
			String[] entry = RecordStoreHelper.splitNullSeparated(response, 2);
			this.code = entry[0];
			this.message = entry[1];
		}
	}
	public Entry item;
	public PasswordRequest() {
		this.header.suffix = "08";
		this.request = new Request();
		this.item = null;
	}
	private RequestConfig header = new RequestConfig();
	public void query() {
		try {
			String content = this.request.build();
			this.header.checksum = RecordStoreHelper.padIntToString(content.length(), 4);
			String head = this.header.serialize();
			byte[] requestData = RecordStoreHelper.toBytes(new StringBuffer().append(head).append(content).toString());
			HttpExchange httpConnector = new HttpExchange(requestData, RecordStoreHelper.lock);
			httpConnector.start();
			RecordStoreHelper.waitForLock();
			if (httpConnector.response != null) {
				this.header.load(httpConnector.header);
				this.item = new Entry(httpConnector.response);
			}
		} catch (Exception ex) {
		}
	}
}

package app.fund;

import app.stock.ui.RecordStoreHelper;

public class ProfileQuery {
	public class Request {
		public String version;
		public String appId;
		public String userId;
		public String token;
		public String build() {
			StringBuffer t = new StringBuffer();
			t.append(version);
			t.append(appId);
			t.append(userId);
			t.append(token);
			t.append("\u0001");
			return t.toString();
		}
	}
	public Request request;
	public class Entry {
		public String key;
		public String value;
		public Entry(byte[] response) {
			String[] entry = RecordStoreHelper.splitNullSeparated(response, 2);
			this.key = entry[0];
			this.value = entry[1];
		}
	}
	public Entry item;
	public ProfileQuery() {
		this.header.version = "08";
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

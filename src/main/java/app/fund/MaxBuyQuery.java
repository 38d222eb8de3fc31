package app.fund;

import app.stock.ui.RecordStoreHelper;

public class MaxBuyQuery {
	public class Request {
		public String accountType;
		public String account;
		public String price;
		public String password;
		public String stockCode;
		public String extra;
		public String build() {
			StringBuffer t = new StringBuffer();
			t.append(accountType);
			t.append(account);
			t.append(password);
			t.append(stockCode);
			t.append(price);
			t.append(extra);
			t.append("\u0001");
			return t.toString();
		}
	}
	public Request request;
	public class Item {
		public String availableQty;
		public Item(byte[] response) {
			String[] entry = RecordStoreHelper.splitNullSeparated(response, 1);
			availableQty = entry[0];
		}
	}
	public String resultCode;
	public String resultMessage;
	public Item[] items;
	public MaxBuyQuery() {
		this.header.suffix = "18";
		this.request = new Request();
		this.items = null;
	}
	private RequestConfig header = new RequestConfig();
	// The response starts with the result code and message, each ended by "\0\0" at an even offset;
	// the records follow, each ended by "\u0001\0" at an even offset.
	public void parseResponse(byte[] response, int count) {
		if (count > response.length) {
			count = response.length;
		}
		this.items = new Item[count];
		String contents = RecordStoreHelper.bytesToString(response);
		String field = "";
		int index = 0;
		int begin = 0;
		int end = contents.indexOf("\0\0", 0);
		while (end != -1) {
			while ((end != -1) && (end - end / 2 * 2 != 0)) {
				end = contents.indexOf("\0\0", end + 1);
			}
			if (end != -1) {
				field = contents.substring(begin, end);
				if (index == 0) {
					this.resultCode = RecordStoreHelper.decodeFullWidth(RecordStoreHelper.toBytes(field));
				} else if (index == 1) {
					this.resultMessage = RecordStoreHelper.decodeFullWidth(RecordStoreHelper.toBytes(field));
					contents = contents.substring(end + 2);
					break;
				}
				index++;
				begin = end + 2;
				end = contents.indexOf("\0\0", end + 2);
			}
		}
		byte[] record;
		String item = "";
		index = 0;
		begin = 0;
		end = contents.indexOf("\u0001\0", 0);
		while (end != -1) {
			while ((end != -1) && (end - end / 2 * 2 != 0)) {
				end = contents.indexOf("\u0001\0", end + 1);
			}
			if (end != -1) {
				item = contents.substring(begin, end);
				if (index < count) {
					record = RecordStoreHelper.toBytes(item);
					this.items[index] = new Item(record);
				}
				index++;
				begin = end + 2;
				end = contents.indexOf("\u0001\0", end + 2);
			}
		}
	}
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
				this.parseResponse(httpConnector.response, Integer.parseInt(this.header.code));
			}
		} catch (Exception ex) {
		}
	}
}

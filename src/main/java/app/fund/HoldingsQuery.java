package app.fund;

import app.stock.ui.RecordStoreHelper;

public class HoldingsQuery {
	public class Request {
		public String accountType;
		public String account;
		public String password;
		public String extra;
		public String stockCode;
		public String build() {
			StringBuffer t = new StringBuffer();
			t.append(accountType);
			t.append(account);
			t.append(password);
			t.append(stockCode);
			t.append(extra);
			t.append("\u0001");
			return t.toString();
		}
	}
	public Request request;
	public class Record {
		public String date;
		public String contractNo;
		public String type;
		public String status;
		public String category;
		public String code;
		public String availableShares;
		public String stockName;
		public String heldShares;
		public String marketValue;
		public Record(byte[] response) {
			String[] entry = RecordStoreHelper.splitNullSeparated(response, 10);
			this.date = entry[0];
			this.contractNo = entry[1];
			this.type = entry[2];
			this.status = entry[3];
			this.category = entry[4];
			this.code = entry[5];
			this.availableShares = entry[6];
			this.stockName = entry[7];
			this.heldShares = entry[8];
			this.marketValue = entry[9];
		}
	}
	public String resultCode;
	public String resultMessage;
	public Record[] items;
	public HoldingsQuery() {
		this.header.suffix = "03";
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
		this.items = new Record[count];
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
					this.items[index] = new Record(record);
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

package app.fund;

import app.stock.ui.RecordStoreHelper;

public class CancelRequest
{
    private RequestConfig header;
    public Query query;
    public Entry result;

    public class Query
    {
        public String accountType;
        public String account;
        public String password;
        public String entrustNo;

        public Query()
        {
        }

        public String build() {
            return new StringBuffer().append(accountType).append(account).append(password).append(entrustNo).append("\u0001").toString();
        }
    }

    public class Entry
    {
        public String code;
        public String message;
        public String part2;
        public String part3;
        public String part4;

        public Entry(byte[] data)
        {
            String[] fields = RecordStoreHelper.splitNullSeparated(data, 5);
            this.code = fields[0];
            this.message = fields[1];
            this.part2 = fields[2];
            this.part3 = fields[3];
            this.part4 = fields[4];
        }
    }

    public CancelRequest()
    {
        this.header = new RequestConfig();
        this.header.suffix = "02";
        this.query = new Query();
        this.result = null;
    }

	public void fetch() {
        try {
			// prepare query and request metadata
			String queryString = query.build();
            header.checksum = RecordStoreHelper.padIntToString(queryString.length(), 4);
            String requestHeader = header.serialize();
            byte[] envelope = RecordStoreHelper.toBytes(new StringBuffer().append(requestHeader).append(queryString).toString());

            HttpExchange exchange = new HttpExchange(envelope, RecordStoreHelper.lock);
            exchange.start();
            RecordStoreHelper.waitForLock();
			if(exchange.response != null) {
				this.header.load(exchange.header);
				this.result = new Entry(exchange.response);
			}
        }
        catch (Exception e) {
        }
    }
}

package app.fund;

import app.stock.ui.RecordStoreHelper;

public class TokenFetch
{
    private RequestConfig seed;
    public TokenQuery query;
    public TokenEntry result;

    public class TokenQuery
    {
        public String sessionKey;
        public String account;
        public String password;
        public String argument;

        public TokenQuery()
        {
        }

        public String build() {
            return new StringBuffer().append(sessionKey).append(account).append(password).append(argument).append("\u0001").toString();
        }
    }

    public class TokenEntry
    {
        public String part0;
        public String message;
        public String part2;
        public String part3;
        public String part4;

        public TokenEntry(byte[] data)
        {
            String[] fields = RecordStoreHelper.splitNullSeparated(data, 5);
            this.part0 = fields[0];
            this.message = fields[1];
            this.part2 = fields[2];
            this.part3 = fields[3];
            this.part4 = fields[4];
        }
    }

    public TokenFetch()
    {
        this.seed = new RequestConfig();
        this.seed.suffix = "02";
        this.query = new TokenQuery();
        this.result = null;
    }

	public void fetch() {
        try {
			// prepare query and request metadata
			String queryString = query.build();
            seed.checksum = RecordStoreHelper.padIntToString(queryString.length(), 4);
            String requestHeader = seed.serialize();
            byte[] envelope = RecordStoreHelper.toBytes(new StringBuffer().append(requestHeader).append(queryString).toString());

            HttpExchange exchange = new HttpExchange(envelope, RecordStoreHelper.lock);
            exchange.start();
            RecordStoreHelper.waitForLock();
			if(exchange.response != null) {
				this.seed.load(exchange.header);
				this.result = new TokenEntry(exchange.response);
			}
        }
        catch (Exception e) {
        }
    }
}

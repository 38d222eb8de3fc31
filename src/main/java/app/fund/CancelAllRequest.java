package app.fund;

import app.stock.ui.RecordStoreHelper;

public class CancelAllRequest
{
    private RequestConfig header;
    public Entry[] entries;
    public Query query;
    public String resultMessage;
    public String resultCode;

    public class Query
    {
        public String accountType;
        public String account;
        public String password;

        public Query()
        {
        }

        public String build() {
            return new StringBuffer().append(accountType).append(account).append(password).append("\u0001").toString();
        }
    }

    public class Entry
    {
        public Entry(byte[] data)
        {
        }
    }

    public CancelAllRequest()
    {
        this.header = new RequestConfig();
        this.header.suffix = "19";
        this.query = new Query();
        this.entries = null;
    }
    
	public void parse(byte[] data, int count) {
        if(count > data.length) {
            count = data.length;
        }
        this.entries = new Entry[count];
        String text = RecordStoreHelper.bytesToString(data);
        String separator = "\0\0";
        int index = 0;
        int start = 0;
        int pos = text.indexOf(separator, 0);
        while(pos != -1) {
            // only separators at even offsets count
            do {
                if(pos == -1) {
                    break;
                }

                if(pos - pos / 2 * 2 != 0) {
                    pos = text.indexOf(separator, pos + 1);
                    continue;
                }

                break;
            }
            while(true);

            if(pos == -1) {
                continue;
            }

            String field = text.substring(start, pos);
            if(index == 0) {
                this.resultCode = RecordStoreHelper.decodeFullWidth(RecordStoreHelper.toBytes(field));
            }
            else if(index == 1) {
                this.resultMessage = RecordStoreHelper.decodeFullWidth(RecordStoreHelper.toBytes(field));
                text = text.substring(pos + 2);
                break;
            }

            ++index;
            start = pos + 2;
            pos = text.indexOf(separator, start);
        }

        separator = "\u0001\0";
        index = 0;
        start = 0;
        pos = text.indexOf(separator, 0);
        while(pos != -1) {
            do {
                if(pos == -1) {
                    break;
                }

                if(pos - pos / 2 * 2 != 0) {
                    pos = text.indexOf(separator, pos + 1);
                    continue;
                }

                break;
            }
            while(true);

            if(pos == -1) {
                continue;
            }

            String field = text.substring(start, pos);
            if(index < count) {
                this.entries[index] = new Entry(RecordStoreHelper.toBytes(field));
            }

            ++index;
            start = pos + 2;
            pos = text.indexOf(separator, start);
        }
    }

    public void fetch() {
        try {
			// prepare query and request metadata
            String queryText = this.query.build();
			this.header.checksum = RecordStoreHelper.padIntToString(queryText.length(), 4);
            String requestHeader = this.header.serialize();
            byte[] envelope = RecordStoreHelper.toBytes(new StringBuffer().append(requestHeader).append(queryText).toString());

            HttpExchange exchange = new HttpExchange(envelope, RecordStoreHelper.lock);
            exchange.start();
            RecordStoreHelper.waitForLock();

			if(exchange.response != null) {
				this.header.load(exchange.header);
                this.parse(exchange.response, Integer.parseInt(this.header.code));
			}
        }
        catch(Exception e) {
        }
    }
}

package app.fund;

import app.stock.ui.RecordStoreHelper;

public class LotteryWinQuery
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
        public String extra;

        public Query()
        {
        }

        public String build() {
            return new StringBuffer().append(accountType).append(account).append(password).append(extra).append("\u0001").toString();
        }
    }

    public class Entry
    {
        public String stockCode;
        public String stockName;
        public String winNo;
        public String winDate;
        public String winCount;
        public String part5;
        public String part6;

        public Entry(byte[] data)
        {
            String[] fields = RecordStoreHelper.splitNullSeparated(data, 7);
            this.stockCode = fields[0];
            this.stockName = fields[1];
            this.winNo = fields[2];
            this.winDate = fields[3];
            this.winCount = fields[4];
            this.part5 = fields[5];
            this.part6 = fields[6];
        }
    }

    public LotteryWinQuery()
    {
        this.header = new RequestConfig();
        this.header.suffix = "10";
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

package app.fund;

import app.stock.ui.RecordStoreHelper;

public class DealQuery
{
    private RequestConfig header;
    public Entry[] items;
    public Query query;
    public String resultMessage;
    public String resultCode;

    public class Query
    {
        public String accountType;
        public String account;
        public String password;
        public String startDate;
        public String endDate;
        public String separator;
        public String reserved1;
        public String reserved2;
        public String reserved3;

        public Query()
        {
        }

        public String build() {
            return new StringBuffer().append(accountType).append(account).append(password)
				.append(startDate).append(endDate).append(separator).append(reserved1)
				.append(reserved2).append(reserved3).append("\u0001").toString();
        }
    }

    public class Entry
    {
        public String date;
        public String contractNo;
        public String type;
        public String stockName;
        public String price;
        public String volume;
        public String code;
        public String part7;
        public String part8;
        public String part9;
        public String part10;
        public String part11;
        public String part12;
        public String part13;
        public String part14;
        public String part15;
        public String part16;
        public String part17;

        public Entry(byte[] data)
        {
            String[] fields = RecordStoreHelper.splitNullSeparated(data, 18);
            this.date = fields[0];
            this.contractNo = fields[1];
            this.type = fields[2];
            this.stockName = fields[3];
            this.price = fields[4];
            this.volume = fields[5];
            this.code = fields[6];
            this.part7 = fields[7];
            this.part8 = fields[8];
            this.part9 = fields[9];
            this.part10 = fields[10];
            this.part11 = fields[11];
            this.part12 = fields[12];
            this.part13 = fields[13];
            this.part14 = fields[14];
            this.part15 = fields[15];
            this.part16 = fields[16];
            this.part17 = fields[17];
        }
    }

    public DealQuery()
    {
        this.header = new RequestConfig();
        this.header.suffix = "06";
        this.query = new Query();
        this.items = null;
    }
    
	public void parse(byte[] data, int count) {
        if(count > data.length) {
            count = data.length;
        }
        this.items = new Entry[count];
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
                this.items[index] = new Entry(RecordStoreHelper.toBytes(field));
            }
            ++index;
            start = pos + 2;
            pos = text.indexOf(separator, start);
        }
    }

	public void fetch() {
        try {
			// prepare query and request metadata
			String queryText = query.build();
			header.checksum = RecordStoreHelper.padIntToString(queryText.length(), 4);
			String requestHeader = header.serialize();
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

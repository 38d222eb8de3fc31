package app.fund;

import app.stock.ui.RecordStoreHelper;

public class StockInfoQuery
{
    private RequestConfig header;
    public Entry[] entries;
    public Query query;
    public String resultMessage;
    public String resultCode;

    public class Query
    {
        public String stockCode;

        public Query()
        {
        }

        public String build() {
            return new StringBuffer().append(stockCode).append("\u0001").toString();
        }
    }

    public class Entry
    {
        public String buyPrice;
        public String buyVolume;
        public String sellPrice;
        public String sellVolume;
        public String part4;
        public String part5;
        public String part6;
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
        public String part18;
        public String part19;
        public String part20;
        public String part21;
        public String part22;
        public String part23;
        public String part24;
        public String part25;
        public String part26;
        public String part27;
        public String part28;
        public String part29;

        public Entry(byte[] data)
        {
            String[] fields = RecordStoreHelper.splitNullSeparated(data, 30);
            this.buyPrice = fields[0];
            this.buyVolume = fields[1];
            this.sellPrice = fields[2];
            this.sellVolume = fields[3];
            this.part4 = fields[4];
            this.part5 = fields[5];
            this.part6 = fields[6];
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
            this.part18 = fields[18];
            this.part19 = fields[19];
            this.part20 = fields[20];
            this.part21 = fields[21];
            this.part22 = fields[22];
            this.part23 = fields[23];
            this.part24 = fields[24];
            this.part25 = fields[25];
            this.part26 = fields[26];
            this.part27 = fields[27];
            this.part28 = fields[28];
            this.part29 = fields[29];
        }
    }

    public StockInfoQuery()
    {
        this.header = new RequestConfig();
        this.header.suffix = "22";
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
        try
        {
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

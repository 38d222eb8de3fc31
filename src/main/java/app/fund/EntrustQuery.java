package app.fund;

import app.stock.ui.RecordStoreHelper;

public class EntrustQuery
{
    private RequestConfig header;
    public Entry[] entries;
    public Query query;
    public String resultMessage;
    public String resultCode;

    public class Query
    {
        public String accountType;
        public String side;
        public String account;
        public String stockCode;
        public String mode;
        public String beginDate;
        public String password;
        public String entrustNo;
        public String market;

        public Query()
        {
        }

        public String build() {
            return new StringBuffer().append(accountType).append(account).append(password)
                .append(mode).append(market).append(side).append(stockCode)
                .append(entrustNo).append(beginDate).append("\u0001").toString();
        }
    }

    public class Entry
    {
        public String marker;
        public String stockName;
        public String entrustType;
        public String entrustCount;
        public String entrustPrice;
        public String part5;
        public String part6;
        public String part7;
        public String part8;
        public String dealStatus;
        public String part10;
        public String part11;
        public String part12;
        public String part13;

        public Entry(byte[] data)
        {
            String[] fields = RecordStoreHelper.splitNullSeparated(data, 14);
            this.marker = fields[0];
            this.stockName = fields[1];
            this.entrustType = fields[2];
            this.entrustCount = fields[3];
            this.entrustPrice = fields[4];
            this.part5 = fields[5];
            this.part6 = fields[6];
            this.part7 = fields[7];
            this.part8 = fields[8];
            this.dealStatus = fields[9];
            this.part10 = fields[10];
            this.part11 = fields[11];
            this.part12 = fields[12];
            this.part13 = fields[13];
        }
    }

    public EntrustQuery()
    {
        this.header = new RequestConfig();
        this.header.suffix = "05";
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
                this.entries[index].entrustType = entrustTypeName(this.entries[index].entrustType);
                this.entries[index].dealStatus = dealStatusName(this.entries[index].dealStatus);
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

    // maps a digit code to its display text
    public static String entrustTypeName(String code) {
        String result;
        if(code.equals("0")) {
            result = "买入";
        }
        else if(code.equals("1")) {
            result = "卖出";
        }
        else if(code.equals("2")) {
            result = "撤买";
        }
        else if(code.equals("3")) {
            result = "撤卖";
        }
        else if(code.equals("4")) {
            result = "配股";
        }
        else if(code.equals("5")) {
            result = "申购";
        }
        else if(code.equals("6")) {
            result = "转股";
        }
        else if(code.equals("7")) {
            result = "回售";
        }
        else if(code.equals("8")) {
            result = "指定交易";
        }
        else if(code.equals("9")) {
            result = "撤销指定";
        }
        else {
            result = "";
        }

        return result;
    }

    // maps a digit code to its display text
    public static String dealStatusName(String code) {
        String result;
        if(code.equals("0")) {
            result = "未报";
        }
        else if(code.equals("1")) {
            result = "待报";
        }
        else if(code.equals("2")) {
            result = "已报";
        }
        else if(code.equals("3")) {
            result = "已报待撤";
        }
        else if(code.equals("4")) {
            result = "部成待撤";
        }
        else if(code.equals("5")) {
            result = "部撤";
        }
        else if(code.equals("6")) {
            result = "已撤";
        }
        else if(code.equals("7")) {
            result = "部成";
        }
        else if(code.equals("8")) {
            result = "已成";
        }
        else if(code.equals("9")) {
            result = "废单";
        }
        else {
            result = "";
        }

        return result;
    }
}

package app.fund;

import app.stock.ui.RecordStoreHelper;

public class ListingFetch
{
    private RequestConfig seed;
    public ListingEntry[] entries;
    public ListingQuery query;
    public String token;
    public String name;

    public class ListingQuery
    {
        public String part0;
        public String part1;
        public String part2;
        public String part3;
        public String part4;
        public String part5;
        public String part6;
        public String part7;
        public String part8;

        public ListingQuery()
        {
        }

        public String build() {
            return new StringBuffer().append(part0).append(part2).append(part6)
                .append(part4).append(part8).append(part1).append(part3)
                .append(part7).append(part5).append("").toString();
        }
    }

    public class ListingEntry
    {
        public String part0;
        public String part1;
        public String part2;
        public String part3;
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

        public ListingEntry(byte[] data)
        {
            String[] fields = RecordStoreHelper.splitNullSeparated(data, 14);
            this.part0 = fields[0];
            this.part1 = fields[1];
            this.part2 = fields[2];
            this.part3 = fields[3];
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
        }
    }

    public ListingFetch()
    {
        this.seed = new RequestConfig();
        this.seed.suffix = "05";
        this.query = new ListingQuery();
        this.entries = null;
    }
    
	public void parse(byte[] data, int count) {
        if(count > data.length) {
            count = data.length;
        }
        this.entries = new ListingEntry[count];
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
                this.name = RecordStoreHelper.decodeFullWidth(RecordStoreHelper.toBytes(field));
            }
            else if(index == 1) {
                this.token = RecordStoreHelper.decodeFullWidth(RecordStoreHelper.toBytes(field));
                text = text.substring(pos + 2);
                break;
            }

            ++index;
            start = pos + 2;
            pos = text.indexOf(separator, start);
        }

        separator = "";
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
                this.entries[index] = new ListingEntry(RecordStoreHelper.toBytes(field));
                this.entries[index].part2 = mapPart2Code(this.entries[index].part2);
                this.entries[index].part9 = mapPart9Code(this.entries[index].part9);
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
			this.seed.checksum = RecordStoreHelper.padIntToString(queryText.length(), 4);
			String requestHeader = this.seed.serialize();
            byte[] envelope = RecordStoreHelper.toBytes(new StringBuffer().append(requestHeader).append(queryText).toString());

            HttpExchange exchange = new HttpExchange(envelope, RecordStoreHelper.lock);
            exchange.start();
            RecordStoreHelper.waitForLock();
			if(exchange.response != null) {
				this.seed.load(exchange.header);
				this.parse(exchange.response, Integer.parseInt(this.seed.code));
			}
        }
        catch(Exception e) {
        }
    }

    // maps a digit code to its display text
    public static String mapPart2Code(String code) {
        String result;
        if(code.equals("0")) {
            result = "";
        }
        else if(code.equals("1")) {
            result = "";
        }
        else if(code.equals("2")) {
            result = "";
        }
        else if(code.equals("3")) {
            result = "";
        }
        else if(code.equals("4")) {
            result = "";
        }
        else if(code.equals("5")) {
            result = "";
        }
        else if(code.equals("6")) {
            result = "";
        }
        else if(code.equals("7")) {
            result = "";
        }
        else if(code.equals("8")) {
            result = "";
        }
        else if(code.equals("9")) {
            result = "";
        }
        else {
            result = "";
        }

        return result;
    }

    // maps a digit code to its display text
    public static String mapPart9Code(String code) {
        String result;
        if(code.equals("0")) {
            result = "";
        }
        else if(code.equals("1")) {
            result = "";
        }
        else if(code.equals("2")) {
            result = "";
        }
        else if(code.equals("3")) {
            result = "";
        }
        else if(code.equals("4")) {
            result = "";
        }
        else if(code.equals("5")) {
            result = "";
        }
        else if(code.equals("6")) {
            result = "";
        }
        else if(code.equals("7")) {
            result = "";
        }
        else if(code.equals("8")) {
            result = "";
        }
        else if(code.equals("9")) {
            result = "";
        }
        else {
            result = "";
        }

        return result;
    }
}

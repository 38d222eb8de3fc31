package app.fund;

import app.stock.ui.RecordStoreHelper;

/**
 * 请求编号13
 *
 */
public class EntryListRequest {

    public class QueryBuilder {
        public String trackcode;
        public String trackname;
        public String sicksong;
        public String format;
        public String alltime;
        public String sindex;
        public String stimes;

        public String build() {
            return new StringBuffer().append(trackcode).append(trackname).append(sicksong).append(format).append(alltime).append(sindex).append(stimes).append("\1").toString();
        }
    }

    public class Entry {
        public String trackcode;
        public String trackname;
        public String tracktime;
        public String fsize;

        public Entry(byte []data){
            String[] parts = RecordStoreHelper.splitNullSeparated(data, 4);
            this.trackcode = parts[0];
            this.trackname = parts[1];
            this.tracktime = parts[2];
            this.fsize = parts[3];
        }
    }

    public String title;
    public String url;
    public Entry []items;

    private RequestConfig config =  new RequestConfig();
    public QueryBuilder query;

    public EntryListRequest() {
        config.suffix = "13";
        query = new QueryBuilder();
        items = null;
    }

    public void parse(byte []data, int length) {
        items = new Entry[length];
        String content = RecordStoreHelper.bytesToString(data);
        String key = "";
        int index = 0;

        int start = 0;
        int end = content.indexOf("\0\0", 0);
        while(end != -1){
            // 分隔符只在偶数位置有效
            int tempindex = end;
            while(end != -1 && (end - end/2*2 != 0)){
                end = content.indexOf("\0\0",tempindex+1);
                tempindex = end;
            }
            if(end != -1){
                String value = content.substring(start, end);
                if(index==0) {
                    this.title = RecordStoreHelper.decodeFullWidth(RecordStoreHelper.toBytes(value));
                } else if(index==1) {
                    this.url = RecordStoreHelper.decodeFullWidth(RecordStoreHelper.toBytes(value));

                    content = content.substring(end+2);
                    break;
                }
                index++;
                start = end+2;
                end = content.indexOf("\0\0", end+2);
            }
        }

        key = "";
        index = 0;
        start = 0;
        end = content.indexOf("\u0001\0", 0);
        while(end != -1){
            int tempindex = end;
            while(end != -1 && (end - end/2*2 != 0)){
                end = content.indexOf("\u0001\0",tempindex+1);
                tempindex = end;
            }
            if(end != -1){
                String value = content.substring(start, end);
                if(index < length) {
                    items[index]=new Entry(RecordStoreHelper.toBytes(value));
                }
                index++;
                start = end+2;
                end = content.indexOf("\u0001\0", end+2);
            }
        }
    }

    public void fetch() {
        try {
            String request = query.build();

            config.checksum = RecordStoreHelper.padIntToString(request.length(),4);
            String tempstr = config.serialize();
            request = tempstr + request;

            byte []pstring = RecordStoreHelper.toBytes(request);
            HttpExchange exchange = new HttpExchange(pstring, RecordStoreHelper.lock);
            exchange.start();
            RecordStoreHelper.waitForLock();

            if(exchange.response != null) {
                config.load(exchange.header);

                int count = Integer.parseInt(config.code);
                parse(exchange.response, count);
            }
        } catch (Exception e) {
        }
    }
}

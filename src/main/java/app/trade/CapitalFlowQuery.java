package app.trade;

import app.fund.HttpExchange;
import app.fund.RequestConfig;
import app.stock.ui.RecordStoreHelper;

/**
 * 请求编号11
 *
 */
public class CapitalFlowQuery {
    public class QueryBuilder {
        public String sessionKey;
        public String message;
        public String token;
        public String startDate;
        public String endDate;

        public String build() {
            return new StringBuffer().append(sessionKey).append(message).append(token).append(startDate).append(endDate).append("\1").toString();
        }
    }

    public class Section {
        public String type;
        public String date;
        public String summary;
        public String name;
        public String code;
        public String amount;
        public String balance;
        public String categuarantpcs;
        public String cateleftpcs;
        public String u;

        public Section(byte []data) {
            String[] parts = RecordStoreHelper.splitNullSeparated(data, 10);
            this.type = parts[0];
            this.date = parts[1];
            this.summary = parts[2];
            this.name = parts[3];
            this.code = parts[4];
            this.amount = parts[5];
            this.balance = parts[6];
            this.categuarantpcs = parts[7];
            this.cateleftpcs = parts[8];
            this.u = parts[9];
        }
    }
    
    public String title;
    public String url;
    public Section []items;

    private RequestConfig config =  new RequestConfig();
    public QueryBuilder query;

    public CapitalFlowQuery() {
        config.suffix = "11";
        query = new QueryBuilder();
        items = null;
    }

    public void parse(byte []data, int length) {
        items = new Section[length];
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
                    items[index]=new Section(RecordStoreHelper.toBytes(value));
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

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
        public String accountType;
        public String account;
        public String password;
        public String startDate;
        public String endDate;

        public String build() {
            return new StringBuffer().append(accountType).append(account).append(password).append(startDate).append(endDate).append("\1").toString();
        }
    }

    public class Record {
        public String type;
        public String date;
        public String summary;
        public String name;
        public String code;
        public String amount;
        public String balance;
        public String part7;
        public String part8;
        public String part9;

        public Record(byte []data) {
            String[] parts = RecordStoreHelper.splitNullSeparated(data, 10);
            this.type = parts[0];
            this.date = parts[1];
            this.summary = parts[2];
            this.name = parts[3];
            this.code = parts[4];
            this.amount = parts[5];
            this.balance = parts[6];
            this.part7 = parts[7];
            this.part8 = parts[8];
            this.part9 = parts[9];
        }
    }
    
    public String resultCode;
    public String resultMessage;
    public Record []items;

    private RequestConfig config =  new RequestConfig();
    public QueryBuilder query;

    public CapitalFlowQuery() {
        config.suffix = "11";
        query = new QueryBuilder();
        items = null;
    }

    public void parse(byte []data, int length) {
        items = new Record[length];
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
                    this.resultCode = RecordStoreHelper.decodeFullWidth(RecordStoreHelper.toBytes(value));
                } else if(index==1) {
                    this.resultMessage = RecordStoreHelper.decodeFullWidth(RecordStoreHelper.toBytes(value));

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
                    items[index]=new Record(RecordStoreHelper.toBytes(value));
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

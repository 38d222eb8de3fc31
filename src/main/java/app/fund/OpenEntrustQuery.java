package app.fund;

import app.stock.ui.RecordStoreHelper;

/**
 * 请求编号21
 *
 */
public class OpenEntrustQuery {
    public class QueryBuilder {
        public String accountType;
        public String account;
        public String password;
        public String argument;
        public String beginDate;

        public String build() {
            return new StringBuffer().append(accountType).append(account).append(password).append(argument).append(beginDate).append("\1").toString();
        }
    }

    public class Record {
        public String entrustNo;
        public String stockName;
        public String quantity;
        public String price;
        public String status;
        public String part5;
        public String part6;
        public String part7;
        public String part8;
        public String code;
        public String part10;
        public String part11;
        public String part12;
        public String part13;
    
        public Record(byte []data){
            String[] parts = RecordStoreHelper.splitNullSeparated(data, 14);
            this.entrustNo = parts[0];
            this.stockName = parts[1];
            this.quantity = parts[2];
            this.price = parts[3];
            this.status = parts[4];
            this.part5 = parts[5];
            this.part6 = parts[6];
            this.part7 = parts[7];
            this.part8 = parts[8];
            this.code = parts[9];
            this.part10 = parts[10];
            this.part11 = parts[11];
            this.part12 = parts[12];
            this.part13 = parts[13];
        }
    }
    
    public String resultCode;
    public String resultMessage;
    public Record []items;
    
    private RequestConfig config =  new RequestConfig();
    public QueryBuilder query;

    public OpenEntrustQuery() {
        config.suffix = "21";
        query = new QueryBuilder();
        items = null;
    }

    public void parse(byte []data, int length){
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

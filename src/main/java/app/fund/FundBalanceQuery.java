package app.fund;

import app.stock.ui.RecordStoreHelper;

/**
 * 请求编号04
 *
 */
public class FundBalanceQuery {
    public class Item {
        public String typeCode;
        public String balance;
        public String available;
        public String withdrawable;
        public String totalAssets;

        public Item(byte []data){
            String[] parts = RecordStoreHelper.splitNullSeparated(data, 5);
            this.typeCode = parts[0];
            this.balance = parts[1];
            this.available = parts[2];
            this.withdrawable = parts[3];
            this.totalAssets = parts[4];
        }
    }

    public class Query {
        public String accountType;
        public String extra;
        public String account;
        public String password;

        public String build() {
            return new StringBuffer().append(accountType).append(account).append(password).append(extra).append("\1").toString();
        }
    }

    public String resultCode;
    public String resultMessage;
    public Item []items;

    private RequestConfig config =  new RequestConfig();

    public Query query;

    public FundBalanceQuery() {
        config.suffix = "04";
        query = new Query();
        items = null;
    }

    public void parse(byte []data, int length){
        items = new Item[length];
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
                    items[index]=new Item(RecordStoreHelper.toBytes(value));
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

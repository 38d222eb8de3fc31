package app.stock.trade;

import app.fund.HttpExchange;
import app.fund.RequestConfig;
import app.stock.ui.RecordStoreHelper;

/**
 * 请求编号01
 *
 */
public class EntrustSubmit {
    public class QueryBuilder {
        public String token;
        public String appKey;
        public String version;
        public String stockCode;
        public String flag;
        public String quantity;
        public String entrustCode;

        public String build() {
            return new StringBuffer().append(token).append(appKey).append(version).append(stockCode).append(flag).append(quantity).
                    append(entrustCode).append("\1").toString();
        }
    }

    public class Header {
        public String code;
        public String message;
        public String maxrestore;
        public String f1;
        public String ad;
        public String date;
        public String length;

        public Header(byte[] data) {
            String[] parts = RecordStoreHelper.splitNullSeparated(data, 7);
            this.code = parts[0];
            this.message = parts[1];
            this.maxrestore = parts[2];
            this.f1 = parts[3];
            this.ad = parts[4];
            this.date = parts[5];
            this.length = parts[6];
        }
    }

    private RequestConfig config = new RequestConfig();

    public QueryBuilder query;
    public Header result;

    public EntrustSubmit() {
        config.suffix = "01";
        query = new QueryBuilder();
        result = null;
    }

    public void fetch() {
        HttpExchange exchange;
        try {
            String request = query.build();

            config.checksum = RecordStoreHelper.padIntToString(request.length(), 4);
            String tempstr = config.serialize();
            request = tempstr + request;
            byte []pstring = RecordStoreHelper.toBytes(request);
            exchange = new HttpExchange(pstring, RecordStoreHelper.lock);
            exchange.start();
            RecordStoreHelper.waitForLock();

            if(exchange.response != null) {
                config.load(exchange.header);
                result = new Header(exchange.response);
            }
        } catch (Exception e) {
        }
    }
}

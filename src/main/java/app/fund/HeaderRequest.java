package app.fund;

import app.stock.ui.RecordStoreHelper;

/**
 * 请求编号01
 *
 */
public class HeaderRequest {
    public class QueryBuilder {
        public String placename;
        public String osversion;
        public String buildver;
        public String userinfo;
        public String apptype;
        public String pushid;
        public String passwd;

        public String build() {
            return new StringBuffer().append(placename).append(osversion).append(buildver).append(userinfo).append(apptype).append(pushid).
                    append(passwd).append("\1").toString();
        }
    }

    public class Header {
        public String type;
        public String cansign;
        public String maxrestore;
        public String f1;
        public String ad;
        public String date;
        public String length;

        public Header(byte[] data) {
            String[] parts = RecordStoreHelper.splitNullSeparated(data, 7);
            this.type = parts[0];
            this.cansign = parts[1];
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

    public HeaderRequest() {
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

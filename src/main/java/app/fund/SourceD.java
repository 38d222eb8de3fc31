package app.fund;

import app.stock.ui.RecordStoreHelper;

/**
 * 请求编号07
 *
 */
public class SourceD {
    public class QueryBuilder {
        public String sessionKey;
        public String account;
        public String password;

        public String build() {
            return new StringBuffer().append(sessionKey).append(account).append(password).append("\1").toString();
        }
    }

    public class Response {
        public String code;
        public String message;
        public String sicksong;
        public String downloadtype;
        public String gr;
        public String ur;
        public String l1;
        public String l2;
        public String roteloop;
        public String groupcount;
        public String uploader;
        public String validstatus;
        public String codetype;
        public String codetime;
        public String edstime;
        public String length;
        public String pcsrc;
        public String fsize;
        public String channels;
        public String f2;
        public String extra;

        public Response(byte []data){
            String[] parts = RecordStoreHelper.splitNullSeparated(data, 21);
            this.code = parts[0];
            this.message = parts[1];
            this.sicksong = parts[2];
            this.downloadtype = parts[3];
            this.gr = parts[4];
            this.ur = parts[5];
            this.l1 = parts[6];
            this.l2 = parts[7];
            this.roteloop = parts[8];
            this.groupcount = parts[9];
            this.uploader = parts[10];
            this.validstatus = parts[11];
            this.codetype = parts[12];
            this.codetime = parts[13];
            this.edstime = parts[14];
            this.length = parts[15];
            this.pcsrc = parts[16];
            this.fsize = parts[17];
            this.channels = parts[18];
            this.f2 = parts[19];
            this.extra = parts[20];
        }
    }

    private RequestConfig config =  new RequestConfig();

    public Response result;
    public QueryBuilder query;

    public SourceD() {
        config.suffix = "07";
        query = new QueryBuilder();
        result = null;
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

                result = new Response(exchange.response);
            }
        } catch (Exception e) {
        }
    }
}

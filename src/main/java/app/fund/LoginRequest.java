package app.fund;

import app.stock.ui.RecordStoreHelper;

/**
 * 请求编号07
 *
 */
public class LoginRequest {
    public class QueryBuilder {
        public String accountType;
        public String account;
        public String password;

        public String build() {
            // Fields are appended in this fixed order and ended by "\1". A null field is appended
            // as the text "null".
            return new StringBuffer().append(accountType).append(account).append(password).append("\1").toString();
        }
    }

    public class Response {
        public String code;
        public String message;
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
        public String part14;
        public String part15;
        public String part16;
        public String part17;
        public String part18;
        public String part19;
        public String part20;

        public Response(byte []data){
            String[] parts = RecordStoreHelper.splitNullSeparated(data, 21);
            this.code = parts[0];
            this.message = parts[1];
            this.part2 = parts[2];
            this.part3 = parts[3];
            this.part4 = parts[4];
            this.part5 = parts[5];
            this.part6 = parts[6];
            this.part7 = parts[7];
            this.part8 = parts[8];
            this.part9 = parts[9];
            this.part10 = parts[10];
            this.part11 = parts[11];
            this.part12 = parts[12];
            this.part13 = parts[13];
            this.part14 = parts[14];
            this.part15 = parts[15];
            this.part16 = parts[16];
            this.part17 = parts[17];
            this.part18 = parts[18];
            this.part19 = parts[19];
            this.part20 = parts[20];
        }
    }

    private RequestConfig config =  new RequestConfig();

    public Response result;
    public QueryBuilder query;

    public LoginRequest() {
        config.suffix = "07";
        query = new QueryBuilder();
        result = null;
    }

    public void fetch() {
        // Any exception is swallowed, so on failure or a null response the result stays null.
        try {
            String request = query.build();

            // The checksum is the length of the query alone, taken before the header is prepended,
            // and it must be set before serialize() so the header carries it.
            config.checksum = RecordStoreHelper.padIntToString(request.length(),4);
            String tempstr = config.serialize();
            request = tempstr + request;

            byte []pstring = RecordStoreHelper.toBytes(request);
            HttpExchange exchange = new HttpExchange(pstring, RecordStoreHelper.lock);
            exchange.start();
            // The response is read only after this wait returns.
            RecordStoreHelper.waitForLock();

            if(exchange.response != null) {
                config.load(exchange.header);

                // The whole response becomes one 21-field record, with the code first and the
                // message second. The header code is not used as a record count here.
                result = new Response(exchange.response);
            }
        } catch (Exception e) {
        }
    }
}

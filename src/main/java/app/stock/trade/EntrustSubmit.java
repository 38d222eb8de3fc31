/*
 * Sends request number 01 and reads back a single seven-field reply rather than a list: fetch
 * builds the body from query, puts the RequestConfig header carrying its length in front, runs an
 * HttpExchange and waits on the shared lock before reading the reply.
 */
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
        public String accountType;
        public String account;
        public String password;
        public String stockCode;
        public String side;
        public String quantity;
        public String price;

        /**
         * Fields are joined with no separators between them and end with byte 0x01; any field left
         * unset is appended as the text "null".
         */
        public String build() {
            return new StringBuffer().append(accountType).append(account).append(password).append(stockCode).append(side).append(quantity).
                    append(price).append("\1").toString();
        }
    }

    public class Response {
        public String code;
        public String message;
        public String part2;
        public String part3;
        public String part4;
        public String date;
        public String part6;

        public Response(byte[] data) {
            String[] parts = RecordStoreHelper.splitNullSeparated(data, 7);
            this.code = parts[0];
            this.message = parts[1];
            this.part2 = parts[2];
            this.part3 = parts[3];
            this.part4 = parts[4];
            this.date = parts[5];
            this.part6 = parts[6];
        }
    }

    private RequestConfig config = new RequestConfig();

    public QueryBuilder query;
    public Response result;

    public EntrustSubmit() {
        config.suffix = "01";
        query = new QueryBuilder();
        result = null;
    }

    /**
     * Any exception is swallowed, and when no response arrives result keeps whatever value it held
     * before the call.
     */
    public void fetch() {
        HttpExchange exchange;
        try {
            String request = query.build();

            // The header records the body length, so the body has to be built before the header is
            // serialized.
            config.checksum = RecordStoreHelper.padIntToString(request.length(), 4);
            String tempstr = config.serialize();
            request = tempstr + request;
            byte []pstring = RecordStoreHelper.toBytes(request);
            exchange = new HttpExchange(pstring, RecordStoreHelper.lock);
            exchange.start();
            RecordStoreHelper.waitForLock();

            if(exchange.response != null) {
                config.load(exchange.header);
                // Unlike the list queries, no item count is read from the header; the whole
                // response is split as one record.
                result = new Response(exchange.response);
            }
        } catch (Exception e) {
        }
    }
}

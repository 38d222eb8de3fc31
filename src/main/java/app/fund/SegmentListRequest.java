package app.fund;

import app.stock.ui.RecordStoreHelper;

/**
 * 请求编号20
 *
 */
public class SegmentListRequest {
    public class QueryBuilder {
        public String starttime;
        public String keycode;
        public String keyword;
        public String entername;

        public String build() {
            return new StringBuffer().append(starttime).append(keycode).append(keyword).append(entername).append("\1").toString();
        }
    }

    public class Segment {
        public String name;
        public String url;
        public String segmentnum;
        public String number;
        public String maxid;
        public String sts;
        public String songname;
        public String cname;
        public String songid;
        public String albumid;
        public String svnm;
        public String sigurl;
        public String dsigurl;
        
        public Segment(byte []data){
            String[] parts = RecordStoreHelper.splitNullSeparated(data, 13);
            this.name = parts[0];
            this.url = parts[1];
            this.segmentnum = parts[2];
            this.number = parts[3];
            this.maxid = parts[4];
            this.sts = parts[5];
            this.songname = parts[6];
            this.cname = parts[7];
            this.songid = parts[8];
            this.albumid = parts[9];
            this.svnm = parts[10];
            this.sigurl = parts[11];
            this.dsigurl = parts[12];
        }
    }

    public String title;
    public String url;
    public Segment []items;
    
    private RequestConfig config =  new RequestConfig();
    public QueryBuilder query;

    public SegmentListRequest() {
        config.suffix = "20";
        query = new QueryBuilder();
        items = null;
    }

    public void parse(byte []data, int length) {
        items = new Segment[length];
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
                    items[index]=new Segment(RecordStoreHelper.toBytes(value));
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

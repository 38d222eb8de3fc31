/*
 * Holds the header of a request or reply: ten text fields that serialize joins in order, each
 * followed by a NUL, and that load reads back from a fixed 70-byte reply header. Request classes
 * create one with defaults, set suffix to their request number and checksum to their body length,
 * then serialize it ahead of the body and reload it from the reply.
 */
package app.fund;

import app.stock.ui.RecordStoreHelper;

public class RequestConfig {

    public String mode;
    public String region;
    public String version;
    public String nonce;
    public String seed;
    public String suffix;
    public String code;         // 返回结果中列表的条数
    public String flag;
    public String key;
    /**
     * Callers set this to the body length padded to four characters just before serialize, so it
     * must be set again whenever the body changes.
     */
    public String checksum;

    public RequestConfig(byte []data) {
        load(data);
    }

    /**
     * Defaults for an outgoing request; suffix and checksum stay null here, so serialize appends
     * the text "null" for them unless the caller sets both first.
     */
    public RequestConfig() {
        this.mode = "C";
        this.region = "R";
        this.version = "0";
        this.nonce = RecordStoreHelper.getBranchCode();
        this.seed = "012345678901234567890123";
        this.code = "0001";
        this.flag = "0";
        this.key = "0123456789012345";
    }

    public String serialize() {
        return new StringBuffer().append(this.mode).append("\0")
                .append(this.region).append("\0")
                .append(this.version).append("\0")
                .append(this.nonce).append("\0")
                .append(this.seed).append("\0")
                .append(this.suffix).append("\0")
                .append(this.code).append("\0")
                .append(this.flag).append("\0")
                .append(this.key).append("\0")
                .append(this.checksum).append("\0")
                .toString();
    }

    /**
     * Fields sit at fixed offsets with one separator byte after each: mode 0, region 2, version 4,
     * nonce 6–11, seed 13–36, suffix 38–39, code 41–44, flag 46, key 48–63 and checksum 65–68,
     * with byte 69 as the last separator, which is why exactly 70 bytes are expected.
     */
    public void load(byte []config) {
        // 长度不符时按全零报文解析
        if(config.length != 70) {
            // Any other length, including an empty header, is swapped for 70 zero bytes so the
            // copies below never run past the end.
            config = new byte[70];
        }

        int start = 0;

        byte []temp1 = new byte[1];
        System.arraycopy(config, start, temp1, 0, 1);
        this.mode = RecordStoreHelper.bytesToString(temp1);

        start = start+2;
        byte []temp2 = new byte[1];
        System.arraycopy(config, start, temp2, 0, 1);
        this.region = RecordStoreHelper.bytesToString(temp2);

        start = start+2;
        byte []temp3 = new byte[1];
        System.arraycopy(config, start, temp3, 0, 1);
        this.version = RecordStoreHelper.bytesToString(temp3);

        start = start+2;
        byte []temp4 = new byte[6];
        System.arraycopy(config, start, temp4, 0, 6);
        this.nonce = RecordStoreHelper.bytesToString(temp4);

        start = start+7;
        byte []temp5 = new byte[24];
        System.arraycopy(config, start, temp5, 0, 24);
        this.seed = RecordStoreHelper.bytesToString(temp5);

        start = start+25;
        byte []temp6 = new byte[2];
        System.arraycopy(config, start, temp6, 0, 2);
        this.suffix = RecordStoreHelper.bytesToString(temp6);

        start = start+3;
        byte []temp7 = new byte[4];
        System.arraycopy(config, start, temp7, 0, 4);
        this.code = RecordStoreHelper.bytesToString(temp7);

        start = start+5;
        byte []temp8 = new byte[1];
        System.arraycopy(config, start, temp8, 0, 1);
        this.flag = RecordStoreHelper.bytesToString(temp8);

        start = start+2;
        byte []temp9 = new byte[16];
        System.arraycopy(config, start, temp9, 0, 16);
        this.key = RecordStoreHelper.bytesToString(temp9);

        start = start+17;
        byte []temp10 = new byte[4];
        System.arraycopy(config, start, temp10, 0, 4);
        this.checksum = RecordStoreHelper.bytesToString(temp10);
    }
}

/*
 * Holds one candlestick bar as six ints (time, open, high, low, close, volume) and converts it to
 * and from a fixed 24-byte block. The byte constructor and toBytes use the same field order and
 * the same ByteUtils order flag 0. The read offsets 0, 4, 8, 12, 16 and 20 in one must therefore
 * match the part order in the other. byteSize reports this fixed width, which DailyLineData uses
 * to step through consecutive records.
 */
package app.stock.quote;

public class KlineRecord {
    private int time;
    private int open;
    private int high;
    private int low;
    private int close;
    private int volume;

    /**
     * Reads six ints at 4-byte steps from offset, so data must hold at least offset + 24 bytes.
     */
    public KlineRecord(byte[] data, int offset) {
        time = ByteUtils.readIntOrdered(data, offset, 0);
        open = ByteUtils.readIntOrdered(data, offset + 4, 0);
        high = ByteUtils.readIntOrdered(data, offset + 8, 0);
        low = ByteUtils.readIntOrdered(data, offset + 12, 0);
        close = ByteUtils.readIntOrdered(data, offset + 16, 0);
        volume = ByteUtils.readIntOrdered(data, offset + 20, 0);
    }

    public KlineRecord(int time, int open, int high, int low, int close, int volume) {
        this.time = time;
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.volume = volume;
    }

    /**
     * Each of the six parts is 4 bytes, which gives the 24 bytes that byteSize reports.
     */
    public byte[] toBytes() {
        byte[][] parts = new byte[6][];
        parts[0] = ByteUtils.intToBytes(this.time, 0);
        parts[1] = ByteUtils.intToBytes(this.open, 0);
        parts[2] = ByteUtils.intToBytes(this.high, 0);
        parts[3] = ByteUtils.intToBytes(this.low, 0);
        parts[4] = ByteUtils.intToBytes(this.close, 0);
        parts[5] = ByteUtils.intToBytes(this.volume, 0);
        return ByteUtils.concatAll(parts);
    }

    public int getClose() {
        return this.close;
    }

    public int getVolume() {
        return this.volume;
    }

    public int getHigh() {
        return this.high;
    }

    public int getLow() {
        return this.low;
    }

    public int getOpen() {
        return this.open;
    }

    public int getTime() {
        return this.time;
    }

    /**
     * Static because every record has the same width; changing the field list means changing this
     * value and both converters.
     */
    public static final int byteSize() {
        return 24;
    }

    public void setClose(int close) {
        this.close = close;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * Values are printed raw, with no price scaling or date formatting.
     */
    public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append(" 时间:");
        builder.append(this.time);
        builder.append(" 开盘价:");
        builder.append(this.open);
        builder.append(" 最高价:");
        builder.append(this.high);
        builder.append(" 最低价:");
        builder.append(this.low);
        builder.append(" 收盘价:");
        builder.append(this.close);
        builder.append(" 总量:");
        builder.append(this.volume);
        return builder.toString();
    }
}

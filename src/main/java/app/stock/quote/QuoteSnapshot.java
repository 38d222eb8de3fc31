/*
 * Holds one trade detail row and converts it to and from a fixed 18-byte block. The row is
 * minutesElapsed as a short, then last price, total volume, bid price and ask price as ints. The
 * byte constructor, toBytes and byteSize all share this layout, so changing a field means changing
 * all three.
 */
package app.stock.quote;

public class QuoteSnapshot {
    private short minutesElapsed;
    private int lastPrice;
    private int totalVolume;
    private int bidPrice;
    private int askPrice;

    public QuoteSnapshot(byte[] data, int offset) {
        // The leading short takes 2 bytes, so the four ints start at offsets 2, 6, 10 and 14.
        minutesElapsed = ByteUtils.readShortOrdered(data, offset, 0);
        lastPrice = ByteUtils.readIntOrdered(data, offset + 2, 0);
        totalVolume = ByteUtils.readIntOrdered(data, offset + 6, 0);
        bidPrice = ByteUtils.readIntOrdered(data, offset + 10, 0);
        askPrice = ByteUtils.readIntOrdered(data, offset + 14, 0);
    }

    public QuoteSnapshot(short minutesElapsed, int lastPrice, int totalVolume, int bidPrice, int askPrice) {
        this.minutesElapsed = minutesElapsed;
        this.lastPrice = lastPrice;
        this.totalVolume = totalVolume;
        this.bidPrice = bidPrice;
        this.askPrice = askPrice;
    }

    public int getBidPrice() {
        return this.bidPrice;
    }

    /**
     * Writes the parts in the same order the byte constructor reads them: 2 + 4 × 4 = 18 bytes.
     */
    public byte[] toBytes() {
        byte[][] parts = new byte[5][];
        parts[0] = ByteUtils.shortToBytes(this.minutesElapsed, 0);
        parts[1] = ByteUtils.intToBytes(this.lastPrice, 0);
        parts[2] = ByteUtils.intToBytes(this.totalVolume, 0);
        parts[3] = ByteUtils.intToBytes(this.bidPrice, 0);
        parts[4] = ByteUtils.intToBytes(this.askPrice, 0);
        return ByteUtils.concatAll(parts);
    }

    public int getLastPrice() {
        return this.lastPrice;
    }

    public int getTotalVolume() {
        return this.totalVolume;
    }

    public int getAskPrice() {
        return this.askPrice;
    }

    /**
     * 2 bytes for minutesElapsed plus four 4-byte ints.
     */
    public static final int byteSize() {
        return 18;
    }

    public void setBidPrice(int bidPrice) {
        this.bidPrice = bidPrice;
    }

    public void setTotalVolume(int totalVolume) {
        this.totalVolume = totalVolume;
    }

    public void setLastPrice(int lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setAskPrice(int askPrice) {
        this.askPrice = askPrice;
    }

    public void setMinutesElapsed(short minutesElapsed) {
        this.minutesElapsed = minutesElapsed;
    }

    public short getMinutesElapsed() {
        return this.minutesElapsed;
    }

    /**
     * Values are printed raw; the label describes minutesElapsed as minutes since the market
     * opened.
     */
    public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append(" 当前时间（距开盘分钟数）:");
        builder.append(this.minutesElapsed);
        builder.append(" 最新价:");
        builder.append(this.lastPrice);
        builder.append(" 现在总手:");
        builder.append(this.totalVolume);
        builder.append(" 委买价:");
        builder.append(this.bidPrice);
        builder.append(" 委卖价:");
        builder.append(this.askPrice);
        return builder.toString();
    }
}

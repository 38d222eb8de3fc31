/*
 * Holds one price and volume pair and converts it to and from an 8-byte block, price first, using
 * ByteUtils order flag 0 in both directions.
 */
package app.stock.quote;

public class PriceLevel {
    private int price;
    private int volume;

    /**
     * data must hold at least offset + 8 bytes.
     */
    public PriceLevel(byte[] data, int offset) {
        price = ByteUtils.readIntOrdered(data, offset, 0);
        volume = ByteUtils.readIntOrdered(data, offset + 4, 0);
    }

    /**
     * Reads the pair from the start of data.
     */
    public PriceLevel(byte[] data) {
        this(data, 0);
    }

    public PriceLevel(int price, int volume) {
        this.price = price;
        this.volume = volume;
    }

    public byte[] toBytes() {
        byte[][] parts = new byte[2][];
        parts[0] = ByteUtils.intToBytes(this.price, 0);
        parts[1] = ByteUtils.intToBytes(this.volume, 0);
        return ByteUtils.concatAll(parts);
    }

    public int getPrice() {
        return this.price;
    }

    public int getVolume() {
        return this.volume;
    }

    /**
     * Two 4-byte ints, matching the two parts that toBytes writes.
     */
    public static final int recordSize() {
        return 8;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append(" 价格:");
        builder.append(this.price);
        builder.append(" 总量:");
        builder.append(this.volume);
        return builder.toString();
    }
}

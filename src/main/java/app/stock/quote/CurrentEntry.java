/*
 * Pairs a 4-byte big-endian int with a StockQuote. Parsing reads the int at offset and the quote
 * straight after it, toBytes writes them in the same order, and size() gives the fixed length of 4
 * plus the quote size.
 */
package app.stock.quote;

public class CurrentEntry {
    private int current;

    private StockQuote entry;

    public CurrentEntry(byte[] data, int offset) {
        current = ByteUtils.readIntOrdered(data, offset, 0);
        // The quote begins right after the four int bytes, so data must hold size() bytes from
        // offset.
        entry = new StockQuote(data, offset + 4);
    }

    public CurrentEntry(int current, StockQuote entry) {
        this.current = current;
        this.entry = entry;
    }

    public byte[] toBytes() {
        byte[][] ary = new byte[2][];
        ary[0] = ByteUtils.intToBytes(current, 0);
        ary[1] = entry.toBytes();
        return ByteUtils.concatAll(ary);
    }

    public int getCurrent() {
        return current;
    }

    public StockQuote getEntry() {
        return entry;
    }

    public static final int size() {
        return 4 + StockQuote.getSize();
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setEntry(StockQuote entry) {
        this.entry = entry;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(" Current:");
        buffer.append(current);
        buffer.append(entry.toString());
        return buffer.toString();
    }
}

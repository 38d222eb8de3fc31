/*
 * Parses and rebuilds one numbered quote entry: a two-byte position number, a VolumeSnapshot, then
 * a StockQuote, laid out back to back. The byte-array constructor reads the parts in that order
 * and toBytes writes them in the same order. getSize adds their lengths.
 */
package app.stock.quote;

/**
 * 带序号的行情条目
 */
public class QuoteEntry {
    /**
     * 第几个
     */
    private short index;
    /**
     * 头部
     */
    private VolumeSnapshot header;
    /**
     * 行情快照
     */
    private StockQuote quote;

    public QuoteEntry(byte[] bytes, int offset) {
        this.index = ByteUtils.readShortOrdered(bytes, offset, 0);
        // The snapshot starts right after the two-byte number.
        this.header = new VolumeSnapshot(bytes, offset + 2);
        // The StockQuote offset skips the number and the snapshot's size, so VolumeSnapshot.size()
        // must match what its own constructor consumes.
        this.quote = new StockQuote(bytes, offset + 2 + VolumeSnapshot.size());
    }

    public QuoteEntry(short index, VolumeSnapshot header, StockQuote quote) {
        super();
        this.index = index;
        this.header = header;
        this.quote = quote;
    }

    public byte[] toBytes() {
        byte[][] array = new byte[3][];
        array[0] = ByteUtils.shortToBytes(index, 0);
        array[1] = header.toBytes();
        array[2] = quote.toBytes();
        return ByteUtils.concatAll(array);
    }

    /**
     * 第几个
     */
    public short getIndex() {
        return index;
    }

    /**
     * 行情快照
     */
    public StockQuote getQuote() {
        return quote;
    }

    /**
     * 头部
     */
    public VolumeSnapshot getHeader() {
        return header;
    }

    /**
     * 协议长度
     */
    public static final int getSize() {
        // A fixed size, since both nested parts report static sizes.
        return 2 + VolumeSnapshot.size() + StockQuote.getSize();
    }

    /**
     * 第几个
     */
    public void setIndex(short index) {
        this.index = index;
    }

    /**
     * 行情快照
     */
    public void setQuote(StockQuote quote) {
        this.quote = quote;
    }

    /**
     * 头部
     */
    public void setHeader(VolumeSnapshot header) {
        this.header = header;
    }

    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append(" Index:");
        buff.append(index);
        buff.append(header.toString());
        buff.append(quote.toString());
        return buff.toString();
    }
}

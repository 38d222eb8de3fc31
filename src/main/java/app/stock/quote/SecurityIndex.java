/*
 * A fixed-size record holding a 2-byte index value, a 4-byte current value and a StockQuote, in
 * that order and big-endian. The byte constructors parse it from an offset, and toBytes writes the
 * same layout back, so the two mirror each other.
 */
package app.stock.quote;

/**
 * <p>
 * <b>个股当前行情报文数据</b>
 * </p>
 */
public class SecurityIndex {
    private int current;

    private short indexValue;

    private StockQuote data;

    public SecurityIndex(byte[] bytes, int offset) {
        // Fields sit at offsets 0, 2 and 6 from offset; the index is a signed short, so values
        // over 32767 read back negative.
        indexValue = ByteUtils.readShortOrdered(bytes, offset, 0);
        current = ByteUtils.readIntOrdered(bytes, offset + 2, 0);
        data = new StockQuote(bytes, offset + 6);
    }

    public SecurityIndex(byte[] bytes) {
        this(bytes, 0);
    }

    public SecurityIndex(short indexValue, int current, StockQuote data) {
        this.indexValue = indexValue;
        this.current = current;
        this.data = data;
    }

    /**
     * 组建数据包
     * 
     * @return 数据包
     */
    public byte[] toBytes() {
        byte[][] ary = new byte[3][];
        ary[0] = ByteUtils.shortToBytes(indexValue, 0);
        ary[1] = ByteUtils.intToBytes(current, 0);
        ary[2] = data.toBytes();
        return ByteUtils.concatAll(ary);
    }

    /**
     * 获取Current值
     * 
     * @return Current值
     */
    public int getCurrent() {
        return current;
    }

    /**
     * 获取证券索引值
     * 
     * @return 证券索引值
     */
    public short getIndexValue() {
        return indexValue;
    }

    /**
     * 获取证券数据
     * 
     * @return 证券数据
     */
    public StockQuote getStock() {
        return data;
    }

    public static final int size() {
        // Adds 2 index bytes, 4 current bytes and the quote's size, matching the offsets read in
        // the constructor.
        return 2 + 4 + StockQuote.getSize();
    }

    /**
     * 设置Current值
     */
    public void setCurrent(int current) {
        this.current = current;
    }

    /**
     * 设置证券索引值
     */
    public void setIndexValue(short indexValue) {
        this.indexValue = indexValue;
    }

    /**
     * 设置证券数据
     */
    public void setData(StockQuote data) {
        this.data = data;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(" 证券索引值:");
        buffer.append(indexValue);
        buffer.append(" Current:");
        buffer.append(current);
        // A null quote throws NullPointerException here and in toBytes.
        buffer.append(data.toString());
        return buffer.toString();
    }
}

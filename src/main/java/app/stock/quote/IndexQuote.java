/*
 * Reads and writes an index snapshot packet made of a 20-byte QueryHeader, a two-byte count and
 * one SecurityIndex body. The byte-array constructor parses the three parts in that order from a
 * given offset. toBytes writes them back in the same order, so a parsed packet turns back into the
 * same layout. getSize gives the fixed length of that layout.
 */
package app.stock.quote;

/**
 * 指数快照
 * 
 * QueryHeader 请求包的头部
 * short SecurityIndex的数量
 * SecurityIndex 请求包的内容
 */
public class IndexQuote {
    /**
     * 请求包的头部
     */
    private QueryHeader header;

    private short count;

    private SecurityIndex block;

    public IndexQuote(byte[] srcByte, int index) {
        header = new QueryHeader(srcByte, index);
        // The count sits right after the 20-byte header, at index + 20.
        this.count = ByteUtils.readShortOrdered(srcByte, index + QueryHeader.getHeaderSize(), 0);
        // Only one SecurityIndex is parsed, at index + 22, whatever value count holds.
        block = new SecurityIndex(srcByte, index + QueryHeader.getHeaderSize() + 2);
    }

    public IndexQuote(byte[] srcByte) {
        this(srcByte, 0);
    }

    public IndexQuote(QueryHeader header, short count, SecurityIndex block) {
        super();
        this.header = header;
        this.count = count;
        this.block = block;
    }

    public byte[] toBytes() {
        byte[][] array = new byte[3][];
        array[0] = header.toBytes();
        // The count is written between the header and the body, so the output matches the order
        // the constructor reads.
        array[1] = ByteUtils.shortToBytes(count, 0);
        array[2] = block.toBytes();
        return ByteUtils.concatAll(array);
    }

    /**
     * 请求包的头部
     */
    public QueryHeader getHeader() {
        return header;
    }

    /**
     * 请求包的内容
     */
    public SecurityIndex getBlock() {
        return block;
    }

    public short getCount() {
        return count;
    }

    public static final int getSize() {
        return QueryHeader.getHeaderSize() + 2 + SecurityIndex.size();
    }

    /**
     * 请求包的头部
     */
    public void setHeader(QueryHeader header) {
        this.header = header;
    }

    /**
     * 请求包的内容
     */
    public void setBlock(SecurityIndex block) {
        this.block = block;
    }

    public void setCount(short count) {
        this.count = count;
    }

    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append(header.toString());
        buff.append(" size:");
        buff.append(count);
        buff.append(block.toString());
        return buff.toString();
    }
}

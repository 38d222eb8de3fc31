/*
 * Per-minute price records for one stock, parsed from or written to a packet laid out as
 * QueryHeader, 2-byte count, StockInfo, 4-byte base price, then count fixed-size PriceLevel
 * records. The byte constructor reads each part at offsets summed from the part sizes, and toBytes
 * writes the parts back in the same order. size() gives the byte total.
 */
package app.stock.quote;

public class TimeShareData {
    private StockInfo info;
    private QueryHeader header;
    private PriceLevel[] records;
    private short count;
    private int basePrice;

    public TimeShareData(byte[] data) {
        this(data, 0);
    }

    public TimeShareData(byte[] data, int offset) {
        header = new QueryHeader(data, offset);

        // count is a signed short, so a negative value makes the records allocation throw
        // NegativeArraySizeException.
        count = ByteUtils.readShortOrdered(data, offset
                + QueryHeader.getHeaderSize(), 0);

        info = new StockInfo(data, offset + QueryHeader.getHeaderSize() + 2);

        // From here on, offset points at the base price, and record i starts 4 + i ×
        // PriceLevel.recordSize() bytes after it.
        offset = offset + QueryHeader.getHeaderSize() + 2
                + StockInfo.byteSize();

        // 分时明细
        records = new PriceLevel[count];

        basePrice = ByteUtils.readIntOrdered(data, offset, 0);

        for (int i = 0; i < count; i++) {
            records[i] = new PriceLevel(data, offset + 4 + i
                    * PriceLevel.recordSize());
        }
    }

    public TimeShareData(QueryHeader header, short count, StockInfo info,
            PriceLevel[] records) {
        this.header = header;
        this.count = count;
        this.info = info;
        // This constructor leaves basePrice at 0, so toBytes then writes four zero bytes for it.
        this.records = records;
    }

    public byte[] toBytes() {
        byte[][] data = new byte[5][];
        data[0] = header.toBytes();
        data[1] = ByteUtils.shortToBytes(count, 0);
        data[2] = info.toBytes();
        data[3] = ByteUtils.intToBytes(basePrice, 0);

        data[4] = new byte[0];
        // Loops to count, not records.length, so count must not exceed the array's length.
        for (int i = 0; i < count; i++) {
            data[4] = ByteUtils.concat(data[4], records[i].toBytes());
        }

        return ByteUtils.concatAll(data);
    }

    public StockInfo getInfo() {
        return info;
    }

    public QueryHeader getHeader() {
        return header;
    }

    public PriceLevel[] getRecords() {
        return records;
    }

    public short getCount() {
        return count;
    }

    public int getBasePrice() {
        return basePrice;
    }

    public int size() {
        // With count 3, the total is the header size + 2 + the StockInfo size + 4 + three record
        // sizes.
        return QueryHeader.getHeaderSize() + 2 + StockInfo.byteSize() + 4
                + count * PriceLevel.recordSize();
    }

    public void setInfo(StockInfo info) {
        this.info = info;
    }

    public void setHeader(QueryHeader header) {
        this.header = header;
    }

    public void setRecords(PriceLevel[] records) {
        this.records = records;
    }

    public void setCount(short count) {
        this.count = count;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(header.toString());
        buffer.append(info.toString());

        buffer.append(" 共有");
        buffer.append(count);
        buffer.append("分钟的分时数据:\n");

        for (int i = 0; i < count; i++) {
            buffer.append("第");
            buffer.append(i);
            buffer.append("分钟的数据:");
            buffer.append(records[i].toString());
            // A newline separates minutes, but none follows the last.
            if (i != count - 1) {
                buffer.append("\n");
            }
        }

        return buffer.toString();
    }
}

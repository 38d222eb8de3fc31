/*
 * Trade-by-trade detail records for one stock, laid out as QueryHeader, StockInfo, 2-byte count,
 * then count fixed-size QuoteSnapshot records; unlike the time-share packet, the count here
 * follows the stock info. The byte constructor reads each part at summed offsets, and toBytes
 * writes them in the same order. size() gives the byte total.
 */
package app.stock.quote;

public class TradeDetailList {
    private StockInfo info;
    private QueryHeader header;
    private short count;

    private QuoteSnapshot[] records;

    public TradeDetailList(byte[] data, int offset) {
        header = new QueryHeader(data, offset);
        info = new StockInfo(data, offset + QueryHeader.getHeaderSize());
        // count is a signed short, so a negative value makes the records allocation throw
        // NegativeArraySizeException.
        count = ByteUtils.readShortOrdered(data, offset
                + QueryHeader.getHeaderSize() + StockInfo.byteSize(),
                0);
        records = new QuoteSnapshot[count];

        // offset now points at the first record, and record i starts QuoteSnapshot.byteSize() × i
        // bytes after it.
        offset = offset + QueryHeader.getHeaderSize() + StockInfo.byteSize()
                + 2;

        for (int i = 0; i < count; i++) {
            records[i] = new QuoteSnapshot(data, offset
                    + QuoteSnapshot.byteSize() * i);
        }

    }

    public TradeDetailList(QueryHeader header, StockInfo info, short count,
            QuoteSnapshot[] records) {
        this.header = header;
        this.info = info;
        this.count = count;
        this.records = records;
    }

    public byte[] toBytes() {
        final byte[][] ary = new byte[4][];
        ary[0] = header.toBytes();
        ary[1] = info.toBytes();
        ary[2] = ByteUtils.shortToBytes(count, 0);
        ary[3] = new byte[0];
        // Loops to count, not records.length, so the array passed to the constructor or setter
        // must hold at least count records.
        for (int i = 0; i < count; i++) {
            ary[3] = ByteUtils.concat(ary[3], records[i].toBytes());
        }
        return ByteUtils.concatAll(ary);
    }

    public StockInfo getInfo() {
        return info;
    }

    public QueryHeader getHeader() {
        return header;
    }

    public short getCount() {
        return count;
    }

    public QuoteSnapshot[] getRecords() {
        return records;
    }

    /**
     * With count 2, the total is the header size + the StockInfo size + 2 + two snapshot sizes.
     */
    public int size() {
        return QueryHeader.getHeaderSize() + StockInfo.byteSize() + 2
                + QuoteSnapshot.byteSize() * count;
    }

    public void setInfo(StockInfo info) {
        this.info = info;
    }

    public void setHeader(QueryHeader header) {
        this.header = header;
    }

    public void setCount(short count) {
        this.count = count;
    }

    public void setRecords(QuoteSnapshot[] records) {
        this.records = records;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(header.toString());
        buffer.append(info.toString());

        buffer.append(" 共有");
        buffer.append(count);
        buffer.append("比成交明细:\n");

        for (int i = 0; i < count; i++) {
            buffer.append("第");
            // Records are numbered from 1 in this text.
            buffer.append(i + 1);
            buffer.append("比:");
            buffer.append(records[i].toString());
            if (i != count - 1) {
                buffer.append("\n");
            }
        }

        return buffer.toString();
    }
}

/*
 * Parses and rebuilds a daily candlestick reply. The reply is laid out as a QueryHeader, a 25-byte
 * StockInfo, a 2-byte record count, and then that many 24-byte KlineRecords end to end. The byte
 * constructor walks this layout from a given offset, toBytes writes the same four parts back in
 * the same order, and byteSize adds them up. Count and the records array are stored separately, so
 * anyone calling the setters must keep the array at least count long.
 */
package app.stock.quote;

public class DailyLineData {
    private QueryHeader header;
    private StockInfo stockInfo;
    private short count;
    private KlineRecord[] dailyLines;

    public DailyLineData(byte[] data, int offset) {
        header = new QueryHeader(data, offset);
        stockInfo = new StockInfo(data, offset + QueryHeader.getHeaderSize());
        // The count follows the header and the StockInfo directly; a negative short here makes the
        // array allocation below fail.
        count = ByteUtils.readShortOrdered(data, offset + QueryHeader.getHeaderSize() + StockInfo.byteSize(), 0);
        dailyLines = new KlineRecord[count];
        // The 2 skips the count field, and record i then starts at pos + i * 24, so the third
        // record starts at pos + 48.
        int pos = offset + QueryHeader.getHeaderSize() + StockInfo.byteSize() + 2;
        for (int i = 0; i < count; ++i) {
            dailyLines[i] = new KlineRecord(data, pos + i * KlineRecord.byteSize());
        }
    }

    public DailyLineData(QueryHeader header, StockInfo stockInfo, short count, KlineRecord[] dailyLines) {
        this.header = header;
        this.stockInfo = stockInfo;
        this.count = count;
        this.dailyLines = dailyLines;
    }

    public byte[] toBytes() {
        byte[][] arrays = new byte[4][];
        arrays[0] = header.toBytes();
        arrays[1] = stockInfo.toBytes();
        arrays[2] = ByteUtils.shortToBytes(this.count, 0);
        arrays[3] = new byte[0];
        // Only the first count records are written, so the array may be longer than count but
        // never shorter.
        for (int i = 0; i < this.count; ++i) {
            arrays[3] = ByteUtils.concat(arrays[3], this.dailyLines[i].toBytes());
        }
        return ByteUtils.concatAll(arrays);
    }

    public StockInfo getStockInfo() {
        return this.stockInfo;
    }

    public KlineRecord[] getRecords() {
        return this.dailyLines;
    }

    public QueryHeader getHeader() {
        return this.header;
    }

    public short getCount() {
        return this.count;
    }

    public int byteSize() {
        // For example, three records give header size + 25 + 2 + 72 bytes.
        return QueryHeader.getHeaderSize() + StockInfo.byteSize() + 2 + KlineRecord.byteSize() * this.count;
    }

    public void setStockInfo(StockInfo stockInfo) {
        this.stockInfo = stockInfo;
    }

    public void setRecords(KlineRecord[] dailyLines) {
        this.dailyLines = dailyLines;
    }

    public void setHeader(QueryHeader header) {
        this.header = header;
    }

    public void setCount(short count) {
        this.count = count;
    }

    public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append(this.header.toString());
        builder.append(this.stockInfo.toString());
        builder.append(" 共有");
        builder.append(this.count);
        builder.append("天的日线数据:\n");
        for (int i = 0; i < this.count; ++i) {
            builder.append("第");
            builder.append(i + 1);
            builder.append("天的数据:");
            builder.append(this.dailyLines[i].toString());
            // A newline goes between days but not after the last one.
            if (i != this.count - 1) builder.append("\n");
        }
        return builder.toString();
    }
}

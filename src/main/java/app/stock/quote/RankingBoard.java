/*
 * Parses and rebuilds a ranking list packet: a 20-byte QueryHeader, a two-byte time, a two-byte
 * record count, then that many fixed-size CurrentEntry records back to back. The byte-array
 * constructor reads these in order and toBytes writes them in the same order. getSize and toString
 * use count to decide how many records to cover.
 */
package app.stock.quote;

/**
 * 排行榜数据
 */
public class RankingBoard {
    /**
     * 头部
     */
    private QueryHeader header;
    /**
     * 股票排行记录
     */
    private CurrentEntry[] records;
    /**
     * 有多少只股票上榜
     */
    private short count;
    /**
     * 时间
     */
    private short time;

    public RankingBoard(byte[] srcByte, int offset) {
        header = new QueryHeader(srcByte, offset);
        this.time = ByteUtils.readShortOrdered(srcByte, offset + QueryHeader.getHeaderSize(), 0);
        // Time comes before count in the packet, at 20 and 22 bytes past the start.
        this.count = ByteUtils.readShortOrdered(srcByte, offset + QueryHeader.getHeaderSize() + 2, 0);
        offset = offset + QueryHeader.getHeaderSize() + 2 + 2;
        // A negative count makes this allocation throw NegativeArraySizeException; a count of zero
        // gives an empty list.
        records = new CurrentEntry[count];
        for (int i = 0; i < count; i++) {
            // offset was moved past the 24 fixed bytes, so record i starts at start + 24 + i ×
            // CurrentEntry.size().
            records[i] = new CurrentEntry(srcByte, offset + CurrentEntry.size() * i);
        }
    }

    public RankingBoard(QueryHeader header, short time, short count, CurrentEntry[] records) {
        this.header = header;
        this.time = time;
        this.count = count;
        this.records = records;
    }

    public byte[] toBytes() {
        byte[][] array = new byte[4][];
        array[0] = header.toBytes();
        array[1] = ByteUtils.shortToBytes(time, 0);
        array[2] = ByteUtils.shortToBytes(count, 0);
        array[3] = new byte[0];
        // The loop runs on count, not records.length, so count must not exceed the array length.
        for (int i = 0; i < count; i++) {
            array[3] = ByteUtils.concat(array[3], records[i].toBytes());
        }
        return ByteUtils.concatAll(array);
    }

    /**
     * 头部
     */
    public QueryHeader getHeader() {
        return header;
    }

    /**
     * 股票排行记录
     */
    public CurrentEntry[] getRecords() {
        return records;
    }

    /**
     * 有多少只股票上榜
     */
    public short getCount() {
        return count;
    }

    /**
     * 时间
     */
    public short getTime() {
        return time;
    }

    /**
     * 长度
     */
    public int getSize() {
        // For example, 10 records take 24 + 10 × CurrentEntry.size() bytes.
        return QueryHeader.getHeaderSize() + 2 + 2 + CurrentEntry.size() * count;
    }

    /**
     * 头部
     */
    public void setHeader(QueryHeader header) {
        this.header = header;
    }

    /**
     * 股票排行记录
     */
    public void setRecords(CurrentEntry[] records) {
        // count is not changed here, so toBytes, getSize and toString keep using the old count.
        this.records = records;
    }

    /**
     * 时间
     */
    public void setTime(short time) {
        this.time = time;
    }

    public void clear() {

    }

    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append(header.toString());
        buff.append(" 时间:");
        buff.append(time);
        buff.append(" 有");
        buff.append(count);
        buff.append("只股票排行:\n");
        for (int i = 0; i < count; i++) {
            buff.append(" 第");
            buff.append(i + 1);
            buff.append("位:");
            buff.append(records[i].toString());
            // Entries are numbered from 1 and separated by newlines, with none after the last.
            if (i != count - 1) {
                buff.append("\n");
            }
        }
        return buff.toString();
    }
}

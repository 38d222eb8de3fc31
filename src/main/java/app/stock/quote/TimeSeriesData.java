/*
 * Parses and rebuilds a series reply: a QueryHeader, a 2-byte count, then count QuoteEntry blocks
 * of QuoteEntry.getSize() bytes each. The byte constructor walks this layout from an offset, and
 * toBytes writes the same parts back in order. The count field and the points array are kept
 * separately.
 */
package app.stock.quote;

public class TimeSeriesData {
    private QueryHeader header;
    private short count;
    private QuoteEntry[] points;

    public TimeSeriesData(byte[] data, int offset) {
        header = new QueryHeader(data, offset);
        // The count follows the header directly.
        count = ByteUtils.readShort(data, offset + QueryHeader.getHeaderSize());
        // Entry i starts at pos + i × QuoteEntry.getSize().
        int pos = offset + QueryHeader.getHeaderSize() + 2;
        points = new QuoteEntry[count];
        for (int i = 0; i < count; i++) {
            points[i] = new QuoteEntry(data, pos + QuoteEntry.getSize() * i);
        }
    }

    public TimeSeriesData(QueryHeader header, short count, QuoteEntry[] points) {
        this.header = header;
        this.count = count;
        this.points = points;
    }

    public byte[] toBytes() {
        byte[][] arrays = new byte[3][];
        arrays[0] = header.toBytes();
        arrays[1] = ByteUtils.shortToBytes(this.count, 0);
        arrays[2] = new byte[0];
        // Writes only the first count points, so points must hold at least count entries.
        for (int i = 0; i < this.count; ++i) {
            arrays[2] = ByteUtils.concat(arrays[2], this.points[i].toBytes());
        }
        return ByteUtils.concatAll(arrays);
    }

    public QueryHeader getHeader() {
        return this.header;
    }

    public short getCount() {
        return this.count;
    }

    public QuoteEntry[] getPoints() {
        return this.points;
    }

    /**
     * Adds the header size, the 2-byte count and one QuoteEntry size.
     */
    public static int byteSize() {
        return QueryHeader.getHeaderSize() + 2 + QuoteEntry.getSize();
    }

    public void setHeader(QueryHeader header) {
        this.header = header;
    }

    public void clear() {
    }

    public void setPoints(QuoteEntry[] points) {
        this.points = points;
    }

    public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append(this.header.toString());
        builder.append(" Size:");
        builder.append(this.count);
        // Entries are appended one after another with no separator.
        for (int i = 0; i < this.count; ++i) {
            builder.append(this.points[i].toString());
        }
        return builder.toString();
    }
}

/*
 * A 14-byte record of the minutes since the open as a 2-byte short, followed by the total, outer
 * and inner volume as 4-byte big-endian ints. Parsing and toBytes use the same order, which
 * differs from the field declaration order. The constructor arguments follow the wire order.
 */
package app.stock.quote;

public class VolumeSnapshot {
    private int totalVolume;

    private int innerVolume;

    private int outerVolume;

    private short minutes;

    public VolumeSnapshot(byte[] data, int offset) {
        // Fields sit at offsets 0, 2, 6 and 10 from offset, so data needs 14 bytes from there,
        // with outer volume before inner.
        this.minutes = ByteUtils.readShortOrdered(data, offset, 0);
        this.totalVolume = ByteUtils
                .readIntOrdered(data, offset + 2, 0);
        this.outerVolume = ByteUtils.readIntOrdered(data, offset + 6,
                0);
        this.innerVolume = ByteUtils.readIntOrdered(data, offset + 10,
                0);
    }

    public VolumeSnapshot(short minutes, int totalVolume, int outerVolume,
            int innerVolume) {
        this.minutes = minutes;
        this.totalVolume = totalVolume;
        this.outerVolume = outerVolume;
        this.innerVolume = innerVolume;
    }

    /**
     * Writes minutes, total, outer and inner, mirroring the parse offsets; the result is always
     * size() bytes long.
     */
    public byte[] toBytes() {
        byte[][] ary = new byte[4][];
        ary[0] = ByteUtils.shortToBytes(minutes, 0);
        ary[1] = ByteUtils.intToBytes(totalVolume, 0);
        ary[2] = ByteUtils.intToBytes(outerVolume, 0);
        ary[3] = ByteUtils.intToBytes(innerVolume, 0);
        return ByteUtils.concatAll(ary);
    }

    public int getTotalVolume() {
        return totalVolume;
    }

    public int getInnerVolume() {
        return innerVolume;
    }

    public int getOuterVolume() {
        return outerVolume;
    }

    public short getMinutes() {
        return minutes;
    }

    /**
     * Counts 2 bytes for minutes plus three 4-byte volumes.
     */
    public static final int size() {
        return 2 + 4 + 4 + 4;
    }

    public void setTotalVolume(int totalVolume) {
        this.totalVolume = totalVolume;
    }

    public void setInnerVolume(int innerVolume) {
        this.innerVolume = innerVolume;
    }

    public void setOuterVolume(int outerVolume) {
        this.outerVolume = outerVolume;
    }

    public void setMinutes(short minutes) {
        this.minutes = minutes;
    }

    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(" 当前时间（距开盘分钟数）:");
        buffer.append(minutes);
        buffer.append(" 现在总手:");
        buffer.append(totalVolume);
        buffer.append(" 外盘:");
        buffer.append(outerVolume);
        buffer.append(" 内盘:");
        buffer.append(innerVolume);
        return buffer.toString();
    }
}

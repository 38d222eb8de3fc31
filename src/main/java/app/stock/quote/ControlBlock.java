/*
 * Header block made of type, version, flags and total as shorts, followed by a StockInfo. The
 * version comes from ProtocolConstants.nextId() at construction and has no setter.
 */
package app.stock.quote;

public class ControlBlock {
    private StockInfo info;
    private short version;

    private short total;
    private short flags;
    private short type;

    public ControlBlock(short type, short flags, short count, StockInfo info) {
        this.type = type;
        this.version = ProtocolConstants.nextId();
        this.flags = flags;
        // The constructor's count parameter becomes total, the fourth short on the wire.
        this.total = count;
        this.info = info;
    }

    /**
     * Serialises four big-endian shorts (eight bytes) in the order type, version, flags, total,
     * then appends the StockInfo bytes; a null info throws NullPointerException.
     */
    public byte[] toBytes() {
        byte[][] ary = new byte[5][];
        ary[0] = ByteUtils.shortToBytes(type, 0);
        ary[1] = ByteUtils.shortToBytes(version, 0);
        ary[2] = ByteUtils.shortToBytes(flags, 0);
        ary[3] = ByteUtils.shortToBytes(total, 0);
        ary[4] = info.toBytes();
        return ByteUtils.concatAll(ary);
    }

    public StockInfo getInfo() {
        return info;
    }

    public short getVersion() {
        return version;
    }

    public short getTotal() {
        return total;
    }

    public short getFlags() {
        return flags;
    }

    public short getType() {
        return type;
    }

    public void setInfo(StockInfo info) {
        this.info = info;
    }

    public void setTotal(short total) {
        this.total = total;
    }

    public void setFlags(short flags) {
        this.flags = flags;
    }

    public void setType(short type) {
        this.type = type;
    }
}

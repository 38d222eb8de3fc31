/*
 * Parses and rebuilds the fixed 20-byte header that starts each quote packet: a short type, a
 * short request index, then four int index figures. The byte-array constructor reads them at
 * offsets 0, 2, 4, 8, 12 and 16 from the start position, and toBytes writes them back in that same
 * order. getHeaderSize reports the total length, which the other packet classes add to find where
 * their own fields start.
 */
package app.stock.quote;

/**
 * 报价数据包的头部结构,包含指数信息(20Bytes)
 * 
 */
public class QueryHeader {
    /**
     * Request type, printed in hex by toString.
     */
    private short type;
    /**
     * 请求索引
     */
    private short index;
    /**
     * 深证指数最新价
     */
    private int szLast;
    /**
     * 深证指数成交金额
     */
    private int szAmount;
    /**
     * 上证指数最新价
     */
    private int shLast;
    /**
     * 上证指数成交金额
     */
    private int shAmount;

    /**
     * Reads 2 + 2 + 4 × 4 = 20 bytes, from index up to index + 19, matching getHeaderSize.
     */
    public QueryHeader(byte[] srcByte, int index) {
        this.type = ByteUtils.readShortOrdered(srcByte, index, 0);
        this.index = ByteUtils.readShortOrdered(srcByte, index + 2, 0);
        this.szLast = ByteUtils.readIntOrdered(srcByte, index + 4, 0);
        this.szAmount = ByteUtils.readIntOrdered(srcByte, index + 8, 0);
        this.shLast = ByteUtils.readIntOrdered(srcByte, index + 12, 0);
        this.shAmount = ByteUtils.readIntOrdered(srcByte, index + 16, 0);
    }

    public QueryHeader(byte[] srcByte) {
        this(srcByte, 0);
    }

    public QueryHeader(short type, short index, int szLast, int szAmount, int shLast, int shAmount) {
        super();
        this.type = type;
        this.index = index;
        this.szLast = szLast;
        this.szAmount = szAmount;
        this.shLast = shLast;
        this.shAmount = shAmount;
    }

    /**
     * 对象转字节数组
     */
    public byte[] toBytes() {
        // Six parts in the same order the byte-array constructor reads them, so parsing the result
        // gives back equal fields.
        byte[][] array = new byte[6][];
        array[0] = ByteUtils.shortToBytes(type, 0);
        array[1] = ByteUtils.shortToBytes(index, 0);
        array[2] = ByteUtils.intToBytes(szLast, 0);
        array[3] = ByteUtils.intToBytes(szAmount, 0);
        array[4] = ByteUtils.intToBytes(shLast, 0);
        array[5] = ByteUtils.intToBytes(shAmount, 0);
        return ByteUtils.concatAll(array);
    }

    /**
     * 请求索引
     */
    public short getIndex() {
        return index;
    }

    /**
     * 上证指数成交金额
     */
    public int getShAmount() {
        return shAmount;
    }

    /**
     * 上证指数最新价
     */
    public int getShLast() {
        return shLast;
    }

    /**
     * 深证指数成交金额
     */
    public int getSzAmount() {
        return szAmount;
    }

    /**
     * 深证指数最新价
     */
    public int getSzLast() {
        return szLast;
    }

    /**
     * 请求类型
     */
    public short getType() {
        return type;
    }

    /**
     * 固定长度
     */
    public static int getHeaderSize() {
        // Kept as a literal, so it must change along with the field offsets in the constructor and
        // toBytes.
        return 20;
    }

    /**
     * 请求索引
     */
    public void setIndex(short index) {
        this.index = index;
    }

    /**
     * 上证指数成交金额
     */
    public void setShAmount(int shAmount) {
        this.shAmount = shAmount;
    }

    /**
     * 上证指数最新价
     */
    public void setShLast(int shLast) {
        this.shLast = shLast;
    }

    /**
     * 深证指数成交金额
     */
    public void setSzAmount(int szAmount) {
        this.szAmount = szAmount;
    }

    /**
     * 深证指数最新价
     */
    public void setSzLast(int szLast) {
        this.szLast = szLast;
    }

    public void setType(short type) {
        this.type = type;
    }

    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append(" 请求类型:0x");
        // Integer.toHexString widens the short with sign extension, so a type with its top bit
        // set, such as (short) 0x8100, prints as ffff8100.
        buff.append(Integer.toHexString(type));
        buff.append(" 请求索引:");
        buff.append(index);
        buff.append(" 深证指数最新价:");
        buff.append(szLast);
        buff.append(" 深证指数成交金额:");
        buff.append(szAmount);
        buff.append(" 上证指数最新价:");
        buff.append(shLast);
        buff.append(" 上证指数成交金额:");
        buff.append(shAmount);
        return buff.toString();
    }
}

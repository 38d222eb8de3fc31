/*
 * Parses and rebuilds one stock quote snapshot: seven int price and volume figures, a short lot
 * size, then a StockInfo block. The byte-array constructor reads them at fixed offsets, and
 * toBytes writes them back in the same order. getSize gives the total length that QuoteEntry adds
 * when it lays out its parts. toString prints the StockInfo first, then the figures.
 */
package app.stock.quote;

/**
 * 股票行情快照结构
 *
 */
public class StockQuote {
    /**
     * 昨日收盘价
     */
    private int prevClose;
    /**
     * 开盘价
     */
    private int open;
    /**
     * 最高价
     */
    private int high;
    /**
     * 最低价
     */
    private int low;
    /**
     * 当前价格
     */
    private int last;
    /**
     * 成交量
     */
    private int volume;
    /**
     * 成交金额
     */
    private int amount;
    /**
     * 每手多少股票
     */
    private short hand;
    /**
     * 个股信息
     */
    private StockInfo tail;

    public StockQuote(byte[] srcByte, int offset) {
        // The seven ints take bytes 0 to 27 past offset, hand takes 28 and 29, and StockInfo
        // begins at offset + 30.
        this.prevClose = ByteUtils.readIntOrdered(srcByte, offset, 0);
        this.open = ByteUtils.readIntOrdered(srcByte, offset + 4, 0);
        this.high = ByteUtils.readIntOrdered(srcByte, offset + 8, 0);
        this.low = ByteUtils.readIntOrdered(srcByte, offset + 12, 0);
        this.last = ByteUtils.readIntOrdered(srcByte, offset + 16, 0);
        this.volume = ByteUtils.readIntOrdered(srcByte, offset + 20, 0);
        this.amount = ByteUtils.readIntOrdered(srcByte, offset + 24, 0);
        // hand is a short, the only two-byte field in the fixed part.
        this.hand = ByteUtils.readShortOrdered(srcByte, offset + 28, 0);
        // The nested StockInfo begins after the 30 fixed bytes; its length is counted in getSize,
        // not here.
        this.tail = new StockInfo(srcByte, offset + 30);
    }

    public StockQuote(byte[] srcByte) {
        this(srcByte, 0);
    }

    /**
     * Takes the fields in the same order they sit in the packet, and stores tail as given.
     */
    public StockQuote(int prevClose, int open, int high, int low, int last, int volume, int amount, short hand, StockInfo tail) {
        super();
        this.prevClose = prevClose;
        this.open = open;
        this.high = high;
        this.low = low;
        this.last = last;
        this.volume = volume;
        this.amount = amount;
        this.hand = hand;
        this.tail = tail;
    }

    /**
     * 获得成交金额
     */
    public int getAmount() {
        return amount;
    }

    /**
     * 对象转字节数组
     */
    public byte[] toBytes() {
        // Nine parts in the read order: seven ints, the short, then the StockInfo bytes, so the
        // output parses back with the byte-array constructor.
        byte[][] array = new byte[9][];
        array[0] = ByteUtils.intToBytes(prevClose, 0);
        array[1] = ByteUtils.intToBytes(open, 0);
        array[2] = ByteUtils.intToBytes(high, 0);
        array[3] = ByteUtils.intToBytes(low, 0);
        array[4] = ByteUtils.intToBytes(last, 0);
        array[5] = ByteUtils.intToBytes(volume, 0);
        array[6] = ByteUtils.intToBytes(amount, 0);
        array[7] = ByteUtils.shortToBytes(hand, 0);
        // A StockQuote built with a null tail throws NullPointerException here.
        array[8] = tail.toBytes();
        return ByteUtils.concatAll(array);
    }


    public StockInfo getTail() {
        return tail;
    }

    public short getHand() {
        return hand;
    }

    public int getHigh() {
        return high;
    }

    public int getLow() {
        return low;
    }

    public int getLast() {
        return last;
    }

    /**
     * 开盘价
     */
    public int getOpen() {
        return open;
    }

    /**
     * 昨日收盘价
     */
    public int getPrevClose() {
        return prevClose;
    }

    /**
     * 成交量
     */
    public int getVolume() {
        return volume;
    }

    /**
     * 字节长度
     */
    public static final int getSize() {
        // 30 fixed bytes (7 × 4 + 2) plus the StockInfo length.
        return 30 + StockInfo.byteSize();
    }

    /**
     * 成交金额
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setTail(StockInfo tail) {
        this.tail = tail;
    }

    public void setHand(short hand) {
        this.hand = hand;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public void setLow(int low) {
        this.low = low;
    }

    public void setLast(int last) {
        this.last = last;
    }

    public void setOpen(int open) {
        this.open = open;
    }

    public void setPrevClose(int prevClose) {
        this.prevClose = prevClose;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String toString() {
        StringBuffer buff = new StringBuffer();
        // The StockInfo text comes first, followed by the labelled figures read through the
        // getters.
        buff.append(tail.toString());
        buff.append(" 前收盘:");
        buff.append(getPrevClose());
        buff.append(" 今开盘:");
        buff.append(getOpen());
        buff.append(" 最高价:");
        buff.append(getHigh());
        buff.append(" 最低价:");
        buff.append(getLow());
        buff.append(" 最新价:");
        buff.append(getLast());
        buff.append(" 成交量:");
        buff.append(getVolume());
        buff.append(" 成交金额:");
        buff.append(getAmount());
        buff.append(" 手:");
        buff.append(getHand());
        return buff.toString();
    }
}

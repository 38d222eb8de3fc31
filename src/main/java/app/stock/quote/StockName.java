/*
 * Holds a stock's full name with its byte length and a query header. Parsing is given the header
 * and an offset at the 2-byte length field; it reads that many name bytes and decodes them as
 * little-endian UTF-16. toBytes writes the header, the length and the name in UTF-16LE.
 */
package app.stock.quote;

import java.io.UnsupportedEncodingException;

/**
 * <p><b>股票全名</b></p>
 */
public class StockName {

    private String name;

    private QueryHeader header;

    private int nameLength;

    /**
     * 构造函数
     * 
     * @param header
     *            包头
     * @param data
     *            数据
     * @param offset
     *            偏移量
     */
    public StockName(QueryHeader header, byte[] data, int offset)
            throws UnsupportedEncodingException {
        this.header = header;
        // The length is a signed big-endian short widened to int, so a value above 32767 becomes
        // negative and copyOfRange then throws.
        this.nameLength = ByteUtils.readShortOrdered(data, offset, 0);
        this.name = decodeUtf16Swapped(ByteUtils.copyOfRange(data, offset + 2,
                nameLength));
    }

    public StockName(QueryHeader header, int nameLength, String name) {
        this.header = header;
        this.nameLength = nameLength;
        this.name = name;
    }

    /**
     * 组建数据包
     * 
     * @return 数据包
     */
    public byte[] toBytes() throws UnsupportedEncodingException {
        byte[][] data = new byte[3][];
        data[0] = header.toBytes();
        data[1] = ByteUtils.shortToBytes((short) nameLength, 0);
        data[2] = name.getBytes("UTF-16LE");
        return ByteUtils.concatAll(data);
    }

    /**
     * 获取名称
     * 
     * @return 名称
     */
    public String getName() {
        return name;
    }

    /**
     * 每两个字节交换顺序后按UTF-16解码为Java字符串。
     * 
     * @param bytes
     *            UTF-16字节编码
     * @return Java字符串
     * @exception UnsupportedEncodingException
     *                不支持UTF-16编码时抛出
     */
    private static final String decodeUtf16Swapped(byte[] bytes)
            throws UnsupportedEncodingException {
        byte[] new_name_bytes = new byte[bytes.length];
        // Swaps each byte pair so little-endian input becomes big-endian; an odd length throws
        // ArrayIndexOutOfBoundsException on the last pair.
        for (int i = 0; i < new_name_bytes.length; i += 2) {
            new_name_bytes[i + 0] = bytes[i + 1];
            new_name_bytes[i + 1] = bytes[i + 0];
        }
        // Java's "UTF-16" decoder reads big-endian when no byte-order mark is present, which is
        // why the pairs are swapped first.
        return new String(new_name_bytes, "UTF-16");
    }

    /**
     * 设置名称
     * 
     * @param name
     *            名称
     */
    public void setName(String name) {
        this.name = name;
        // Keeps nameLength at two bytes per char, the size of the UTF-16LE bytes toBytes writes;
        // "AB" gives 4.
        this.nameLength = this.name.length() * 2;
    }
}

/*
 * Holds a stock's market, code, name and serial, and converts them to and from a 25-byte block: 1
 * market byte, 12 code bytes, 8 name bytes and a 4-byte serial. An all-zero code or name range is
 * read as null, and toBytes writes a null field back as zeros of the same width. The name is
 * decoded through RecordStoreHelper after a fixed two-byte prefix is added.
 */
package app.stock.quote;

import app.stock.ui.RecordStoreHelper;

public class StockInfo {
    public static final int CODE_LENGTH = 12;
    public static final int NAME_LENGTH = 8;
    public static final int MARKET_LENGTH = 1;
    private char market;
    private String code;
    private int serial;
    private String name;

    public StockInfo(byte[] data) {
        this(data, 0);
    }

    public StockInfo(byte[] data, int offset) {
        // The byte is sign-extended before the cast, so a market byte of 0x90 becomes char 0xFF90;
        // toBytes keeps only the low 8 bits when it writes the market back.
        market = (char) data[offset];
        if (ByteUtils.isZeroRange(data, offset + MARKET_LENGTH, CODE_LENGTH)) {
            code = null;
        } else {
            code = ByteUtils.readAsciiFromUtf16Range(data, offset + MARKET_LENGTH, CODE_LENGTH);
        }
        if (ByteUtils.isZeroRange(data, offset + MARKET_LENGTH + CODE_LENGTH, NAME_LENGTH)) {
            name = null;
        } else {
            byte[] nameBytes = ByteUtils.copyOfRange(data, offset + MARKET_LENGTH + CODE_LENGTH, NAME_LENGTH);
            name = StockInfo.decodeName(nameBytes);
        }
        // The serial starts 21 bytes after offset, that is 1 + 12 + 8.
        serial = ByteUtils.readIntOrdered(data, offset + MARKET_LENGTH + CODE_LENGTH + NAME_LENGTH, 0);
    }

    public StockInfo(char market, String code, String name) {
        this.market = market;
        this.code = code;
        this.name = name;
        // serial starts at zero for instances built locally, and toBytes writes it that way.
        serial = 0;
    }

    public byte[] toBytes() {
        byte[][] parts = new byte[4][];
        parts[0] = new byte[1];
        parts[0][0] = (byte) market;
        if (code != null) {
            parts[1] = ByteUtils.stringToBytes(code);
        } else {
            parts[1] = ByteUtils.zeroBytes(CODE_LENGTH);
        }
        if (name != null) {
            parts[2] = ByteUtils.stringToDefaultBytes(name);
        } else {
            parts[2] = ByteUtils.zeroBytes(NAME_LENGTH);
        }
        parts[3] = ByteUtils.intToBytes(serial, 0);
        return ByteUtils.concatAll(parts);
    }

    public String getCode() {
        return code;
    }

    public char getMarket() {
        return market;
    }

    public String getName() {
        return name;
    }

    private static final String decodeName(byte[] raw) {
        // The two fixed bytes are placed in front of the raw name before decoding, and surrounding
        // whitespace is trimmed from the result.
        byte[] prefixed = ByteUtils.concat(new byte[]{(byte) 0xFF, (byte) 0xFE}, raw);
        String result = RecordStoreHelper.decodeFullWidth(prefixed);
        return result.trim();
    }

    /**
     * 1 + 12 + 8 + 4 = 25.
     */
    public static final int byteSize() {
        return 25;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMarket(char market) {
        this.market = market;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append(" 股市:");
        // The market is printed as its numeric char value.
        builder.append((int) this.getMarket());
        builder.append(" 股票代码:");
        builder.append(this.getCode());
        builder.append(" 股票名称:");
        builder.append(this.getName());
        return builder.toString();
    }
}

/*
 * Builds a binary quote request and writes it to an HTTP connection. buildPacket lays out a
 * 12-byte prefix, four request shorts and one 25-byte slot per symbol, then fills in a checksum,
 * the body length and a start value. send builds a one-symbol packet from the settings held in the
 * fields and writes it out. Each packet built advances this instance's sequence number.
 */
package app.stock.quote;

import java.io.DataOutputStream;

import javax.microedition.io.HttpConnection;

/**
 * 请求报价
 */
public class QuoteRequest {
    /**
     * 网络编号,递增,环形
     */
    private short sequence = 1;
    /**
     * 请求类型
     */
    private short requestType;
    /**
     * 请求数量
     */
    private short count;
    /**
     * 起始位置: 排行的页码, 日线向前偏移的天数
     */
    private short offset;
    /**
     * 所属市场
     */
    private char market;
    /**
     * 股票代码
     */
    private String symbol;

    /**
     * 生成数据包
     */
    public byte[] buildPacket(short requestType, short count, short offset, char market, String[] symbol) {
        int startIndex = 12;
        // The body has 8 bytes for the four shorts plus 25 per symbol: one market byte and a
        // 24-byte code slot. One symbol gives a body of 33 and a 45-byte packet.
        int bodySize = 8 + symbol.length * 25;
        byte[] packet = new byte[bodySize + startIndex];
        // 请求类型
        startIndex += ByteUtils.writeShort(packet, startIndex, requestType);
        // 网络编号,递增,环形
        startIndex += ByteUtils.writeShort(packet, startIndex, sequence);
        // 请求数量
        startIndex += ByteUtils.writeShort(packet, startIndex, count);
        // 起始位置
        startIndex += ByteUtils.writeShort(packet, startIndex, offset);
        // The number is incremented after being written, so the next packet gets the next number.
        // Past 32767 the short wraps to -32768.
        sequence++;
        for (int i = 0; i < symbol.length; i++) {
            // 市场
            if (symbol[i] == null) {
                packet[startIndex++] = (byte) market;
            } else if (ByteUtils.isUpperAlpha(symbol[i].trim())) {
                // A symbol that isUpperAlpha accepts after trimming gets 0x80 instead of the
                // market byte. Null and other symbols keep the market byte.
                packet[startIndex++] = (byte) 0x80;
            } else {
                packet[startIndex++] = (byte) market;
            }
            // 编号
            int sLength = 0;
            byte[] sByte = null;
            if (symbol[i] == null) {
                sByte = new byte[1];
            } else {
                sByte = ByteUtils.stringToUtf16Bytes(symbol[i].trim());
            }
            // Only the first 12 encoded bytes are copied, and a null symbol gives a single zero
            // byte. The rest of the 24-byte slot is zero-filled.
            if (sByte.length >= 12) {
                sLength = 12;
            } else {
                sLength = sByte.length;
            }
            // 股票代码
            System.arraycopy(sByte, 0, packet, startIndex, sLength);
            while (sLength < 24) {
                packet[startIndex + sLength++] = 0;
            }
            startIndex += 24;
        }
        // 计算CheckSum
        int sLength = 0;
        // Sums the signed values of the 33 bytes after the prefix. That is the whole body only
        // when there is one symbol; with more symbols the later slots are not counted.
        for (int i = 0; i < 33; i++) {
            sLength += packet[12 + i];
        }
        // 写入 CheckSum
        ByteUtils.writeInt(packet, 4, sLength);
        // 写入 Body-Length
        ByteUtils.writeInt(packet, 8, bodySize);
        // 计算开头
        sLength = 0;
        for (int i = 0; i < 4; i++) {
            // The i = 0 term is always zero, so byte 8 never counts. This reads the body length
            // just written, so it must run after the write at offset 8.
            sLength += packet[8 + i] * i * ResultHeader.MAGIC;
        }
        // 写入 Start-Of-Packet
        ByteUtils.writeInt(packet, 0, sLength);
        return packet;
    }

    public void send(HttpConnection conn) throws Throwable {
        byte[] sPacket = null;
        DataOutputStream sDos = null;

        try {
            conn.setRequestProperty("Content-Type", "Application/octet-stream");
            sPacket = buildPacket(requestType, count, offset, market, new String[]{symbol});
            if (sPacket != null) {
                // Body-Length here is the whole packet length, including the 12-byte prefix, so it
                // is 45 for one symbol.
                conn.setRequestProperty("Body-Length", String.valueOf(sPacket.length));
                sDos = conn.openDataOutputStream();
                sDos.write(sPacket);
            }
        } catch (Throwable pdd) {
            throw pdd;
        } finally {
            try {
                if (sDos != null) {
                    sDos.close();
                }
            } catch (Throwable pdd) {
            }
        }
    }

    public void setMarket(char market) {
        this.market = market;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setOffset(short offset) {
        this.offset = offset;
    }

    public void setCount(short count) {
        this.count = count;
    }

    public void setRequestType(short requestType) {
        this.requestType = requestType;
    }
}

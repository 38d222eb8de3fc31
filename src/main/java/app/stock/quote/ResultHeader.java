/*
 * Models the 12-byte header in front of every reply: a hash int, a checksum int and the payload
 * length int, in that order. update fills the header for an outgoing payload. It sets the length
 * first because computeHash and computeChecksum both read dataLength.
 */
package app.stock.quote;

public class ResultHeader {
    public static final int MAGIC = 1888;
    private int hashValue;
    private int checkSum;
    private int dataLength;

    public ResultHeader(byte[] data) {
        this(data, 0);
    }

    public ResultHeader(byte[] data, int offset) {
        hashValue = ByteUtils.readIntOrdered(data, offset, 0);
        checkSum = ByteUtils.readIntOrdered(data, offset + 4, 0);
        dataLength = ByteUtils.readIntOrdered(data, offset + 8, 0);
    }

    public ResultHeader() {
    }

    public void computeChecksum(byte[] payload) {
        checkSum = 0;
        // Java bytes are signed, so negative bytes subtract; for example, payload {5, -3, 2} gives
        // 0 + -3 + 4 = 1. payload must hold at least dataLength bytes.
        for (int i = 0; i < dataLength; ++i) {
            checkSum += payload[i] * i;
        }
    }

    public void computeHash() {
        // Uses ByteUtils order flag 1 here, while toBytes uses 0. The byte at index 0 is
        // multiplied by 0, so it never affects the hash.
        byte[] lengthBytes = ByteUtils.intToBytes(dataLength, 1);
        hashValue = 0;
        for (int i = 0; i < lengthBytes.length; ++i) {
            hashValue += lengthBytes[i] * i * MAGIC;
        }
    }

    public byte[] toBytes() {
        byte[][] parts = new byte[3][];
        parts[0] = ByteUtils.intToBytes(hashValue, 0);
        parts[1] = ByteUtils.intToBytes(checkSum, 0);
        parts[2] = ByteUtils.intToBytes(dataLength, 0);
        return ByteUtils.concatAll(parts);
    }

    public int getChecksum() {
        return checkSum;
    }

    public int getDataLength() {
        return dataLength;
    }

    public int getHashValue() {
        return hashValue;
    }

    public static int headerSize() {
        return 12;
    }

    public void update(byte[] payload) {
        dataLength = payload.length;
        computeHash();
        computeChecksum(payload);
    }
}

/*
 * Builds a login request as bytes: a type byte of 80, then the account and the password, each
 * preceded by its 2-byte length. Each length counts the bytes that stringToDefaultBytes produces,
 * not characters.
 */
package app.stock.quote;

public class LoginPacket {
    private static final byte PACKET_TYPE = 80;
    private String account;
    private String password;

    public LoginPacket(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public byte[] toBytes() {
        byte[][] parts = new byte[5][];
        parts[0] = new byte[1];
        parts[0][0] = PACKET_TYPE;
        // Account and password are each encoded twice, once for the length and once for the body;
        // both use stringToDefaultBytes, so the two agree.
        parts[1] = ByteUtils.shortToBytes(getAccountLength(), 0);
        parts[2] = ByteUtils.stringToDefaultBytes(account);
        parts[3] = ByteUtils.shortToBytes(getPasswordLength(), 0);
        parts[4] = ByteUtils.stringToDefaultBytes(password);
        return ByteUtils.concatAll(parts);
    }

    public String getAccount() {
        return this.account;
    }

    public short getAccountLength() {
        // The cast keeps only the low 16 bits, so a byte length above 32767 wraps to a negative
        // short.
        return (short) ByteUtils.stringToDefaultBytes(this.account).length;
    }

    public String getPassword() {
        return this.password;
    }

    public short getPasswordLength() {
        return (short) ByteUtils.stringToDefaultBytes(this.password).length;
    }

    /**
     * Builds the whole packet just to measure it; the size is 1 + 2 + account bytes + 2 + password
     * bytes.
     */
    public int byteSize() {
        return this.toBytes().length;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

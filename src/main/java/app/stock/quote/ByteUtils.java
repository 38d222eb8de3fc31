/*
 * Static, stateless helpers that the quote record classes use to build and parse packets.
 * Fixed-width integers are read and written in either byte order, where type 0 means big-endian
 * and type 1 means little-endian. Text is decoded from ISO-8859-1 or UTF-16 and encoded at two
 * bytes per character, and arrays are sliced or joined. The record classes in this package turn
 * each field into bytes with shortToBytes or intToBytes and join the pieces with concatAll. They
 * parse by calling the read*Ordered methods at offsets computed from fixed field sizes, so a read
 * past the array end throws an index exception.
 */
package app.stock.quote;

public class ByteUtils {

    /**
     * 按高位在前读取无符号整数
     */
    public static long readUnsigned(byte[] buffer, int index, int size) {
        // Accumulates big-endian: each step shifts the total left one byte and adds the next byte
        // masked to 0..255, so bytes 01 02 with size 2 give 1, then 258. Up to 8 bytes fit; with
        // 8, a first byte of 0x80 or more gives a negative long, and size 0 returns 0.
        long value = 0;
        for (int i = 0; i < size; i++) {
            value = (value << 8) + (buffer[index + i] & 0x000000FF);
        }
        return value;
    }

    /**
     * 字节数组转换为int
     * 
     * @param ary
     *            字节数组
     * @param type
     *            0为高位在前，1为低位在前
     * @return 整数
     */
    public static final int readInt(final byte[] ary, final int type) {
        // Same as readIntOrdered at offset 0, so the array needs at least four bytes.
        return readIntOrdered(ary, 0, type);
    }

    /**
     * 字节数组转换为int
     * 
     * @param bytes
     *            字节数组
     * @param offset
     *            偏移量
     * @param type
     *            0为高位在前，1为低位在前
     * @return 整数
     */
    public static final int readIntOrdered(final byte[] bytes, int offset, final int type) {
        // Builds the result by OR-ing one unsigned byte into the low bits and shifting left by 8
        // after every byte except the last, so four bytes fill all 32 bits; bytes 00 00 01 2C give
        // 300 with type 0 and 0x2C010000 with type 1. A type other than 0 or 1 skips both loops
        // and returns 0.
        int rv = 0;
        int q;
        int len = 4;

        if (type == 0) {
            for (int i = offset; i < len + offset; i++) {
                // A negative byte is lifted by 256 into 0..255 so the OR cannot sign-extend ones
                // into the higher bits; 0xFF becomes 255, not -1.
                q = (bytes[i] < 0 ? (int) (bytes[i] + (long) 256) : (int) bytes[i]);
                rv |= q;
                if (i != len + offset - 1) {
                    rv = rv << 8;
                }
            }
        }
        // Little-endian walks from the last of the four bytes down to offset, so the byte at
        // offset is OR-ed last and ends up in the lowest bits.
        if (type == 1) {
            /**
             * 对于（offset）,（offset+1）, ..., （offset+len-1）, byte[0]
             * 是最低有效字节，byte[len-1]是最高有效字节
             */
            for (int i = offset + len - 1; i >= offset; i--) {
                q = (bytes[i] < 0 ? (int) (bytes[i] + (long) 256) : (int) bytes[i]);
                rv |= q;
                if (i != offset) {
                    rv = rv << 8;
                }
            }
        }

        return rv;
    }

    /**
     * 字节数组转换为long
     * 
     * @param ary
     *            字节数组
     * @param type
     *            0为高位在前，1为低位在前
     * @return 整数
     */
    public static final long readLong(final byte[] ary, final int type) {
        // Reads eight bytes starting at index 0 through readLongOrdered.
        return readLongOrdered(ary, 0, type);

    }

    /**
     * 字节数组转换为long
     * 
     * @param bytes
     *            字节数组
     * @param offset
     *            偏移量
     * @param type
     *            0为高位在前，1为低位在前
     * @return 整数
     */
    public static final long readLongOrdered(final byte[] bytes, int offset, final int type) {
        // Same scheme as readIntOrdered over eight bytes; q is a long, so the shifts keep all 64
        // bits, and in big-endian order a first byte of 0x80 or more yields a negative long. Other
        // types return 0.
        long rv = 0;
        long q;
        int len = 8;

        if (type == 0) {
            for (int i = offset; i < len + offset; i++) {
                q = (bytes[i] < 0 ? (long) (bytes[i] + (long) 256) : (long) bytes[i]);
                rv |= q;
                if (i != len + offset - 1) {
                    rv = rv << 8;
                }
            }
        }
        if (type == 1) {
            /**
             * 对于（offset）,（offset+1）, ..., （offset+len-1）, byte[0]
             * 是最低有效字节，byte[len-1]是最高有效字节
             */
            for (int i = offset + len - 1; i >= offset; i--) {
                q = (bytes[i] < 0 ? (long) (bytes[i] + (long) 256) : (long) bytes[i]);
                rv |= q;
                if (i != offset) {
                    rv = rv << 8;
                }
            }
        }

        return rv;
    }

    /**
     * 字节数组转换为short
     * 
     * @param ary
     *            字节数组
     * @param type
     *            0为高位在前，1为低位在前
     * @return 整数
     */
    public static final short readShort(final byte[] ary, final int type) {
        return readShortOrdered(ary, 0, type);

    }

    /**
     * 字节数组转换为short
     * 
     * @param bytes
     *            字节数组
     * @param offset
     *            偏移量
     * @param type
     *            0为高位在前，1为低位在前
     * @return 整数
     */
    public static final short readShortOrdered(final byte[] bytes, int offset, final int type) {
        // Same scheme over two bytes, giving a signed short: bytes FF 01 with type 0 go 0x00FF,
        // then shift to 0xFF00 (-256), then OR 1 gives -255. A caller wanting 0..65535 has to mask
        // with 0xFFFF.
        short rv = 0;
        int q;
        int len = 2;

        if (type == 0) {
            for (int i = offset; i < len + offset; i++) {
                q = (bytes[i] < 0 ? (int) (bytes[i] + (long) 256) : (int) bytes[i]);
                // The compound OR narrows the int back to short implicitly, and the shift needs an
                // explicit cast because << promotes to int.
                rv |= q;
                if (i != len + offset - 1) {
                    rv = (short) (rv << 8);
                }
            }
        }
        if (type == 1) {
            /**
             * 对于（offset）,（offset+1）, ..., （offset+len-1）, byte[0]
             * 是最低有效字节，byte[len-1]是最高有效字节
             */
            for (int i = offset + len - 1; i >= offset; i--) {
                q = (bytes[i] < 0 ? (int) (bytes[i] + (long) 256) : (int) bytes[i]);
                rv |= q;
                if (i != offset) {
                    rv = (short) (rv << 8);
                }
            }
        }

        return rv;
    }

    /**
     * 字节数组按ISO-8859-1转换为 String
     * 
     * @param ary
     *            字节数组
     * @return String
     */
    public static final String decodeLatin1(final byte[] ary) {
        try {
            // Any exception thrown while decoding is caught, and an empty string is returned
            // instead.
            return new String(ary, "ISO-8859-1");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 字节数组按ISO-8859-1转换为 String
     * 
     * @param buffer
     *            字节数组
     * @param offset
     *            偏移量
     * @param length
     *            长度
     * @return String
     */
    public static final String decodeLatin1Range(final byte[] buffer, final int offset, final int length) {
        try {
            // An offset or length outside the array raises an exception that is caught here too,
            // so the result is "" rather than a throw.
            return new String(buffer, offset, length, "ISO-8859-1");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * <p>
     * 将UTF-16字节编码形式转换为Java字符串形式。默认低字节在前，
     * 可识别字节顺序标记
     * </p>
     * 
     * @param buffer
     *            编码的字节序列
     * @return Java字符串
     * @exception IllegalArgumentException
     *                如果长度为奇数
     */
    public static String decodeUtf16(byte[] buffer) {
        // Decodes the whole array; a null array throws NullPointerException on reading its length,
        // and an odd length throws IllegalArgumentException from decodeUtf16Range.
        return decodeUtf16Range(buffer, 0, buffer.length);
    }

    /**
     * 取每两个字节中的第一个字节，按ISO-8859-1解码
     */
    public static final String readAsciiFromUtf16Range(final byte[] array, final int offset, final int length) {
        // Takes length / 2 bytes from positions offset, offset+2, …, which in little-endian UTF-16
        // are the low byte of each character. An odd length drops the final byte, so length 5
        // reads offsets 0 and 2 only, and characters above 0xFF lose their high byte.
        byte[] buff = new byte[length / 2];
        for (int i = 0; i < buff.length; i++) {
            buff[i] = array[offset + i * 2];
        }
        try {
            return new String(buff, "ISO-8859-1");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * <p>
     * 将UTF-16字节编码形式转换为Java字符串形式。默认低字节在前，
     * 可识别字节顺序标记
     * </p>
     * 
     * @param buffer
     *            字节序列
     * @param offset
     *            缓冲区偏移量
     * @param length
     *            缓冲区长度
     * @return Java字符串
     * @exception IllegalArgumentException
     *                如果长度为奇数
     */
    public static String decodeUtf16Range(byte[] buffer, int offset, int length) {
        StringBuffer sb;
        int lo, hi;

        // Odd length is rejected before the empty check, so length 1 throws while length 0 returns
        // "".
        if ((length % 2) != 0) {
            throw new IllegalArgumentException();
        }

        if (length <= 0) {
            return "";
        }

        // Default order is little-endian: the low byte of each character sits at position lo=0 and
        // the high byte at hi=1.
        lo = 0;
        hi = 1;
        sb = new StringBuffer();

        // 处理字节顺序标记，0xFF 0xFE 或 0xFE 0xFF
        if ((buffer[offset] == (byte) 0xFF) && (buffer[offset + 1] == (byte) 0xFE)) {
            offset += 2;
            length -= 2;
        } else if ((buffer[offset] == (byte) 0xFE) && (buffer[offset + 1] == (byte) 0xFF)) {
            offset += 2;
            length -= 2;
            // FE FF marks big-endian, so the high byte now comes first; skipping two mark bytes
            // keeps the remaining length even, and a buffer holding only the mark returns "".
            lo = 1;
            hi = 0;
        }

        for (int byte_offset = 0; byte_offset < length; byte_offset += 2) {
            // Joins the two bytes of one character, each masked to 0..255; little-endian bytes 41
            // 00 give high byte 0x00 and low byte 0x41, so 'A'.
            char ch = (char) (((buffer[offset + hi + byte_offset] & 0x00FF) << 8) | (buffer[offset + lo + byte_offset] & 0x00FF));

            char prefix = 0;
            // A U+0000 character ends the text, and any bytes after it are ignored.
            if (ch == (char) 0x0000) {
                break;
            } else {
                // 全角大写
                if ((ch >= 0xFF21) && (ch <= 0xFF3A)) {
                    // Full-width capitals shift to ASCII by their distance from 0xFF21; 0xFF23
                    // becomes 0x43, 'C'.
                    ch = (char) (ch - 0xFF21 + 0x41);
                }
                // 全角小写
                else if ((ch >= 0xFF41) && (ch <= 0xFF5A)) {
                    ch = (char) (ch - 0xFF41 + 0x61);
                }
                // 1到9
                else if ((ch >= 0x2474) && (ch <= 0x247C)) {
                    // 0x2474..0x247C map to the digits '1'..'9'; 0x2476 becomes 0x33, '3'.
                    ch = (char) (ch - 0x2474 + 0x31);
                }
                // 10到19
                else if ((ch >= 0x247D) && (ch <= 0x2486)) {
                    // 0x247D..0x2486 become two characters, '1' then a digit: 0x247F gives 0x32
                    // with prefix '1', so "12".
                    ch = (char) (ch - 0x247D + 0x30);
                    prefix = '1';
                }
                // 20
                else if (ch == (char) 0x2487) {
                    // 0x2487 becomes the two characters "20".
                    ch = (char) (0x0030);
                    prefix = '2';
                }
            }

            // When set, the prefix is appended before the mapped digit so the two-digit number
            // reads in order.
            if (prefix != 0) {
                sb.append(prefix);
            }

            sb.append(ch);
        }

        return sb.toString();
    }

    /**
     * 两个字节数组合并成一个字节数组
     * 
     * @param b1
     *            字节数组
     * @param b2
     *            字节数组
     * @return 合并后的字节数组
     */
    public static byte[] concat(byte[] b1, byte[] b2) {
        byte[][] ary = new byte[2][];
        ary[0] = b1;
        ary[1] = b2;
        // Wraps the two arrays and delegates to concatAll, so b1's bytes come first; a null
        // argument throws NullPointerException.
        return concatAll(ary);
    }

    /**
     * 多个字节数组合并成一个字节数组
     * 
     * @param ary
     *            多个字节数组
     * @return 合并后的字节数组
     */
    public static byte[] concatAll(byte[][] ary) {
        // First sums every length to size the result, then copies each array in turn at the
        // running offset field; joining {1,2} and {3} allocates 3 bytes and copies at offsets 0
        // and 2. An empty outer array gives an empty result.
        int size = 0;

        for (int i = 0; i < ary.length; i++) {
            size += ary[i].length;
        }
        byte[] buffer = new byte[size];
        int field = 0;
        // 依次复制到缓冲区
        for (int i = 0; i < ary.length; i++) {
            System.arraycopy(ary[i], 0, buffer, field, ary[i].length);
            field += ary[i].length;
        }
        return buffer;
    }

    /**
     * <p>
     * 同 {@link #decodeUtf16}，但长度为奇数时返回空字符串
     * </p>
     * 
     * @param bytes
     *            编码的字节序列
     * @return Java字符串
     */
    public static String decodeUtf16Lenient(byte[] bytes) {
        // Decodes the whole array; a null array throws NullPointerException.
        return decodeUtf16LenientRange(bytes, 0, bytes.length);
    }

    /**
     * <p>
     * 同 {@link #decodeUtf16Range}，但长度为奇数时返回空字符串
     * </p>
     * 
     * @param bytes
     *            编码的字节序列
     * @param offset
     *            字节序列偏移量
     * @param length
     *            字节序列长度
     * @return Java字符串
     */
    public static String decodeUtf16LenientRange(byte[] bytes, int offset,
            int length) {
        StringBuffer sb;
        int lo, hi;

        // This is the only difference from decodeUtf16Range: an odd length yields "" instead of
        // IllegalArgumentException, and byte order, NUL termination and character folding follow
        // the same steps.
        if ((length % 2) != 0) {
            return "";
        }

        if (length <= 0) {
            return "";
        }

        lo = 0;
        hi = 1;
        sb = new StringBuffer();

        // 处理字节顺序标记，0xFF 0xFE 或 0xFE 0xFF
        if ((bytes[offset] == (byte) 0xFF)
                && (bytes[offset + 1] == (byte) 0xFE)) {
            offset += 2;
            length -= 2;
        } else if ((bytes[offset] == (byte) 0xFE)
                && (bytes[offset + 1] == (byte) 0xFF)) {
            offset += 2;
            length -= 2;
            lo = 1;
            hi = 0;
        }

        for (int i = 0; i < length; i += 2) {
            char ch = (char) (((bytes[offset + hi + i] & 0x00FF) << 8) | (bytes[offset
                    + lo + i] & 0x00FF));

            char prefix = 0;
            if (ch == (char) 0x0000) {
                break;
            } else {
                // 全角大写
                if ((ch >= 0xFF21) && (ch <= 0xFF3A)) {
                    ch = (char) (ch - 0xFF21 + 0x41);
                } else
                // 全角小写
                if ((ch >= 0xFF41) && (ch <= 0xFF5A)) {
                    ch = (char) (ch - 0xFF41 + 0x61);
                } else
                // 1到9
                if ((ch >= 0x2474) && (ch <= 0x247C)) {
                    ch = (char) (ch - 0x2474 + 0x31);
                } else
                // 10到19
                if ((ch >= 0x247D) && (ch <= 0x2486)) {
                    ch = (char) (ch - 0x247D + 0x30);
                    prefix = '1';
                } else
                // 20
                if (ch == (char) 0x2487) {
                    ch = (char) (0x0030);
                    prefix = '2';
                }
            }

            if (prefix != 0) {
                sb.append(prefix);
            }

            sb.append(ch);
        }

        return sb.toString();
    }

    /**
     * 整数拆分为长度为4的字节数组
     * 
     * @param digit
     *            整数
     * @param type
     *            0为高位在前，1为低位在前
     * @return byte字节数组
     */
    public static final byte[] intToBytes(final int digit, final int type) {
        // Type 1 stores the low byte first, and type 0 fills from the last index backwards so the
        // high byte lands first; 300 gives 2C 01 00 00 and 00 00 01 2C. Any other type returns
        // four zero bytes.
        int value = digit;
        byte[] ary = new byte[4];
        if (type == 1) {
            /**
             * 对于（offset）,（offset+1）, ..., （offset+len-1）, byte[0]
             * 是最低有效字节，byte[len-1]是最高有效字节
             */
            for (int i = 0; i < ary.length; i++) {
                ary[i] = (byte) (value);
                value = value >> 8;
            }
            return ary;
        }
        if (type == 0) {
            for (int i = ary.length - 1; i >= 0; i--) {
                ary[i] = (byte) (value);
                value = value >> 8;
            }
            return ary;
        }
        return ary;
    }

    /**
     * 是否大写字母
     * 
     * @param strSource
     *            字符串
     * @return true\false值
     */
    public static boolean isUpperAlpha(final String strSource) {

        // An empty string gives false, and each character must lie in 'A'..'Z', so digits,
        // lowercase or non-ASCII letters give false. A null string throws NullPointerException.
        if (strSource.length() == 0)
            return false;

        for (int i = 0; i < strSource.length(); i++) {
            if (strSource.charAt(i) < 'A' || strSource.charAt(i) > 'Z')
                return false;
        }

        return true;
    }

    public static final boolean isZeroRange(final byte[] array, final int offset,
            final int length) {
        // Scans the whole range without stopping at the first non-zero byte; a zero length returns
        // true.
        boolean ret = true;
        for (int i = offset; i < offset + length; i++) {
            if (array[i] != 0) {
                ret = false;
            }
        }
        return ret;
    }

    public static final boolean isZero(final byte[] array) {
        return isZeroRange(array, 0, array.length);
    }

    /**
     * 整数拆分为长度为8的字节数组
     * 
     * @param digit
     *            整数
     * @param type
     *            0为高位在前，1为低位在前
     * @return byte字节数组
     */
    public static final byte[] longToBytes(final long digit, final int type) {
        // Same layout rules as intToBytes over eight bytes; other types return eight zero bytes.
        long value = digit;
        byte[] ary = new byte[8];
        if (type == 1) {
            /**
             * 对于（offset）,（offset+1）, ..., （offset+len-1）, byte[0]
             * 是最低有效字节，byte[len-1]是最高有效字节
             */
            for (int i = 0; i < ary.length; i++) {
                ary[i] = (byte) (value);
                value = value >> 8;
            }
            return ary;
        }
        if (type == 0) {
            for (int i = ary.length - 1; i >= 0; i--) {
                ary[i] = (byte) (value);
                value = value >> 8;
            }
            return ary;
        }
        return ary;
    }

    /**
     * 整数大端方式(高位优先)写入到字节数组
     * 
     * @param array
     *            目标字节数组
     * @param offset
     *            偏移量
     * @param value
     *            要写入的数字
     * @return 写入的byte个数
     */
    public static int writeInt(final byte[] array, int offset, final int value) {
        // Writes big-endian at offset; the increments change only the local copy, so callers
        // advance their own offset by the returned 4. offset+3 must lie inside the array.
        array[offset++] = (byte) (value >> 24 & 0xff);
        array[offset++] = (byte) (value >> 16 & 0xff);
        array[offset++] = (byte) (value >> 8 & 0xff);
        array[offset++] = (byte) (value & 0xff);
        return 4;
    }

    /**
     * short大端方式(高位优先)写入到字节数组
     * 
     * @param array
     *            目标字节数组
     * @param offset
     *            偏移量
     * @param value
     *            要写入的数字
     * @return 写入的byte个数
     */
    public static int writeShort(final byte[] array, int offset, final short value) {
        // Writes two bytes big-endian and returns 2 for the caller to add to its offset.
        array[offset++] = (byte) (value >> 8 & 0xff);
        array[offset++] = (byte) (value & 0xff);
        return 2;
    }

    /**
     * 整数拆分为长度为2的字节数组
     * 
     * @param digit
     *            整数
     * @param type
     *            0为高位在前，1为低位在前
     * @return byte字节数组
     */
    public static final byte[] shortToBytes(final short digit, final int type) {
        // Two-byte form of intToBytes: 0x1234 gives 34 12 for type 1 and 12 34 for type 0, and
        // other types give 00 00.
        short value = digit;
        byte[] ary = new byte[2];
        if (type == 1) {
            /**
             * 对于（offset）,（offset+1）, ..., （offset+len-1）, byte[0]
             * 是最低有效字节，byte[len-1]是最高有效字节
             */
            for (int i = 0; i < ary.length; i++) {
                ary[i] = (byte) (value);
                value = (short) (value >> 8);
            }
            return ary;
        }
        if (type == 0) {
            for (int i = ary.length - 1; i >= 0; i--) {
                ary[i] = (byte) (value);
                value = (short) (value >> 8);
            }
            return ary;
        }
        return ary;
    }

    public static final byte[] copyOfRange(final byte[] array, final int offset,
            final int length) {
        // length is a count of bytes, not an end index, so copying 3 bytes from offset 2 returns
        // the bytes at 2, 3 and 4.
        byte[] r = new byte[length];
        System.arraycopy(array, offset, r, 0, length);
        return r;
    }

    public static final byte[] stringToBytes(final String value) {
        // Encodes with the platform default charset, then puts a zero after each byte. For ASCII
        // text under an ASCII-compatible default, "AB" becomes 41 00 42 00, the same as
        // little-endian UTF-16, but a character the default charset encodes in several bytes gets
        // a zero after each of those bytes.
        byte[] header = value.getBytes();
        byte[] trailer = new byte[header.length * 2];
        for (int i = 0; i < trailer.length; i++) {
            if (i % 2 == 0) {
                trailer[i] = header[i / 2];
            } else {
                trailer[i] = (byte) 0x00;
            }
        }
        return trailer;
    }

    public static final byte[] stringToDefaultBytes(String value) {
        // Uses the platform default charset, so the bytes depend on the device.
        return value.getBytes();
    }

    public static byte[] stringToUtf16Bytes(String str) {
        int byte_offset = 0, len;
        byte[] ret_bytes;

        len = str.length();
        // Allocates two bytes per char and writes each char low byte first with no byte-order
        // mark, the layout decodeUtf16Range reads by default; 'A' becomes 41 00 and U+4E2D becomes
        // 2D 4E.
        ret_bytes = new byte[len << 1];

        for (int i = 0; i < len; i++) {
            char ch = str.charAt(i);

            ret_bytes[byte_offset + 1] = (byte) ((ch & 0xFF00) >> 8);
            ret_bytes[byte_offset + 0] = (byte) (ch & 0x00FF);

            byte_offset += 2;
        }

        return ret_bytes;
    }

    /**
     * 取每两个字节中的第一个字节，按ISO-8859-1解码
     * 
     * @param array
     *            字节数组
     * @return String
     */
    public static final String readAsciiFromUtf16(final byte[] array) {
        // Reads the whole array through readAsciiFromUtf16Range.
        return readAsciiFromUtf16Range(array, 0, array.length);
    }

    public static final byte[] zeroBytes(final int length) {
        // Java zero-fills new arrays, so the returned array holds only zeros; a negative length
        // throws NegativeArraySizeException.
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[0] = (byte) 0x00;
        }
        return bytes;
    }
}

/*
 * Keeps a small registry in one RMS record store and supplies byte, hex and UTF-16 helpers, a
 * trading-hours check, a wait/notify pair and two canvas drawing routines. Only the first
 * enumerated record is read or written; it starts with the store name and a colon, followed by
 * entries of the form kind-value; where kind 0 holds the branch code and kind 1 holds code:name
 * pairs. appendRecord and removeEntry rewrite that record, while the getters and loaders scan its
 * text with indexOf. Every store method opens and closes the store itself, so calls need no set
 * order.
 */
package app.stock.ui;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class RecordStoreHelper {
	/**
	 * Display labels indexed by position; callers select an entry by its index.
	 */
	public static String[] marketNames = new String[] { "资金帐号", "上海A股", "深圳A股",
			"上海B股", "深圳B股", "客户代码", "保留市场1" };
	public static final String branchCode = "03105";
	/**
	 * Index 0 is an empty label, so real entries start at index 1.
	 */
	public static String[] currencyNames = new String[] { "", "人民币", "美元",
			"港元" };
	public static final String CHARSET_LATIN1 = "ISO-8859-1";
	private static final String CHARSET_UTF8 = "UTF-8";
	public static final String RECORD_STORE_NAME = "MSTOCK_HANDINWEB";
	public static String tradeUrl = "";

	public static final int ZERO = 0;

	public static String saveBranchCode(String code) {
		return appendRecord(code, 0);
	}

	/**
	 * Adds the entry text kind-value; to the end of the first record, or creates that record with
	 * the store name and a colon in front when the store is empty. Returns "" on success and the
	 * exception message on failure, closing the store on both paths.
	 */
	private static String appendRecord(String value, int kind) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(RECORD_STORE_NAME, true);
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			// Example: kind 1 with "600000:ABC" gives 1-600000:ABC; which is added after any
			// earlier entries.
			String str = kind + "-" + value + ";";
			if (re.hasNextElement()) {
				int i = re.nextRecordId();
				rs.getRecordSize(i);
				String record = new String(rs.getRecord(i),
						CHARSET_UTF8)
						+ str;
				byte[] fldbuf = record.getBytes(CHARSET_UTF8);
				rs.setRecord(i, fldbuf, ZERO, fldbuf.length);
			} else {
				byte[] fldbuf = (RECORD_STORE_NAME + ":" + str).getBytes(CHARSET_UTF8);
				rs.addRecord(fldbuf, ZERO, fldbuf.length);
			}
			rs.closeRecordStore();
			return "";
		} catch (Exception ls_e) {
			try {
				if (rs != null)
					rs.closeRecordStore();
			} catch (Exception e) {
			}
			return ls_e.getMessage();
		}
	}

	/**
	 * Packs code and name as one kind-1 entry, so the loaders split it at the first colon after
	 * "1-".
	 */
	public static String saveKeyedEntry(String code, String name) {
		return appendRecord(code + ":" + name, 1);
	}

	/**
	 * Masks each nibble with 15, so the sign extension of a negative byte does not matter:
	 * (byte)0xAB gives "ab".
	 */
	public static String toHex(byte value) {
		char[] arrayOfChar1 = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'a', 'b', 'c', 'd', 'e', 'f' };
		char[] arrayOfChar2 = { arrayOfChar1[15 & value >> 4],
				arrayOfChar1[15 & value] };
		return new String(arrayOfChar2);
	}

	/**
	 * Each byte is followed by a space, including the last one.
	 */
	public static String toHexString(byte[] bytes) {
		String str = "";
		for (int i = 0; i < bytes.length; i++)
			str = str + toHex(bytes[i]) + " ";
		return str;
	}

	/**
	 * Treats each byte as an ASCII digit with no validation: bytes "123" give 1, then 12, then
	 * 123.
	 */
	public static int parseDecimal(byte[] bytes) {
		int i = 0;
		for (int j = 0; j < bytes.length; j++)
			i = i * 10 + bytes[j] - 48;
		return i;
	}

	public static String bytesToString(byte[] bytes) {
		String str = "";
		for (int i = 0; i < bytes.length; i++)
			str = str + (char) bytes[i];
		return str;
	}

	/**
	 * Gives the high byte first, so 'A' gives "0041".
	 */
	public static String charToHex(char c) {
		return toHex((byte) (c >>> 8))
				+ toHex((byte) (c & 0xFF));
	}

	/**
	 * Returns 1 when the code text appears anywhere after position 0 of the first record,
	 * otherwise 0. Position 0 is always the store name prefix. Any exception also gives 0.
	 */
	public static int containsEntry(String code) {
		try {
			RecordStore localRecordStore = null;
			localRecordStore = RecordStore.openRecordStore(
					RECORD_STORE_NAME, true);
			RecordEnumeration localRecordEnumeration = localRecordStore
					.enumerateRecords(null, null, false);
			if ((localRecordEnumeration.hasNextElement())
					&& (new String(localRecordEnumeration.nextRecord(),
							CHARSET_UTF8).toString().indexOf(code) > 0)) {
				localRecordStore.closeRecordStore();
				return 1;
			}
			localRecordStore.closeRecordStore();
		} catch (Exception localException) {
		}
		return 0;
	}

	/**
	 * Deletes every record, so the next appendRecord creates a new record with the prefix.
	 */
	public static void clearRecords() {
		try {
			RecordStore localRecordStore = null;
			localRecordStore = RecordStore.openRecordStore(
					RECORD_STORE_NAME, true);
			RecordEnumeration localRecordEnumeration = localRecordStore
					.enumerateRecords(null, null, false);
			while (localRecordEnumeration.hasNextElement()) {
				int i = localRecordEnumeration.nextRecordId();
				localRecordStore.deleteRecord(i);
			}
			localRecordStore.closeRecordStore();
		} catch (Exception localException) {
		}
	}

	/**
	 * Decodes the whole array; see decodeFullWidthText for byte order and mapping.
	 */
	public static String decodeFullWidth(byte[] bytes) {
		return decodeFullWidthText(bytes, 0,
				bytes.length);
	}

	// UTF-16 解码（默认小端，识别字节序标记），全角字母和带括号数字转为 ASCII
	public static String decodeFullWidthText(byte[] bytes, int i,
			int j) {
		// An odd length cannot hold whole UTF-16 units, so it gives "" rather than a partial
		// result.
		if (j % 2 != 0)
			return "";
		// k and m are the offsets of the low and high byte inside each unit; the default k=0, m=1
		// is little-endian.
		int k = 0;
		int m = 1;
		if (j > 0) {
			StringBuffer localStringBuffer = new StringBuffer();
			// FF FE marks little-endian and is skipped; FE FF marks big-endian and swaps the
			// offsets.
			if ((bytes[i] == -1) && (bytes[(i + 1)] == -2)) {
				i += 2;
				j -= 2;
			} else if ((bytes[i] == -2) && (bytes[(i + 1)] == -1)) {
				i += 2;
				j -= 2;
				k = 1;
				m = 0;
			}
			for (int n = 0; n < j; n += 2) {
				// Example, little-endian bytes 21 FF: high 0xFF, low 0x21 give 0xFF21 = 65313,
				// which maps to 'A'.
				char c1 = (char) (((0xFF & bytes[(n + i + m)]) << 8)
						| (0xFF & bytes[(n + i + k)]));
				char c2 = 'A';
				// A zero unit ends the text, so bytes after it are ignored.
				if (c1 == 0)
					break;
				if ((c1 >= 65313) && (c1 <= 65338)) {
					c1 = (char) (c1 - 65313 + 65);
				} else if ((c1 >= 65345) && (c1 <= 65370)) {
					c1 = (char) (c1 - 65345 + 97);
				} else if ((c1 >= 9332) && (c1 <= 9340)) {
					c1 = (char) (c1 - 9332 + 49);
				} else if ((c1 >= 9341) && (c1 <= 9350)) {
					c2 = '1';
					c1 = (char) (c1 - 9341 + 48);
				} else if (c1 == 9351) {
					c2 = '2';
					c1 = '0';
				}
				if ((c2 == '1') || (c2 == '2'))
					localStringBuffer.append(c2);
				localStringBuffer.append(c1);
			}
			return localStringBuffer.toString();
		}
		return "";
	}

	public static boolean removeBranchCode() {
		return removeEntry("", 0);
	}

	// 删除指定标示的记录项，出错时返回false
	private static boolean removeEntry(String value, int kind) {
		try {
			RecordStore rs = null;
			rs = RecordStore.openRecordStore(RECORD_STORE_NAME, true);
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			String str;
			if (re.hasNextElement()) {
				int i = re.nextRecordId();
				byte[] fldbuf = rs.getRecord(i);
				int j;
				str = new String(fldbuf, CHARSET_UTF8);
				if (kind == 0)
					j = str.indexOf("0-");
				else
					j = str.indexOf("1-" + value);
				// k is computed before j is checked, but it is used only when j is at least 0.
				int k = str.indexOf(";", j);
				if (j >= 0) {
					str = str.substring(0, j) + str.substring(k + 1);
					fldbuf = str.getBytes(CHARSET_UTF8);
					rs.setRecord(i, fldbuf, ZERO, fldbuf.length);
				}
			}
			rs.closeRecordStore();
			return true;
		} catch (Exception ls_e) {
			return false;
		}
	}

	public static boolean removeKeyedEntry(String code) {
		return removeEntry(code, 1);
	}

	/**
	 * Counts the matches in a first pass to size the result exactly, then copies the other bytes
	 * in order.
	 */
	public static byte[] removeByte(byte[] data, byte target)	{
		int i=0;
		for (int j = 0; j < data.length; j++) {
			if (data[j] == target)
				i++;
		}
		byte[] arrayOfByte = new byte[data.length - i];
		i = 0;
		for (int j = 0; j < data.length; j++) {
			if (data[j] != target) {
				arrayOfByte[i] = data[j];
				i++;
			}
		}
		return arrayOfByte;
	}

	/**
	 * Returns the text between "0-" and the next semicolon, or "" when the entry is missing, the
	 * store is empty, or an error occurs.
	 */
	public static String getBranchCode() {
		try {
			RecordStore rs = RecordStore.openRecordStore(RECORD_STORE_NAME,
					true);
			RecordEnumeration recordEnumeration = rs.enumerateRecords(null,
					null, false);
			if (recordEnumeration.hasNextElement()) {
				String s = new String(recordEnumeration.nextRecord(),
						CHARSET_UTF8);
				int i = s.indexOf("0-");
				int j = s.indexOf(";", i);
				if (i >= 0) {
					rs.closeRecordStore();
					return s.substring(i + 2, j);
				}
			}
			rs.closeRecordStore();
		} catch (Exception localException) {
		}
		return "";
	}

	// 取得录入的数量
	public static int countKeyedEntries() {
		// Counts "1-" entries by jumping to the colon after each one before searching again, so a
		// "1-" inside a code is skipped.
		int i = 0;
		try {
			RecordStore localRecordStore = null;
			localRecordStore = RecordStore.openRecordStore(
					RECORD_STORE_NAME, true);
			RecordEnumeration localRecordEnumeration = localRecordStore
					.enumerateRecords(null, null, false);
			if (localRecordEnumeration.hasNextElement()) {
				String str = new String(localRecordEnumeration.nextRecord(),
						CHARSET_UTF8);
				int j = str.indexOf("1-");
				while (j >= 0) {
					int k = str.indexOf(":", j);
					j = str.indexOf("1-", k);
					i++;
				}
			}
			localRecordStore.closeRecordStore();
		} catch (Exception localException) {
		}
		return i;
	}

	// 返回录入的值数组
	public static String[] loadValues() {
		// Collects the name part of each kind-1 entry, between its colon and semicolon, in stored
		// order.
		Vector localVector = new Vector();
		try {
			RecordStore rs = RecordStore.openRecordStore(RECORD_STORE_NAME,
					true);
			RecordEnumeration localRecordEnumeration = rs.enumerateRecords(null, null, false);
			if (localRecordEnumeration.hasNextElement()) {
				String str = new String(localRecordEnumeration.nextRecord(), CHARSET_UTF8);
				int j = str.indexOf("1-");
				while (j >= 0) {
					int k = str.indexOf(":", j);
					int m = str.indexOf(";", j);
					localVector.addElement(str.substring(k + 1, m));
					j = str.indexOf("1-", m);
				}
			}
			rs.closeRecordStore();
		} catch (Exception localException) {
		}
		String[] arrayOfString = new String[localVector.size()];
		for (int i = 0; i < arrayOfString.length; i++)
			arrayOfString[i] = ((String) localVector.elementAt(i));
		return arrayOfString;
	}

	/**
	 * Returns up to count keys starting at index start. Example with 5 keys: start 2 and count 2
	 * give keys 2 and 3; start 3 and count 5 give 5-3=2 keys; start 7 gives 0.
	 */
	public static String[] loadKeysPage(int start, int count) {
		int i;
		if (start < 0)
			return new String[0];
		Vector v = new Vector();
		try {
			RecordStore rs = RecordStore.openRecordStore(RECORD_STORE_NAME, true);
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			if (re.hasNextElement()) {
				String str = new String(re.nextRecord(), CHARSET_UTF8);
				int j = str.indexOf("1-");
				while (j >= 0) {
					i = str.indexOf(":", j);
					v.addElement(str.substring(j + 2, i));
					j = str.indexOf("1-", i);
				}
			}
			rs.closeRecordStore();
		} catch (Exception localException) {
		}
		i = v.size();
		if (start + count < i)
			i = count;
		else
			i -= start;
		if (i < 0)
			i = 0;
		String[] s = new String[i];
		for (int j = 0; j < s.length; j++)
			s[j] = ((String) v.elementAt(start + j));
		return s;
	}

	public static String[] loadKeys() {
		Vector localVector = new Vector();
		try {
			RecordStore rs = RecordStore.openRecordStore(RECORD_STORE_NAME, true);
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			if (re.hasNextElement()) {
				String str = new String(re.nextRecord(), CHARSET_UTF8);
				int i = str.indexOf("1-");
				while (i >= 0) {
					int j = str.indexOf(":", i);
					localVector.addElement(str.substring(i + 2, j));
					i = str.indexOf("1-", j);
				}
			}
			rs.closeRecordStore();
		} catch (Exception localException) {
		}
		String[] arrayOfString = new String[localVector.size()];
		for (int i = 0; i < arrayOfString.length; i++)
			arrayOfString[i] = ((String) localVector.elementAt(i));
		return arrayOfString;
	}

	/**
	 * Parses at most the first two characters as hex through a short, then narrows to byte: "ff"
	 * gives 255, which becomes -1. A null or empty string gives 0.
	 */
	public static byte parseHexByte(String hex) {
		if (hex == null)
			return 0;
		if (hex.length() > 0)
			if (hex.length() <= 2)
				return (byte) Short.parseShort(hex.substring(0,
						hex.length()), 16);
			else
				return (byte) Short.parseShort(hex.substring(0, 2), 16);
		return 0;
	}

	public static byte[] hexToBytes(String hexString) {
		byte[] resultArray;
		// An odd trailing character is dropped because len rounds down.
		int len = hexString.length() / 2;
		resultArray = new byte[len];

		for (int i = 0; i < len; i++)
			resultArray[i] = parseHexByte(hexString.substring(2 * i, 2 * i + 2));

		return resultArray;
	}

	/**
	 * Left-pads the decimal digits of i with '0' to n ASCII bytes: (42,5) gives "00042". When the
	 * digits are longer than n, negative m skips the leading ones, so (12345,3) gives "345". A
	 * negative i makes parseByte throw on '-'.
	 */
	public static byte[] intToDigitBytes(int i, int n) {
		char c1 = '0';
		String str = String.valueOf(i);
		byte[] scrap = new byte[n];

		for (int j = 0; j < n - str.length(); j++)
			scrap[j] = (byte) c1;

		int k = 0;
		for (int m = n - str.length(); m < n; m++) {
			if (m >= 0)
				scrap[m] = (byte) (Byte
						.parseByte(str.substring(k, k + 1)) + c1);

			k++;
		}
		return scrap;
	}

	/**
	 * Same padding as intToDigitBytes but returns chars as a String.
	 */
	public static String padIntToString(int i, int n) {
		char c = '0';
		String str = String.valueOf(i);
		char[] scrap = new char[n];

		for (int j = 0; j < n - str.length(); j++)
			scrap[j] = c;

		int k = 0;
		for (int m = n - str.length(); m < n; m++) {
			if (m >= 0)
				scrap[m] = (char) (Byte
						.parseByte(str.substring(k, k + 1)) + c);

			k++;
		}
		return new String(scrap);
	}

	public static Calendar calendar = Calendar.getInstance();

	/**
	 * Checks the time in GMT+8 using the shared calendar: Monday to Friday, 9:31–11:29 in the
	 * morning and 13:00–14:59 in the afternoon. Calendar.HOUR runs 0–11, so the afternoon cases
	 * are 1 and 2. Example: 9:30 is false because 30 < 30 fails.
	 */
	public static boolean isTradingTime() {
		calendar.setTime(new Date());
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		calendar.get(Calendar.MONTH);
		calendar.get(Calendar.DAY_OF_MONTH);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		int amPm = calendar.get(Calendar.AM_PM);
		int hour = calendar.get(Calendar.HOUR);
		int minute = calendar.get(Calendar.MINUTE);
		calendar.get(Calendar.SECOND);
		if ((Calendar.SUNDAY < dayOfWeek) && (dayOfWeek < Calendar.SATURDAY))
			if (amPm == Calendar.AM)
				switch (hour) {
				case 9:
					if (30 < minute)
						return true;
					break;
				case 10:
					return true;
				case 11:
					if (minute < 30)
						return true;
					break;
			} else if (amPm == Calendar.PM)
				switch (hour) {
				case 1:
					return true;
				case 2:
					return true;
				}
		return false;
	}

	public static Object lock = new Object();

	/**
	 * Blocks until notifyLock is called or 60 seconds pass; interruption is swallowed, so callers
	 * cannot tell which happened.
	 */
	public static void waitForLock() {
		try {
			synchronized (lock) {
				lock.wait(60000L);
			}
		} catch (Exception ex) {
		}
	}

	public static void notifyLock() {
		synchronized (lock) {
			lock.notifyAll();
		}
	}

	/**
	 * Draws a white box centered on the canvas, padded by one font height above and below and by
	 * three quarters of a font height left and right. It then draws a 3-pixel cyan frame as four
	 * rectangles and black text on top. Example: height 16, text width 60, canvas 176x208 give
	 * padding 12 and a box at (46,80) sized 84x48.
	 */
	public static void drawCenteredLabel(Graphics graphics, String label,
			int canvasWidth, int canvasHeight) {
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));

		int fontWidth = graphics.getFont().stringWidth(label);
		int fontHeight = graphics.getFont().getHeight();
		int lineWidth = 3;
		int fontBoxPadTopBelow = fontHeight;
		int fontBoxPadLeftRight = 3 * fontHeight / 4;

		int fontBoxLeft = (canvasWidth - fontWidth) / 2 - fontBoxPadLeftRight;
		int fontBoxTop = (canvasHeight - fontHeight) / 2 - fontBoxPadTopBelow;

		graphics.setColor(0xFFFFFF);
		graphics.fillRect(fontBoxLeft, fontBoxTop, fontWidth + 2
				* fontBoxPadLeftRight, 2 * fontBoxPadTopBelow + fontHeight);

		graphics.setColor(0x00FFFF);
		graphics.fillRect(fontBoxLeft - lineWidth, fontBoxTop - lineWidth,
				lineWidth, 2 * fontBoxPadTopBelow + fontHeight + 2 * lineWidth);

		graphics.fillRect(fontBoxLeft, fontBoxTop - lineWidth, fontWidth + 2
				* fontBoxPadLeftRight, lineWidth);

		graphics.fillRect(fontBoxLeft + fontWidth + 2 * fontBoxPadLeftRight,
				fontBoxTop - lineWidth, lineWidth, 2 * fontBoxPadTopBelow
						+ fontHeight + 2 * lineWidth);

		graphics.fillRect(fontBoxLeft, fontBoxTop + 2 * fontBoxPadTopBelow
				+ fontHeight, fontWidth + 2 * fontBoxPadLeftRight, lineWidth);

		graphics.setColor(0x000000);
		graphics.drawString(label, canvasWidth / 2,
				(canvasHeight - fontHeight) / 2, Graphics.HCENTER
						| Graphics.TOP);
	}

	/**
	 * The bar always starts at x=0 with the given width, while the text is centered on canvasWidth
	 * and vertically inside the bar.
	 */
	public static void drawTextBar(Graphics graphics, String label,
			int canvasWidth, int canvasHeight, int top, int width, int height,
			int fontColor, int barColor) {
		graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));

		int fontHeight = graphics.getFont().getHeight();

		graphics.setColor(barColor);
		graphics.fillRect(0, top, width, height);
		graphics.setColor(fontColor);
		graphics.drawString(label, canvasWidth / 2,
				top + (height - fontHeight) / 2, Graphics.HCENTER
						| Graphics.TOP);
	}

	/**
	 * Splits UTF-16 data at double-zero separators into num fields, each decoded by
	 * decodeFullWidth. Fields past num and text after the last separator are dropped. Unfilled
	 * fields stay "".
	 */
	public static String[] splitNullSeparated(byte[] buf, int num) {
		String[] result = new String[num];
		for (int j = 0; j < result.length; j++)
			result[j] = "";

		String str3 = RecordStoreHelper.bytesToString(buf);
		int k = 0, i = 0;

		int m = str3.indexOf("\000\000", k);
		while (m != -1) {
			// 分隔符只在偶数位置有效
			while (m != -1 && m - m / 2 * 2 != 0) {
				m = str3.indexOf("\000\000", m + 1);
			}

			if (m == -1)
				break;

			String str4 = str3.substring(k, m);
			// 分割分量
			if (i < num) {
				// toBytes undoes bytesToString, so the original bytes reach the decoder.
				byte[] arrayOfByte = toBytes(str4);
				result[i] = decodeFullWidth(arrayOfByte);
			}
			i++;

			k = m + 2;
			m = str3.indexOf("\000\000", k);
		}
		return result;
	}

	public static byte[] replaceByte(byte[] bytes, byte from,
			byte to) {
		byte[] arrayOfByte = new byte[bytes.length];
		for (int i = 0; i < arrayOfByte.length; i++)
			if (bytes[i] != from)
				arrayOfByte[i] = bytes[i];
			else
				arrayOfByte[i] = to;
		return arrayOfByte;
	}

	/**
	 * An empty value leaves the current URL unchanged; otherwise each comma becomes a colon.
	 */
	public static void setTradeUrl(String value) {
		if (!value.equals(""))
			tradeUrl = value.replace(',', ':');
	}

	public static byte[] toBytes(String str) {
		byte[] arrayOfByte = new byte[str.length()];
		for (int i = 0; i < str.length(); i++)
			arrayOfByte[i] = (byte) str.charAt(i);
		return arrayOfByte;
	}

	public static String account;
	public static String password;
	public static String accountType;
}

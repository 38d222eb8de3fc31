/*
 * Static helpers used by the chart: a halving divide, a lookup from a six-character code to a
 * market value, and fixed-point number formatting. formatFixed and formatFixedInt share the same
 * digit logic for long and int, inserting a decimal point before the last digits digits.
 */
package app.chart;

public class ValueFormat {
	
	/*
	 * 返回 x / (2 * y)
	 */
	public static int divideByTwice(int x, int y) {
		// A y of zero throws ArithmeticException.
		return x / (y * 2);
	}
	
	/**
	 * 返回代码对应的市场标识，代码无效时返回0xffff
	 * 
	 * @return char
	 */
	public static char marketCodeOf(String code) {
		// Anything that is not exactly six characters is rejected first.
		if (code == null || (code.equals("")) || code.length() != 6)
			return 0xffff;
		// The explicit code lists are checked before the prefix rules, so they take priority.
		if ((code.equals("1A0001")) ||
				(code.equals("1B0007")) ||
				(code.equals("1A0002")) ||
				(code.equals("1A0003")) ||
				(code.equals("1B0008"))) {
			return 0x10;

		} 
		else if ((code.equals("2C0001")) ||
			   (code.equals("2A0001")) || 
			   (code.equals("2A0002")) 
			   || (code.equals("2A0003")) ||
				(code.equals("2B0007"))
				) {
			return 0x20;

		}
		else if (code.startsWith("6"))
			return 0x11;
		else if (code.startsWith("0"))
			return 0x21;
		
		// A six-character code that matches no rule gives 0x00, which is distinct from the invalid
		// value.
		return 0x00;
	}
	
	/*
	 * 将整型数按digits指定的小数点数转成字符串
	 */
	public static String formatFixed(long x, int digits) {
		// Negatives are formatted as a minus sign before the formatted magnitude.
		if (x < 0) return "-" + formatFixed(-x, digits);
		switch (digits) {
		case 0:
			return String.valueOf(x);
		case 1: {
			long q = x / 10;  //整数部分
			long f = x % 10;  //小数部分
			return new StringBuffer()
				.append(String.valueOf(q))
				.append(".")
				.append(String.valueOf(f))
				.toString();
		}
		// Example: 12345 gives q=123, f1=4, f2=5, so "123.45". A value of 5 gives "0.05" because
		// each fraction digit is taken separately.
		case 2:{
			long q = x / 100;
			long f1 = (x % 100) / 10;
			long f2 = x % 10;
			return new StringBuffer()
				.append(String.valueOf(q))
				.append(".")
				.append(String.valueOf(f1))
				.append(String.valueOf(f2))
				.toString();
		}
		case 3: {
			long q = x / 1000;
			long f1 = (x % 1000) / 100;
			long f2 = (x % 100) / 10;
			long f3 = (x % 10);
			return new StringBuffer()
				.append(String.valueOf(q))
				.append(".")
				.append(String.valueOf(f1))
				.append(String.valueOf(f2))
				.append(String.valueOf(f3))
				.toString();
		}
		case 4: {
			long q = x / 10000;
			long f1 = (x % 10000) / 1000;
			long f2 = (x % 1000) / 100;
			long f3 = (x % 100) / 10;
			long f4 = (x % 10);
			return new StringBuffer()
				.append(String.valueOf(q))
				.append(".")
				.append(String.valueOf(f1))
				.append(String.valueOf(f2))
				.append(String.valueOf(f3))
				.append(String.valueOf(f4))
				.toString();
 		}
		// A digits value outside 0 to 4 falls through to return null.
		default:
		}
		return null;
	}
	
	/**
	 * Same rules as formatFixed, with int arithmetic.
	 */
	public static String formatFixedInt(int x, int digits) {
		if (x < 0) return "-" + formatFixedInt(-x, digits);
		switch (digits) {
		case 0:
			return String.valueOf(x);
		case 1: {
			int q = x / 10;  //整数部分
			int f = x % 10;  //小数部分
			return new StringBuffer()
				.append(String.valueOf(q))
				.append(".")
				.append(String.valueOf(f))
				.toString();
		}
		case 2:{
			int q = x / 100;
			int f1 = (x % 100) / 10;
			int f2 = x % 10;
			return new StringBuffer()
				.append(String.valueOf(q))
				.append(".")
				.append(String.valueOf(f1))
				.append(String.valueOf(f2))
				.toString();
		}
		case 3: {
			int q = x / 1000;
			int f1 = (x % 1000) / 100;
			int f2 = (x % 100) / 10;
			int f3 = (x % 10);
			return new StringBuffer()
				.append(String.valueOf(q))
				.append(".")
				.append(String.valueOf(f1))
				.append(String.valueOf(f2))
				.append(String.valueOf(f3))
				.toString();
		}
		case 4: {
			int q = x / 10000;
			int f1 = (x % 10000) / 1000;
			int f2 = (x % 1000) / 100;
			int f3 = (x % 100) / 10;
			int f4 = (x % 10);
			return new StringBuffer()
				.append(String.valueOf(q))
				.append(".")
				.append(String.valueOf(f1))
				.append(String.valueOf(f2))
				.append(String.valueOf(f3))
				.append(String.valueOf(f4))
				.toString();
 		}
		default:
		}
		return null;
	}

}

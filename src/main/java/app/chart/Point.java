package app.chart;

/**
 * One sample. A price of 0 counts as missing and is replaced when the chart is scaled or drawn.
 */
public class Point {
	public short index;    //序号，从1开始
	public int price;      //价格
	public int volume;     //该点成交量
}

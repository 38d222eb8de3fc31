/*
 * Plain holder for one trading day's prices, volume, date and timestamp.
 */
package app.chart;

public class Candle {
	
	public int date;
	public long timestamp;
    public int open;
    public int high;
    public int low;
    public int close;
    public int volume;
	public int average;
    public int preClose;
    
   
}

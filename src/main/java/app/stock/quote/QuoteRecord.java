/*
 * Groups a ReservedFields, QueryHeader, StockInfo and VolumeSnapshot as private fields.
 */
package app.stock.quote;

public class QuoteRecord {
	private ReservedFields meta;
	/**
	 * 头部
	 */
	private QueryHeader header;
	/**
	 * 尾部
	 */
	private StockInfo tail;
	private VolumeSnapshot entry;
}

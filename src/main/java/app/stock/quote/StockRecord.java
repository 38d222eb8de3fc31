/*
 * Declares private fields only, with no constructor or methods that set or read them.
 */
package app.stock.quote;

public class StockRecord {
    private QueryHeader header;
    private int count;
    private int startOffset;
    private int endOffset;
    private int flags;
    private String title;
    private String description;

}

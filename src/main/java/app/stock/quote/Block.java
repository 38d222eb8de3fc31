/*
 * Holds a stock info, a query header, a short count and packet fields as private fields, with no
 * methods.
 */
package app.stock.quote;

public class Block {
    private StockInfo info;

    private QueryHeader header;

    private short count;

    private PacketFields body;
}

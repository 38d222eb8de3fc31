/*
 * Holds an order's type char, code, quantity and price; only the four-argument constructor sets
 * them, and the no-argument one leaves default values.
 */
package app.stock.quote;

public class TradeOrder {
    private char type;
    private String code;
    private int quantity;
    private int price;

    public TradeOrder(char type, String code, int quantity, int price) {
        this.type = type;
        this.code = code;
        this.quantity = quantity;
        this.price = price;
    }

    public TradeOrder() {
    }
}

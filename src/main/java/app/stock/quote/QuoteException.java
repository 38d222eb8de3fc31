/*
 * Exception for quote client failures; besides the message, it carries an optional code and a
 * detail text.
 */
package app.stock.quote;

public class QuoteException extends Exception {
    private String code;
    private String detail;

    public QuoteException(String code, String detail) {
        // The message joins code and detail with a full-width comma.
        super(code + "，" + detail);
        this.code = code;
        this.detail = detail;
    }

    /**
     * code stays null with this constructor.
     */
    public QuoteException(String msg) {
        super(msg);
        detail = msg;
    }

    public QuoteException() {
        super("行情客户端错误。");
    }

    public String getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }
}

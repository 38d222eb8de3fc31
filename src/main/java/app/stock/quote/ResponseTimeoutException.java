/*
 * Exception whose message always starts with a fixed reply-timeout text, followed by any given
 * message.
 */
package app.stock.quote;

public class ResponseTimeoutException extends Exception {
    public ResponseTimeoutException(String msg) {
        super("收取应答超时。" + msg);
    }

    public ResponseTimeoutException() {
        super("收取应答超时。");
    }
}

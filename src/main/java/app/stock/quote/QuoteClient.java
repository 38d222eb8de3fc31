/*
 * Fetches stock market data over HTTP. Each public query method goes through the private request
 * helper, which opens a POST connection to the configured url and sends a QuoteRequest with
 * market, symbol, request type, count and offset. It then reads one length-prefixed response
 * packet. checkResponse checks the reply's query type before any caller parses it, and each public
 * method parses the payload that follows the 12-byte result header into its own data type.
 * Failures reach callers as QuoteException, and each connection is opened and closed within a
 * single request call.
 */
package app.stock.quote;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class QuoteClient {
    /**
     * Upper bound checked by getTradeDetails; a larger or negative count is rejected before any
     * network call.
     */
    public static final int MAX_TRADES = 20;
    public static final int MAX_LIST_SIZE = 10;
    /**
     * getPriceList keeps at most this many price levels from a reply.
     */
    public static final int MAX_PRICE_LEVELS = 241;
    /**
     * Upper bound on the days accepted by getDailyLines.
     */
    public static final int MAX_DAY_LINES = 80;

    private String url;
    private int timeout;
    private HttpConnection connection;

    public QuoteClient(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public QuoteClient() {
    }

    /**
     * Opens a new connection on every call, sends the request, reads one response packet and
     * checks its query type. The returned array still begins with the 12-byte result header, which
     * is why callers parse from ResultHeader.headerSize().
     */
    private byte[] request(char market, String stockCode, short requestType, short count, short offset)
            throws IOException, QuoteException {
        HttpConnection conn = null;
        DataInputStream stream = null;
        try {
            conn = (HttpConnection) Connector.open(this.url);
            conn.setRequestMethod("POST");
            QuoteRequest quoteRequest = new QuoteRequest();
            quoteRequest.setMarket(market);
            quoteRequest.setRequestType(requestType);
            quoteRequest.setSymbol(stockCode);
            quoteRequest.setCount(count);
            quoteRequest.setOffset(offset);
            quoteRequest.send(conn);
            stream = conn.openDataInputStream();
            // readPacket returns null when the stream ends before a full header arrives or when
            // the payload length is zero.
            byte[] result = readPacket(stream);
            if (!checkResponse(requestType, result, 0))
                return null;
            return result;
        } catch (Exception ex) {
            String msg = ex.getMessage();
            if (msg == null || msg.equals("")) {
                msg = "网络故障,请重试!";
            }
            throw new QuoteException(msg);
        } catch (Throwable err) {
            String msg = err.getMessage();
            if (msg == null || msg.equals("")) {
                msg = "网络故障,请重试!";
            }
            throw new QuoteException(msg);
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
                if (conn != null) {
                    conn.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Parses the result header and then the query header that follows it. A reply of type
     * CODE_8B08 becomes a QuoteException whose message is the name text decoded from the rest of
     * the packet. Any other type must equal expectedType. The method either returns true or
     * throws.
     */
    private boolean checkResponse(short expectedType, byte[] data, int offset)
            throws QuoteException, ResponseTimeoutException {
        ResultHeader resultHeader = new ResultHeader(data, offset);
        QueryHeader queryHeader = new QueryHeader(data, offset + ResultHeader.headerSize());
        if (queryHeader.getType() == (short) ProtocolConstants.CODE_8B08) {
            StockName stockName = null;
            try {
                stockName = new StockName(queryHeader, data, offset + ResultHeader.headerSize()
                        + QueryHeader.getHeaderSize());
            } catch (UnsupportedEncodingException e) {
                throw new QuoteException();
            }
            String msg = stockName.getName();
            throw new QuoteException(msg);
        }
        if (queryHeader.getType() != expectedType) {
            // Both the received type and the expected type are shown in hexadecimal.
            throw new QuoteException(
                    "0",
                    "未知的应答类型"
                            + Integer.toHexString(queryHeader.getType())
                            + "需要的类型"
                            + Integer.toHexString(expectedType) + "。");
        }
        return true;
    }

    private String toHexPair(char ch) {
        int high = ch / 256;
        int low = ch % 256;
        String strHigh = Integer.toHexString(high);
        String strLow = Integer.toHexString(low);
        if (strHigh.length() < 2) {
            strHigh = "0" + strHigh;
        }
        if (strLow.length() < 2) {
            strLow = "0" + strLow;
        }
        return strHigh + " " + strLow;
    }

    /**
     * days must lie between 0 and MAX_DAY_LINES; days and offset are both cast to short for the
     * request.
     */
    public DailyLineData getDailyLines(char market, String stockCode, int days, int offset)
            throws IOException, QuoteException {
        if (days < 0 || days > MAX_DAY_LINES) {
            throw new QuoteException("1", "请求的日线数据量" + days + "非法。允许的最大值" + MAX_DAY_LINES + "，最小值0");
        }
        byte[] response = request(market, stockCode, (short) ProtocolConstants.CODE_8911, (short) days, (short) offset);
        if (response != null && response.length > 0) {
            return new DailyLineData(response, ResultHeader.headerSize());
        }
        throw new QuoteException("行情客户端读取数据失败");
    }

    public TimeShareData getPriceList(char market, String stockCode) throws IOException, QuoteException {
        byte[] response = request(market, stockCode, (short) ProtocolConstants.CODE_8401, (short) 1, (short) 0);
        if (response != null && response.length > 0) {
            TimeShareData data = new TimeShareData(response, ResultHeader.headerSize());
            // Keeps only the first 241 levels when the reply holds more.
            if (data.getCount() > MAX_PRICE_LEVELS) {
                PriceLevel[] trimmed = new PriceLevel[MAX_PRICE_LEVELS];
                System.arraycopy(data.getRecords(), 0, trimmed, 0, MAX_PRICE_LEVELS);
                data.setRecords(trimmed);
            }
            return data;
        }
        throw new QuoteException("行情客户端读取数据失败");
    }

    /**
     * Unlike the other queries, every exception here, including this method's own QuoteException,
     * is wrapped again with only its message.
     */
    public IndexQuote getQuote(char market, String stockCode) throws IOException, QuoteException {
        try {
            byte[] response = request(market, stockCode, (short) ProtocolConstants.CODE_8300, (short) 1, (short) 0);
            if (response != null && response.length > 0) {
                return new IndexQuote(response, ResultHeader.headerSize());
            }
            throw new QuoteException("行情客户端读取数据失败");
        } catch (Exception ex) {
            throw new QuoteException(ex.getMessage());
        }
    }

    /**
     * The category goes in the market slot and no stock code is sent; count and pageIndex become
     * the request count and offset. Each ranking entry is unwrapped to its StockQuote, so the
     * result has one quote per entry returned.
     */
    public StockQuote[] getStockSummaries(char category, int count, int pageIndex) throws IOException, QuoteException {
        byte[] response = request(category, null, (short) ProtocolConstants.CODE_8801, (short) count, (short) pageIndex);
        if (response != null && response.length > 0) {
            RankingBoard board = new RankingBoard(response, ResultHeader.headerSize());
            CurrentEntry[] entries = board.getRecords();
            StockQuote[] quotes = new StockQuote[entries.length];
            for (int i = 0; i < quotes.length; i++) {
                quotes[i] = entries[i].getEntry();
            }
            return quotes;
        }
        throw new QuoteException("网络故障,请重试!");
    }

    public QuoteSnapshot[] getTradeDetails(char market, String stockCode, int maxCount) throws IOException, QuoteException {
        // maxCount must lie between 0 and MAX_TRADES inclusive.
        if (maxCount < 0 || maxCount > MAX_TRADES) {
            throw new QuoteException("1", "请求的成交明细数量" + maxCount + "非法。允许的最大值" + MAX_TRADES + "，最小值0");
        }
        byte[] response = request(market, stockCode, (short) ProtocolConstants.CODE_8201, (short) maxCount, (short) 0);
        if (response != null && response.length > 0) {
            TradeDetailList detailList = new TradeDetailList(response, ResultHeader.headerSize());
            return detailList.getRecords();
        }
        throw new QuoteException("行情客户端读取数据失败");
    }

    /**
     * Reads the 12-byte result header one byte at a time, takes the payload length from its bytes
     * 8 to 11, and then reads exactly that many more bytes. The result holds the header and the
     * payload together; for example, a length of 100 gives a 112-byte array.
     */
    private static byte[] readPacket(DataInputStream stream) throws IllegalArgumentException, IOException {
        byte[] header = new byte[ResultHeader.headerSize()];
        for (int i = 0; i < header.length; i++) {
            int val = stream.read();
            // A stream that ends inside the header yields null rather than an exception.
            if (val == -1) {
                return null;
            }
            header[i] = (byte) val;
        }
        int payloadLength = (int) ByteUtils.readUnsigned(header, 8, 4);
        if (payloadLength > 0) {
            byte[] packet = new byte[ResultHeader.headerSize() + payloadLength];
            System.arraycopy(header, 0, packet, 0, ResultHeader.headerSize());
            for (int i = ResultHeader.headerSize(); i < payloadLength + ResultHeader.headerSize(); i++) {
                int val = stream.read();
                if (val == -1) {
                    // A stream that ends inside the payload throws, unlike one that ends inside
                    // the header.
                    throw new IllegalArgumentException("Not enouth data");
                }
                packet[i] = (byte) val;
            }
            return packet;
        }
        // A payload length of zero also yields null, so an empty payload is handled the same as no
        // reply.
        return null;
    }
}

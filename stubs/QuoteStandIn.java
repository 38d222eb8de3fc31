/*
 * Stand-in for the quote server (see StandIns): answers QuoteClient's binary POSTs from
 * data/stocks.txt, data/trend.txt and data/kline.txt. Prices travel in 1/1000 yuan.
 */
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuoteStandIn {
    static final short QUOTE = -32000, TREND = -31743, DAILY = -30447, RANKING = -30719, ERROR = -29944;

    public static class Stock {
        public String code, pinyin, name;
        public int category;
        public int prevClose, open, high, low, last, volume, amount;
        final List<int[]> minutes = new ArrayList<>(); // price, volume of that minute
        final List<int[]> days = new ArrayList<>();    // date, open, high, low, close, volume

        /** change against the previous close, in 1/10000 */
        long change() {
            return prevClose == 0 ? 0 : 10000L * (last - prevClose) / prevClose;
        }
    }

    private final Map<String, Stock> byCode = new LinkedHashMap<>();
    private final Map<String, Stock> byPinyin = new LinkedHashMap<>();

    QuoteStandIn(Path data) throws IOException {
        for (String[] f : rows(data.resolve("stocks.txt"))) {
            Stock s = new Stock();
            s.code = f[0];
            s.category = Integer.parseInt(f[1], 16);
            s.pinyin = f[2];
            s.name = f[3];
            s.prevClose = milli(f[4]);
            s.open = milli(f[5]);
            s.high = milli(f[6]);
            s.low = milli(f[7]);
            s.last = milli(f[8]);
            s.volume = Integer.parseInt(f[9]);
            s.amount = Integer.parseInt(f[10]);
            byCode.put(s.code, s);
            byPinyin.put(s.pinyin, s);
        }
        for (String[] f : rows(data.resolve("trend.txt"))) {
            for (int i = 1; i < f.length; i++) {
                String[] pv = f[i].split("/");
                byCode.get(f[0]).minutes.add(new int[] {milli(pv[0]), Integer.parseInt(pv[1])});
            }
        }
        for (String[] f : rows(data.resolve("kline.txt"))) {
            byCode.get(f[0]).days.add(new int[] {Integer.parseInt(f[1]), milli(f[2]), milli(f[3]),
                    milli(f[4]), milli(f[5]), Integer.parseInt(f[6])});
        }
    }

    static List<String[]> rows(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                rows.add(line.trim().split("\\s+"));
            }
        }
        return rows;
    }

    static int milli(String yuan) {
        return new BigDecimal(yuan).movePointRight(3).intValueExact();
    }

    public Stock stock(String code) {
        return byCode.get(code);
    }

    void handle(HttpExchange ex) throws IOException {
        ByteBuffer in = ByteBuffer.wrap(ex.getRequestBody().readAllBytes());
        short type = in.getShort(12);
        short sequence = in.getShort(14);
        short count = in.getShort(16);
        short offset = in.getShort(18);
        int marker = in.get(20) & 0xFF;
        StringBuilder code = new StringBuilder();
        for (int i = 21; i + 1 < 45 && in.get(i) != 0; i += 2) {
            code.append((char) ((in.get(i) & 0xFF) | (in.get(i + 1) & 0xFF) << 8));
        }
        Stock s = marker == 0x80 ? byPinyin.get(code.toString().toUpperCase()) : byCode.get(code.toString());

        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(payload);
        if (type == RANKING) {
            header(out, type, sequence);
            ranking(out, marker, count, offset);
        } else if (s == null || (type != QUOTE && type != TREND && type != DAILY)) {
            header(out, ERROR, sequence);
            byte[] text = (s == null ? "无此股票代码:" + code : "不支持的请求").getBytes(StandardCharsets.UTF_16LE);
            out.writeShort(text.length);
            out.write(text);
        } else {
            header(out, type, sequence);
            if (type == QUOTE) {
                out.writeShort(1);
                out.writeShort(0);
                out.writeInt(0);
                quote(out, s);
            } else if (type == TREND) {
                trend(out, s);
            } else {
                daily(out, s, count, offset);
            }
        }
        byte[] body = payload.toByteArray();
        ByteBuffer reply = ByteBuffer.allocate(12 + body.length);
        int hash = 0;
        for (int i = 0; i < 4; i++) {
            hash += (byte) (body.length >> (8 * i)) * i * 1888;
        }
        int checksum = 0;
        for (int i = 0; i < body.length; i++) {
            checksum += body[i] * i;
        }
        reply.putInt(hash).putInt(checksum).putInt(body.length).put(body);
        StandIns.send(ex, 200, reply.array());
    }

    /** QueryHeader: type, index, Shenzhen and Shanghai index last and amount */
    private void header(DataOutputStream out, short type, short sequence) throws IOException {
        Stock sz = byCode.get("2A0001");
        Stock sh = byCode.get("1A0001");
        out.writeShort(type);
        out.writeShort(sequence);
        out.writeInt(sz.last);
        out.writeInt(sz.amount);
        out.writeInt(sh.last);
        out.writeInt(sh.amount);
    }

    /** StockInfo: market, code (12 bytes), name (8 bytes UTF-16LE), serial */
    private static void info(DataOutputStream out, Stock s) throws IOException {
        out.writeByte(s.category);
        byte[] code = new byte[12];
        byte[] c = s.code.getBytes(StandardCharsets.UTF_16LE);
        System.arraycopy(c, 0, code, 0, Math.min(12, c.length));
        out.write(code);
        byte[] name = new byte[8];
        byte[] n = s.name.getBytes(StandardCharsets.UTF_16LE);
        System.arraycopy(n, 0, name, 0, Math.min(8, n.length));
        out.write(name);
        out.writeInt(0);
    }

    /** StockQuote */
    private static void quote(DataOutputStream out, Stock s) throws IOException {
        out.writeInt(s.prevClose);
        out.writeInt(s.open);
        out.writeInt(s.high);
        out.writeInt(s.low);
        out.writeInt(s.last);
        out.writeInt(s.volume);
        out.writeInt(s.amount);
        out.writeShort(100);
        info(out, s);
    }

    /** TimeShareData: the minutes so far with cumulative volume; base price is the previous close */
    private static void trend(DataOutputStream out, Stock s) throws IOException {
        List<int[]> minutes = s.minutes.isEmpty() ? List.of(new int[] {s.last, s.volume}) : s.minutes;
        out.writeShort(minutes.size());
        info(out, s);
        out.writeInt(s.prevClose);
        int total = 0;
        for (int[] m : minutes) {
            total += m[1];
            out.writeInt(m[0]);
            out.writeInt(total);
        }
    }

    /** DailyLineData: count days, ending offset days before today's (the quote's) candle */
    private static void daily(DataOutputStream out, Stock s, int count, int offset) throws IOException {
        List<int[]> days = new ArrayList<>(s.days);
        int today = Integer.parseInt(LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
        days.add(new int[] {today, s.open, s.high, s.low, s.last, s.volume});
        int end = Math.max(0, days.size() - Math.max(0, offset));
        int begin = Math.max(0, end - count);
        info(out, s);
        out.writeShort(end - begin);
        for (int[] d : days.subList(begin, end)) {
            for (int v : d) {
                out.writeInt(v);
            }
        }
    }

    /** RankingBoard: one page of a category's stocks, highest change first */
    private void ranking(DataOutputStream out, int category, int count, int page) throws IOException {
        List<Stock> list = new ArrayList<>();
        for (Stock s : byCode.values()) {
            if (s.category == category) {
                list.add(s);
            }
        }
        list.sort(Comparator.comparingLong(Stock::change).reversed());
        int pages = count <= 0 ? 0 : (list.size() + count - 1) / count;
        page = Math.max(0, Math.min(page, pages - 1));
        List<Stock> shown = pages == 0 ? List.of() : list.subList(page * count, Math.min(list.size(), page * count + count));
        LocalTime now = LocalTime.now();
        out.writeShort(now.getHour() * 100 + now.getMinute());
        out.writeShort(shown.size());
        for (int i = 0; i < shown.size(); i++) {
            out.writeInt(page * count + i + 1);
            quote(out, shown.get(i));
        }
    }
}

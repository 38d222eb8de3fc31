/*
 * Stand-in for the broker's trade server (see StandIns): reads the 70-byte request header
 * (branch code, request number) and the NUL-ended fields, and trades for real on the
 * accounts of data/accounts.txt and the prices of the quote stand-in. State lives in memory.
 */
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class TradeStandIn {
    static final String OK = "0000";

    static class Customer {
        String password, branch;
        final Map<Integer, Long> cash = new TreeMap<>();          // currency -> 1/1000 yuan
        final Map<String, Long> shares = new LinkedHashMap<>();   // code -> shares
        final List<Order> orders = new ArrayList<>();
        final List<String[]> deals = new ArrayList<>();   // date, contract no, bs, code, price, quantity
        final List<String[]> flows = new ArrayList<>();   // date, currency, amount, balance, summary, serial, code
        final List<String[]> numbers = new ArrayList<>(); // date, first number, count, code, winning number
        final List<String[]> wins = new ArrayList<>();    // code, name, number, date, quantity
    }

    static class Order {
        int no;
        String date, code;
        int side;             // 0 buy, 1 sell
        long price, quantity; // price in 1/1000 yuan
        String status = "2";  // 2 reported, 6 cancelled, 8 filled
    }

    private final QuoteStandIn quotes;
    private final Map<String, Customer> logins = new LinkedHashMap<>(); // "type account" -> customer
    private int nextNumber = 1000;
    private int nextSerial = 1;

    TradeStandIn(Path data, QuoteStandIn quotes) throws IOException {
        this.quotes = quotes;
        Map<String, Customer> customers = new LinkedHashMap<>();
        for (String[] f : QuoteStandIn.rows(data.resolve("accounts.txt"))) {
            Customer c = customers.computeIfAbsent(f[1], k -> new Customer());
            switch (f[0]) {
                case "C": c.password = f[2]; c.branch = f[3]; break;
                case "L": logins.put(f[2] + " " + f[3], c); break;
                case "M": c.cash.put(Integer.valueOf(f[2]), money(f[3])); break;
                case "H": c.shares.put(f[2], Long.valueOf(f[3])); break;
                case "D": c.deals.add(new String[] {f[2], f[3], f[4], f[5], f[6], f[7]}); break;
                case "F": c.flows.add(new String[] {f[2], f[3], f[4], f[5], f[6], String.valueOf(nextSerial++), ""}); break;
                case "N": c.numbers.add(new String[] {f[2], f[4], f[5], f[3], f[6]}); break;
                case "W": c.wins.add(new String[] {f[3], quotes.stock(f[3]) == null ? "新股" + f[3] : quotes.stock(f[3]).name, f[4], f[2], f[5]}); break;
                default: throw new IOException("accounts.txt: " + String.join(" ", f));
            }
        }
    }

    /** A reply: result code, message, records. */
    static class Reply {
        final String code, message;
        final List<String[]> records = new ArrayList<>();
        int count = -1; // record count in the header, when it is not the number of records

        Reply(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    void handle(HttpExchange ex) throws IOException {
        String request = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        int end = request.indexOf('\u0001');
        String[] all = request.substring(0, end < 0 ? request.length() : end).split("\0", -1);
        String[] header = Arrays.copyOf(all, 10);
        String[] fields = Arrays.copyOfRange(all, Math.min(10, all.length), Math.max(10, all.length - 1));
        Reply reply = answer(header[5], header[3], fields);

        StringBuilder text = new StringBuilder(reply.code).append('\0').append(reply.message).append('\0');
        for (String[] record : reply.records) {
            for (String field : record) {
                text.append(field).append('\0');
            }
            text.append('\u0001');
        }
        byte[] body = text.toString().getBytes(StandardCharsets.UTF_16LE);
        int count = reply.count >= 0 ? reply.count : reply.records.size();
        String head = fixed(header[0], 1) + fixed(header[1], 1) + fixed(header[2], 1) + fixed(header[3], 6)
                + fixed(header[4], 24) + fixed(header[5], 2) + String.format("%04d", count) + "\0"
                + fixed(header[7], 1) + fixed(header[8], 16) + String.format("%04d", body.length % 10000) + "\0";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        StandIns.send(ex, 200, out.toByteArray());
    }

    private static String fixed(String value, int width) {
        StringBuilder b = new StringBuilder(value == null ? "" : value);
        b.setLength(width);
        return b.toString().replace('\0', ' ') + "\0";
    }

    private Reply answer(String number, String branch, String[] f) {
        if ("22".equals(number)) {
            return stockInfo(f[0]);
        }
        if (f.length < 3) {
            return new Reply("1000", "请求格式错误");
        }
        Customer c = logins.get(f[0] + " " + f[1]);
        if (c == null) {
            return new Reply("1001", "帐号不存在");
        }
        if (!c.branch.equals(branch)) {
            return new Reply("1002", "营业部代码错误,请在系统设置中输入");
        }
        if ("08".equals(number)) {
            return changePassword(c, f[2], f.length > 3 ? f[3] : "");
        }
        if (!c.password.equals(f[2])) {
            return new Reply("1003", "交易密码错误");
        }
        switch (number) {
            case "07": return new Reply(OK, "成功");
            case "01": return order(c, f[3], f[4], f[5], f[6]);
            case "18": return maxBuy(c, f[3], f[4]);
            case "03": return holdings(c, f[3]);
            case "21": return openOrders(c);
            case "02": return cancel(c, f[3]);
            case "19": return cancelAll(c);
            case "05": return todayOrders(c);
            case "06": return deals(c, f[3], f[4]);
            case "11": return flows(c, f[3], f[4]);
            case "04": return balance(c);
            case "09": return lottery(c.numbers, "没有配号记录");
            case "10": return lottery(c.wins, "没有中签记录");
            default: return new Reply("1000", "不支持的请求" + number);
        }
    }

    private Reply stockInfo(String code) {
        QuoteStandIn.Stock s = quotes.stock(code);
        if (s == null) {
            return new Reply("1", "无此股票代码:" + code);
        }
        Reply r = new Reply("0", s.name);
        long lot = Math.max(1, s.volume / 1000);
        r.records.add(new String[] {price(bid(s)), String.valueOf(lot * 100), price(ask(s)), String.valueOf(lot * 100 + 300)});
        return r;
    }

    /** best bid is the last price, best ask one tick above it */
    static long bid(QuoteStandIn.Stock s) {
        return s.last;
    }

    static long ask(QuoteStandIn.Stock s) {
        return s.last + (s.last < 1000 ? 1 : 10);
    }

    private static int currency(QuoteStandIn.Stock s) {
        return s.category == 0x12 ? 2 : s.category == 0x22 ? 3 : 1;
    }

    private Reply order(Customer c, String code, String side, String quantity, String priceText) {
        QuoteStandIn.Stock s = quotes.stock(code);
        if (s == null) {
            return new Reply("2001", "无此股票代码:" + code);
        }
        long qty;
        long price;
        try {
            qty = Long.parseLong(quantity);
            price = new BigDecimal(priceText).movePointRight(3).setScale(0, RoundingMode.DOWN).longValueExact();
        } catch (RuntimeException e) {
            return new Reply("2002", "委托价格或数量错误");
        }
        if (price <= 0) {
            return new Reply("2002", "委托价格错误");
        }
        boolean buy = "0".equals(side);
        if (qty <= 0 || (buy && qty % 100 != 0)) {
            return new Reply("2003", "委托数量错误,买入须为100股的整数倍");
        }
        if (buy && price * qty > available(c, currency(s))) {
            return new Reply("2004", "可用资金不足");
        }
        if (!buy && qty > availableShares(c, code)) {
            return new Reply("2005", "可卖股份不足");
        }
        Order o = new Order();
        o.no = nextNumber++;
        o.date = today();
        o.code = code;
        o.side = buy ? 0 : 1;
        o.price = price;
        o.quantity = qty;
        c.orders.add(o);
        if (buy ? price >= ask(s) : price <= bid(s)) {
            fill(c, o, buy ? ask(s) : bid(s), s);
        }
        return new Reply(OK, "委托成功,合同号:" + o.no);
    }

    /** the order is dealt at the opposite best price: cash and shares move */
    private void fill(Customer c, Order o, long at, QuoteStandIn.Stock s) {
        o.status = "8";
        long amount = at * o.quantity;
        int cur = currency(s);
        long balance = c.cash.getOrDefault(cur, 0L) + (o.side == 0 ? -amount : amount);
        c.cash.put(cur, balance);
        long held = c.shares.getOrDefault(o.code, 0L) + (o.side == 0 ? o.quantity : -o.quantity);
        if (held == 0) {
            c.shares.remove(o.code);
        } else {
            c.shares.put(o.code, held);
        }
        c.deals.add(new String[] {o.date, String.valueOf(o.no), String.valueOf(o.side), o.code, price(at), String.valueOf(o.quantity)});
        c.flows.add(new String[] {o.date, String.valueOf(cur), price(o.side == 0 ? -amount : amount),
                price(balance), o.side == 0 ? "证券买入" : "证券卖出", String.valueOf(nextSerial++), o.code});
    }

    /** cash less what open buys hold */
    private long available(Customer c, int cur) {
        long held = 0;
        for (Order o : c.orders) {
            if (o.status.equals("2") && o.side == 0 && currency(quotes.stock(o.code)) == cur) {
                held += o.price * o.quantity;
            }
        }
        return c.cash.getOrDefault(cur, 0L) - held;
    }

    private long availableShares(Customer c, String code) {
        long left = c.shares.getOrDefault(code, 0L);
        for (Order o : c.orders) {
            if (o.status.equals("2") && o.side == 1 && o.code.equals(code)) {
                left -= o.quantity;
            }
        }
        return left;
    }

    /** the most that can be bought, in lots of 100, at the given price or else the best ask */
    private Reply maxBuy(Customer c, String code, String priceText) {
        QuoteStandIn.Stock s = quotes.stock(code);
        if (s == null) {
            return new Reply("2001", "无此股票代码:" + code);
        }
        long price;
        try {
            price = new BigDecimal(priceText).movePointRight(3).setScale(0, RoundingMode.DOWN).longValueExact();
        } catch (RuntimeException e) {
            price = 0;
        }
        price = price > 0 ? price : ask(s);
        long lots = Math.max(0, available(c, currency(s))) / (price * 100);
        Reply r = new Reply(OK, "可买数量");
        r.records.add(new String[] {String.valueOf(lots * 100)});
        return r;
    }

    private Reply holdings(Customer c, String code) {
        Reply r = new Reply(OK, "查询成功");
        for (Map.Entry<String, Long> h : c.shares.entrySet()) {
            QuoteStandIn.Stock s = quotes.stock(h.getKey());
            if (code.isEmpty() || code.equals(h.getKey())) {
                r.records.add(new String[] {today(), "", "", "", String.valueOf(currency(s)), h.getKey(),
                        String.valueOf(availableShares(c, h.getKey())), s.name, String.valueOf(h.getValue()),
                        price(s.last * h.getValue())});
            }
        }
        return r.records.isEmpty() ? new Reply("0100", code.isEmpty() ? "没有记录" : "您没有持有" + code) : r;
    }

    private Reply openOrders(Customer c) {
        Reply r = new Reply(OK, "查询成功");
        for (Order o : c.orders) {
            if (o.status.equals("2")) {
                r.records.add(new String[] {String.valueOf(o.no), quotes.stock(o.code).name,
                        String.valueOf(o.quantity), price(o.price), o.status});
            }
        }
        r.count = r.records.size() + 1; // the list ends with an empty record
        return r;
    }

    private Reply cancel(Customer c, String number) {
        for (Order o : c.orders) {
            if (String.valueOf(o.no).equals(number) && o.status.equals("2")) {
                o.status = "6";
                return new Reply(OK, "撤单成功,合同号:" + number);
            }
        }
        return new Reply("3001", "该委托不能撤单:" + number);
    }

    private Reply cancelAll(Customer c) {
        int n = 0;
        for (Order o : c.orders) {
            if (o.status.equals("2")) {
                o.status = "6";
                n++;
            }
        }
        Reply r = new Reply(OK, n == 0 ? "没有可撤销的委托" : "撤单成功,共撤销" + n + "笔委托");
        r.count = n;
        return r;
    }

    private Reply todayOrders(Customer c) {
        Reply r = new Reply(OK, "查询成功");
        for (Order o : c.orders) {
            if (o.date.equals(today())) {
                boolean filled = o.status.equals("8");
                r.records.add(new String[] {o.code, quotes.stock(o.code).name, String.valueOf(o.side),
                        String.valueOf(o.quantity), price(o.price), String.valueOf(o.no), o.date,
                        filled ? String.valueOf(o.quantity) : "0", "", o.status});
            }
        }
        if (r.records.isEmpty()) {
            r.records.add(new String[] {" "}); // the client reads a blank code as "no records"
        }
        return r;
    }

    private Reply deals(Customer c, String from, String to) {
        Reply r = new Reply(OK, "查询成功");
        for (String[] d : c.deals) {
            if (d[0].compareTo(from) >= 0 && d[0].compareTo(to) <= 0) {
                r.records.add(new String[] {d[0], d[1], d[2], quotes.stock(d[3]).name, d[4], d[5], d[3]});
            }
        }
        return r.records.isEmpty() ? new Reply("0100", "没有记录") : r;
    }

    private Reply flows(Customer c, String from, String to) {
        Reply r = new Reply(OK, "查询成功");
        for (String[] f : c.flows) {
            if (f[0].compareTo(from) >= 0 && f[0].compareTo(to) <= 0) {
                QuoteStandIn.Stock s = quotes.stock(f[6]);
                r.records.add(new String[] {f[1], f[0], f[4], s == null ? "" : s.name, f[5], f[2], f[3]});
            }
        }
        return r.records.isEmpty() ? new Reply("0100", "没有记录") : r;
    }

    private Reply balance(Customer c) {
        Reply r = new Reply(OK, "查询成功");
        for (Map.Entry<Integer, Long> m : c.cash.entrySet()) {
            long value = m.getValue();
            for (Map.Entry<String, Long> h : c.shares.entrySet()) {
                QuoteStandIn.Stock s = quotes.stock(h.getKey());
                if (currency(s) == m.getKey()) {
                    value += s.last * h.getValue();
                }
            }
            long free = available(c, m.getKey());
            r.records.add(new String[] {String.valueOf(m.getKey()), price(m.getValue()), price(free),
                    price(free), price(value)});
        }
        return r;
    }

    private static Reply lottery(List<String[]> list, String none) {
        Reply r = new Reply(OK, list.isEmpty() ? none : "查询成功");
        r.records.addAll(list);
        if (r.records.isEmpty()) {
            r.records.add(new String[] {" ", " ", " ", " ", " "}); // the client reads a blank code as "no records"
        }
        return r;
    }

    private Reply changePassword(Customer c, String password, String again) {
        if (password.isEmpty() || !password.equals(again)) {
            return new Reply("4001", "两次输入的新密码不一致");
        }
        c.password = password;
        return new Reply(OK, "密码修改成功");
    }

    static long money(String yuan) {
        return new BigDecimal(yuan).movePointRight(3).longValueExact();
    }

    /** 1/1000 yuan as text: two decimals, three where the price has them */
    static String price(long milli) {
        BigDecimal v = BigDecimal.valueOf(milli, 3);
        return (milli % 10 == 0 ? v.setScale(2, RoundingMode.UNNECESSARY) : v).toPlainString();
    }

    static String today() {
        return LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
    }
}

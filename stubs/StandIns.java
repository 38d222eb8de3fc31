/*
 * Stand-ins for the servers 移动证券 talks to, which can't be had here: the info server,
 * the operator's billing gateway, the text pages (news, F10), the quote server
 * (QuoteStandIn) and the broker's trade server (TradeStandIn). They serve the data
 * files in stubs/data. The billing gateway answers unpaid: only a test's own call to
 * billing() makes it answer otherwise.
 *
 * Run: java -cp target/test-classes StandIns [base port, default 8470] [data folder, default stubs/data]
 * Ports: base = info server and text pages, +1 billing gateway, +2 quote server, +3 trade server.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class StandIns {
    private static final String HOST = "127.0.0.1";

    private final HttpServer web;
    private final HttpServer gateway;
    private final HttpServer quote;
    private final HttpServer trade;
    private final Path data;
    /** answer code of the billing check per service code ("01000000"...), unpaid when absent */
    private final Map<String, String> billing = new HashMap<>();

    public final QuoteStandIn quotes;
    public final TradeStandIn trades;

    public static void main(String[] args) throws IOException {
        int base = args.length > 0 ? Integer.parseInt(args[0]) : 8470;
        StandIns s = start(base, Paths.get(args.length > 1 ? args[1] : "stubs/data"));
        System.out.println("stand-ins running; start the phone with:");
        System.out.println("  -Dapp.infoserver=" + s.infoUrl() + " -Dapp.gateway=" + s.gatewayUrl());
    }

    /** Starts every stand-in; base port 0 takes free ports. */
    public static StandIns start(int base, Path data) throws IOException {
        return new StandIns(base, data);
    }

    private StandIns(int base, Path data) throws IOException {
        this.data = data;
        quotes = new QuoteStandIn(data);
        trades = new TradeStandIn(data, quotes);
        web = server(base);
        gateway = server(base == 0 ? 0 : base + 1);
        quote = server(base == 0 ? 0 : base + 2);
        trade = server(base == 0 ? 0 : base + 3);
        web.createContext("/kservlet/infoserver", this::info);
        web.createContext("/pages/", this::page);
        gateway.createContext("/", this::billingCheck);
        quote.createContext("/", quotes::handle);
        trade.createContext("/", trades::handle);
        for (HttpServer s : new HttpServer[] {web, gateway, quote, trade}) {
            s.start();
        }
    }

    private static HttpServer server(int port) throws IOException {
        return HttpServer.create(new InetSocketAddress(HOST, port), 0);
    }

    public String infoUrl() {
        return "http://" + HOST + ":" + web.getAddress().getPort() + "/kservlet/infoserver";
    }

    public String gatewayUrl() {
        return "http://" + HOST + ":" + gateway.getAddress().getPort();
    }

    /** For tests only: the billing check of a service answers this code from now on. */
    public void billing(String service, String code) {
        billing.put(service, code);
    }

    public void stop() {
        for (HttpServer s : new HttpServer[] {web, gateway, quote, trade}) {
            s.stop(0);
        }
    }

    /** Info server: where the other servers are, as key=value lines. */
    private void info(HttpExchange ex) throws IOException {
        ex.getRequestBody().readAllBytes();
        String reply = "serverId=1\n"
                + "serverName=http," + "//" + HOST + "," + trade.getAddress().getPort() + "/trade\n"
                + "serverIp=" + HOST + ":" + quote.getAddress().getPort() + "\n"
                + "dataVersion=1\n"
                + "updateUrl=http://" + HOST + ":" + web.getAddress().getPort() + "/pages/\n"
                + "noticeText=welcome\n"
                + "extraInfo=\n";
        send(ex, 200, reply.getBytes(StandardCharsets.UTF_8));
    }

    /** Text pages under the base URL: data/pages/PATH as UTF-16LE. */
    private void page(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/pages/".length());
        Path file = data.resolve("pages").resolve(path).normalize();
        if (!file.startsWith(data.resolve("pages")) || !Files.isRegularFile(file)) {
            send(ex, 404, new byte[0]);
            return;
        }
        send(ex, 200, Files.readString(file).getBytes(StandardCharsets.UTF_16LE));
    }

    /** Billing gateway: 3-character code and a UTF-16LE message; unpaid unless a test said otherwise. */
    private void billingCheck(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI());
        String service = q.get("ac");
        String name = "01000000".equals(service) ? "实时行情" : "02000000".equals(service) ? "在线交易"
                : "03000000".equals(service) ? "资讯" : null;
        String code;
        String message;
        if (name == null || q.get("sc") == null || q.get("v") == null || q.get("mc") == null
                || ex.getRequestHeaders().getFirst("X-Online-Host") == null) {
            code = "006";
            message = "非法请求";
        } else if ("01".equals(q.get("c"))) {
            code = billing.getOrDefault(service, "001");
            message = code.equals("000") ? "已订购" + name
                    : code.equals("001") ? "您尚未订购" + name + "业务,信息费3元/月,是否订购?"
                    : refusal(code);
        } else if ("02".equals(q.get("c"))) {
            code = "004";
            message = "订购" + name + "失败:" + refusal(code);
        } else {
            code = "006";
            message = "非法请求";
        }
        byte[] text = message.getBytes(StandardCharsets.UTF_16LE);
        byte[] reply = new byte[3 + text.length];
        System.arraycopy(code.getBytes(StandardCharsets.ISO_8859_1), 0, reply, 0, 3);
        System.arraycopy(text, 0, reply, 3, text.length);
        send(ex, 200, reply);
    }

    private static String refusal(String code) {
        switch (code) {
            case "002": return "用户不存在";
            case "003": return "用户已停机";
            case "004": return "话费余额不足";
            case "005": return "业务已暂停";
            case "007": return "系统忙,请稍后再试";
            default: return "认证失败";
        }
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> q = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return q;
    }

    static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}

// Stand-in server (JDK only) for the two backends the app reaches through lib.net.api.ApiClient, which
// can't be had: the app's own backend under /app/ (agreement list and its pages under /protocol/,
// config lookup, feedback) and the horoscope service under /horoscope/ (appkey for com.ny.key.KeyInfro,
// fortunes computed from the sign and the date). Listens on 127.0.0.1, port -Dstandin.port, by default
// 18720 like the app's R.integer.net_port.
// Run: java -cp target/classes server.StandInServer   In a test: StandInServer.start() / stop().
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    public static final int PORT = Integer.getInteger("standin.port", 18720);
    /** Config values served by key (JSON text); start() sets the defaults, a test may change them. */
    public static final Map<String, String> CONFIG = new ConcurrentHashMap<>();
    /** The feedback bodies received, in order. */
    public static final List<String> FEEDBACK = new CopyOnWriteArrayList<>();
    /** Appkeys issued, by "appId/accountId". */
    private static final Map<String, String> KEYS = new ConcurrentHashMap<>();
    private static final Set<String> SESSIONS = ConcurrentHashMap.newKeySet();
    private static final String[] PAGES = {
        "privacy", "隐私政策", "我们只在您同意后收集设备标识、应用版本和您主动填写的反馈与联系方式，仅用于提供服务和改进应用，不向第三方出售。",
        "user", "用户协议", "本应用提供手机清理、星座运势、记账和电池工具。使用即表示您同意按本协议和隐私政策使用这些服务。",
        "sdk_list", "第三方SDK列表", "友盟统计：统计应用的使用情况，收集设备标识。星座运势服务：获取运势内容，收集所选星座。",
        "detailed_list", "收集个人信息明示清单", "设备标识：统计与反馈；应用版本：检查更新与反馈；手机号码：反馈时由您填写，用于联系您。",
    };
    private static final String[] SIGNS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
    private static final String[] COLORS = {"红色", "橙色", "黄色", "绿色", "青色", "蓝色", "紫色", "白色", "黑色", "金色"};
    private static final String[] LEVELS = {"低迷", "平淡", "平稳", "顺利", "极佳"};
    private static final String[] ADVICE = {"宜稳扎稳打", "宜主动争取", "宜多听取他人意见", "宜放慢脚步", "宜把握时机"};
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server != null) return;
        CONFIG.clear();
        CONFIG.put("version_message_info", "{\"versionId\":\"1.0.0\",\"versionBody\":\"修复已知问题\","
                + "\"downloadUrl\":\"http://127.0.0.1:" + PORT + "/download/app.apk\",\"mustUpdate\":false}");
        FEEDBACK.clear();
        KEYS.clear();
        SESSIONS.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stand-in server on http://127.0.0.1:" + PORT + "/");
    }

    private static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = "application/json; charset=utf-8";
        String out;
        int status = 200;
        if (path.startsWith("/app/")) session(ex);
        switch (path) {
            case "/app/agreement/list": out = agreements(); break;
            case "/app/config": out = config(field(body, "configKey")); break;
            case "/app/feedback":
                FEEDBACK.add(body);
                out = "{\"code\":200,\"msg\":\"感谢您的反馈，我们会尽快处理\"}";
                break;
            case "/horoscope/appkey":
                Map<String, String> q = query(ex);
                out = KEYS.computeIfAbsent(q.get("appId") + "/" + q.get("accountId"), k -> UUID.randomUUID().toString().replace("-", ""));
                type = "text/plain; charset=utf-8";
                break;
            case "/horoscope/astro/fortune": out = fortune(query(ex)); break;
            default:
                out = page(path);
                type = "text/html; charset=utf-8";
                if (out == null) {
                    status = 404;
                    out = "<h3>404</h3>";
                }
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** The backend keeps a session in cookie "sid": one it didn't issue gets a new one. */
    private static void session(HttpExchange ex) {
        String sid = field(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")), "sid");
        if (sid != null && SESSIONS.contains(sid)) return;
        sid = UUID.randomUUID().toString();
        SESSIONS.add(sid);
        ex.getResponseHeaders().add("Set-Cookie", "sid=" + sid + "; Max-Age=2592000; Path=/");
    }

    private static String agreements() {
        int[] types = {1, 2, 7, 8};
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < types.length; i++) {
            data.append(i == 0 ? "" : ",").append("{\"protocolType\":").append(types[i])
                .append(",\"protocolUrl\":\"http://127.0.0.1:").append(PORT).append("/protocol/").append(PAGES[3 * i]).append(".html\"}");
        }
        return "{\"code\":200,\"msg\":\"ok\",\"data\":[" + data + "]}";
    }

    private static String page(String path) {
        for (int i = 0; i < PAGES.length; i += 3) {
            if (path.equals("/protocol/" + PAGES[i] + ".html")) {
                return "<html><head><meta charset=\"utf-8\"><title>" + PAGES[i + 1] + "</title></head><body><h3>"
                    + PAGES[i + 1] + "</h3><p>" + PAGES[i + 2] + "</p></body></html>";
            }
        }
        return null;
    }

    private static String config(String key) {
        String value = key == null ? null : CONFIG.get(key);
        if (value == null) return "{\"code\":404,\"msg\":\"配置不存在\"}";
        return "{\"code\":200,\"msg\":\"ok\",\"data\":{\"configValue\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"status\":1}}";
    }

    private static String fortune(Map<String, String> q) {
        String key = q.get("appkey");
        if (key == null || !KEYS.containsValue(key)) return "{\"status\":101,\"msg\":\"APPKEY无效\"}";
        String sign = q.get("astroid");
        LocalDate d = LocalDate.now();
        return "{\"status\":0,\"msg\":\"ok\",\"result\":{\"today\":" + day(sign, d) + ",\"tomorrow\":" + day(sign, d.plusDays(1))
            + ",\"week\":" + period(sign, d.get(IsoFields.WEEK_BASED_YEAR) + "W" + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR))
            + ",\"month\":" + period(sign, d.getYear() + "-" + d.getMonthValue()) + ",\"year\":" + period(sign, "" + d.getYear()) + "}}";
    }

    /** Ratings 1..5, lucky star, colour and number, and a summary, all drawn from the sign and the day. */
    private static String day(String sign, LocalDate date) {
        Random r = new Random((sign + "@" + date).hashCode());
        int[] v = {1 + r.nextInt(5), 1 + r.nextInt(5), 1 + r.nextInt(5), 1 + r.nextInt(5), 1 + r.nextInt(5)};
        String summary = date + "整体运势" + LEVELS[v[0] - 1] + "，爱情" + LEVELS[v[1] - 1] + "，财运" + LEVELS[v[2] - 1]
            + "，事业" + LEVELS[v[3] - 1] + "，健康" + LEVELS[v[4] - 1] + "。";
        return "{\"summary\":" + v[0] + ",\"love\":" + v[1] + ",\"money\":" + v[2] + ",\"career\":" + v[3]
            + ",\"health\":" + v[4] + ",\"star\":\"" + SIGNS[r.nextInt(12)] + "\",\"color\":\"" + COLORS[r.nextInt(COLORS.length)]
            + "\",\"number\":\"" + r.nextInt(10) + "\",\"presummary\":\"" + summary + "\"}";
    }

    /** One text per aspect for the week, month or year named by [when], drawn from the sign and [when]. */
    private static String period(String sign, String when) {
        Random r = new Random((sign + "@" + when).hashCode());
        String[][] aspects = {{"job", "求职"}, {"love", "爱情"}, {"money", "财运"}, {"career", "事业"}, {"health", "健康"}};
        StringBuilder out = new StringBuilder();
        for (String[] a : aspects) {
            out.append(out.length() == 0 ? "{\"" : ",\"").append(a[0]).append("\":\"").append(a[1]).append(LEVELS[r.nextInt(5)])
                .append("，").append(ADVICE[r.nextInt(ADVICE.length)]).append("。\"");
        }
        return out.append("}").toString();
    }

    /** The string value of [name] in a flat JSON object or cookie header, or null. */
    private static String field(String text, String name) {
        Matcher m = Pattern.compile("\"?" + name + "\"?\\s*[:=]\\s*\"?([^\";,}]*)").matcher(text);
        return m.find() ? m.group(1) : null;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }
}

// Stand-in for the app's own server: the config service (/appsystem/main/checkConfigV2) and the
// sign-in / task / wallet service (/dgnjsq/...). Plain JDK HttpServer on 127.0.0.1, state kept in
// memory only. No real payment is made (getCash only books the amount) and no real WeChat check is
// done (register trusts the code it is given).
// Launch: java stubs/server/stubserver/StubServer.java [port] [showad=0] [showProduct=1] [signReward=0.1]
// (the key=value arguments set the system properties stub.showad, stub.showProduct, stub.signReward).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    /**
     * The server's task list: taskId, taskName, des, reward in yuan. Ids 10, 11, 13 are the ones the app plays.
     * getTaskList sends the reward in fen (the app shows it x10 as coins), syncTaskResult in yuan (x1000).
     */
    private static final Object[][] TASKS = {
            {10, "看全屏视频", "看完一段全屏视频", 0.5},
            {11, "看激励视频", "看完一段激励视频", 0.5},
            {13, "看插屏广告", "看一次插屏广告", 0.3},
    };
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final HttpServer server;
    private final int showad = Integer.parseInt(System.getProperty("stub.showad", "0"));
    private final int showProduct = Integer.parseInt(System.getProperty("stub.showProduct", "1"));
    /** Amounts are kept in thousandths of a yuan (the app shows a yuan as 1000 coins). */
    private final long signReward = milli(Double.parseDouble(System.getProperty("stub.signReward", "0.1")));
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> userByCode = new HashMap<>();
    private int nextId = 1001;

    private static class User {
        String userId;
        String nickname;
        long balance;
        long total;
        LocalDate signDay;
        final List<Object> cashRecords = new ArrayList<>();
        final List<Object> adRecords = new ArrayList<>();
        final Map<Integer, LocalDate> taskDay = new HashMap<>();
    }

    private StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        for (int i = 1; i < args.length; i++) {
            String[] kv = args[i].split("=", 2);
            if (kv.length == 2) System.setProperty("stub." + kv[0], kv[1]);
        }
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("StubServer listening on http://127.0.0.1:" + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        String body;
        synchronized (this) {
            body = answer(ex.getRequestURI().getPath(), p);
        }
        byte[] bytes = (body == null ? "{\"state\":404,\"status\":404,\"msg\":\"unknown path\"}" : body)
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** Returns the JSON answer for a path, or null for a path the server does not know. */
    private String answer(String path, Map<String, String> p) {
        LocalDate today = LocalDate.now();
        if (path.endsWith("/appsystem/main/checkConfigV2")) {
            return json(obj("state", 0, "showad", showad, "showProduct", showProduct));
        }
        if (path.endsWith("/dgnjsq/main/register")) {
            String code = p.get("code");
            if (code == null || code.isEmpty()) return json(obj("state", 1, "msg", "缺少code"));
            User u = users.get(userByCode.get(code));
            if (u == null) {
                u = new User();
                u.userId = String.valueOf(nextId++);
                u.nickname = "微信用户" + code.substring(0, Math.min(6, code.length()));
                users.put(u.userId, u);
                userByCode.put(code, u.userId);
            }
            return json(obj("state", 0, "msg", "", "data", user(u, today)));
        }
        User u = users.get(p.get("userId"));
        if (path.endsWith("/dgnjsq/main/getUserInfo")) {
            if (u == null) return json(obj("state", 1, "msg", "用户不存在"));
            return json(obj("state", 0, "msg", "", "data", user(u, today)));
        }
        if (path.endsWith("/dgnjsq/main/checkReward")) {
            if (u == null) return json(obj("status", 1, "msg", "用户不存在"));
            if (today.equals(u.signDay)) return json(obj("status", 1, "msg", "今天已经签到过了，明天再来吧"));
            u.signDay = today;
            credit(u, signReward);
            u.adRecords.add(0, obj("time", LocalDateTime.now().format(TIME), "text", yuan(signReward)));
            return json(obj("status", 0, "msg", "签到成功"));
        }
        if (path.endsWith("/dgnjsq/task/getTaskList")) {
            if (u == null) return json(obj("state", 1, "msg", "用户不存在"));
            List<Object> list = new ArrayList<>();
            for (Object[] t : TASKS) {
                list.add(obj("taskId", t[0], "state", today.equals(u.taskDay.get((Integer) t[0])) ? 1 : 0,
                        "taskName", t[1], "des", t[2], "reward", milli((Double) t[3]) / 10));
            }
            return json(obj("state", 0, "msg", "", "data", list));
        }
        if (path.endsWith("/dgnjsq/task/syncTaskResult")) {
            if (u == null) return json(obj("state", 1, "msg", "用户不存在"));
            Object[] task = null;
            for (Object[] t : TASKS) {
                if (String.valueOf(t[0]).equals(p.get("taskId"))) task = t;
            }
            if (task == null) return json(obj("state", 1, "msg", "没有这个任务"));
            if (today.equals(u.taskDay.get((Integer) task[0]))) return json(obj("state", 1, "msg", "任务已完成"));
            u.taskDay.put((Integer) task[0], today);
            credit(u, milli((Double) task[3]));
            return json(obj("state", 0, "msg", "", "reward", task[3], "data", user(u, today)));
        }
        if (path.endsWith("/dgnjsq/main/getCash")) {
            if (u == null) return json(obj("status", 1, "msg", "用户不存在"));
            int mount;
            try {
                mount = Integer.parseInt(p.getOrDefault("mount", ""));
            } catch (NumberFormatException e) {
                mount = 0;
            }
            if (mount < 1) return json(obj("status", 1, "msg", "提现金额不对"));
            if (isBlank(p.get("account")) || isBlank(p.get("name"))) return json(obj("status", 1, "msg", "请填写账号和姓名"));
            if (mount * 1000L > u.balance) return json(obj("status", 1, "msg", "余额不足"));
            u.balance -= mount * 1000L;
            u.cashRecords.add(0, obj("time", LocalDateTime.now().format(TIME), "text", String.valueOf(mount)));
            return json(obj("status", 0, "msg", "提现申请已提交", "user", user(u, today)));
        }
        return null;
    }

    private static void credit(User u, long amount) {
        u.balance += amount;
        u.total += amount;
    }

    private static Map<String, Object> user(User u, LocalDate today) {
        return obj("userId", u.userId, "nickname", u.nickname, "headImg", "",
                "balance", u.balance / 1000.0, "total_mount", u.total / 1000.0,
                "hasSign", today.equals(u.signDay) ? 1 : 0,
                "cashRecords", u.cashRecords, "adRecords", u.adRecords);
    }

    private static long milli(double yuan) {
        return Math.round(yuan * 1000);
    }

    private static String yuan(long milli) {
        return String.valueOf(milli / 1000.0);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Tiny JSON writer for maps, lists, strings, numbers and booleans. */
    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof List) {
            sb.append('[');
            for (int i = 0; i < ((List<?>) v).size(); i++) {
                if (i > 0) sb.append(',');
                write(sb, ((List<?>) v).get(i));
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}

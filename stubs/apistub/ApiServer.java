/*
 * Stand-in for the SDK's API server (a sign-in and billing service that is not rebuilt here).
 * It answers every path the SDK calls, from the request and its own in-memory state: games,
 * logged-in users, bans, orders, and the notices and logs that arrive. Tests and the example
 * start it in-process on a free 127.0.0.1 port; `java apistub.ApiServer PORT [GAME_ID NAME]`
 * runs it on its own (org.json from android-all on the class path).
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    public static class Game {
        public final String name;
        public final String icon;
        public String contact = "QQ 10000";
        public List<String> channels = new ArrayList<>(Arrays.asList("wechatH5", "alipay"));

        Game(String name, String icon) {
            this.name = name;
            this.icon = icon;
        }
    }

    public static class Order {
        public final String orderId;
        public final int money;
        public final String goodsName;
        public final String payType;
        public boolean paid;

        Order(String orderId, int money, String goodsName, String payType) {
            this.orderId = orderId;
            this.money = money;
            this.goodsName = goodsName;
            this.payType = payType;
        }
    }

    private final HttpServer server;
    private final Map<String, Game> games = new HashMap<>();
    private final List<String> users = new ArrayList<>();
    private final Map<String, JSONObject> bans = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Map<String, String>> notices = new ArrayList<>();
    public final List<Map<String, String>> logs = new ArrayList<>();
    public String maintenance;
    public int payLimit = 1000;

    private ApiServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on a free port of 127.0.0.1. */
    public static ApiServer start() throws IOException {
        return new ApiServer(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized Game addGame(String gameId, String name, String icon) {
        Game game = new Game(name, icon);
        games.put(gameId, game);
        return game;
    }

    public synchronized void ban(String userId, String content, String negativeText,
                                 String positiveText, int negativeAction, int positiveAction) {
        try {
            bans.put(userId, new JSONObject().put("content", content)
                    .put("negativeText", negativeText).put("positiveText", positiveText)
                    .put("negativeAction", negativeAction).put("positiveAction", positiveAction));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    public synchronized Order lastOrder() {
        Order last = null;
        for (Order order : orders.values()) {
            last = order;
        }
        return last;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq >= 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject reply;
        try {
            reply = answer(exchange.getRequestURI().getPath().substring(1), params);
        } catch (JSONException e) {
            reply = new JSONObject();
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject answer(String path, Map<String, String> params)
            throws JSONException {
        Game game = games.get(params.get("gameId"));
        switch (path) {
            case "init/config":
                if (game == null) {
                    return reply(2101, "unknown game", null);
                }
                if (maintenance != null) {
                    return reply(2102, "maintenance",
                            new JSONObject().put("maintenanceContent", maintenance));
                }
                return reply(1000, "ok", new JSONObject().put("name", game.name).put("icon", game.icon));
            case "login/check": {
                JSONObject user = new JSONObject(params.get("user"));
                String userId = user.optString("userId");
                if (bans.containsKey(userId)) {
                    return reply(2003, "banned", bans.get(userId));
                }
                if (game == null || userId.isEmpty() || user.optString("accessToken").isEmpty()) {
                    return reply(2001, "invalid user", null);
                }
                if (!users.contains(userId)) {
                    users.add(userId);
                }
                return reply(1000, "ok", null);
            }
            case "pay/config":
                if (game == null) {
                    return reply(2101, "unknown game", null);
                }
                if (maintenance != null) {
                    return reply(2102, "maintenance",
                            new JSONObject().put("maintenanceContent", maintenance));
                }
                return reply(1000, "ok", new JSONObject().put("moneyRate", "1:10")
                        .put("moneyName", game.name).put("contact", game.contact)
                        .put("channels", new JSONArray(game.channels))
                        .put("retries", new JSONArray()));
            case "pay/submit":
                return submit(params);
            case "pay/search": {
                Order order = orders.get(params.get("orderId"));
                if (order == null) {
                    return reply(2198, "unknown order", null);
                }
                return order.paid ? reply(1000, "paid", null) : reply(2199, "unpaid", null);
            }
            case "pay/notify":
                notices.add(params);
                return reply(1000, "ok", null);
            case "pay/log":
                logs.add(params);
                return reply(1000, "ok", null);
            default:
                return reply(404, "unknown path " + path, null);
        }
    }

    /** The user is the logged-in one whose signature matches the request's. */
    private JSONObject submit(Map<String, String> params) throws JSONException {
        String userId = null;
        for (String candidate : users) {
            if (sign(params.get("gameId"), candidate, "pay/submit", params.get("time"))
                    .equals(params.get("sign"))) {
                userId = candidate;
            }
        }
        if (userId == null) {
            return reply(2004, "bad sign", null);
        }
        if (bans.containsKey(userId)) {
            return reply(2003, bans.get(userId).optString("content"), null);
        }
        int money = Integer.parseInt(params.get("money"));
        if (money > payLimit) {
            return reply(2106, "over the limit", new JSONObject()
                    .put("tips", "单笔充值不能超过" + payLimit + "元")
                    .put("content", "充值限制")
                    .put("link", new JSONObject().put("name", "充值说明").put("url", url() + "pay/help"))
                    .put("buttons", new JSONArray().put(new JSONObject()
                            .put("name", "单笔上限" + payLimit + "元").put("action", "limit"))));
        }
        String payType = params.get("payType");
        Order order = new Order("order" + (orders.size() + 1), money, params.get("goodsName"), payType);
        orders.put(order.orderId, order);
        JSONObject payParams = "alipay".equals(payType)
                ? new JSONObject().put("params", "out_trade_no=" + order.orderId + "&total_amount="
                + money + "&subject=" + order.goodsName)
                : new JSONObject().put("url", url() + "pay/page?orderId=" + order.orderId);
        return reply(1000, "ok", new JSONObject().put("orderId", order.orderId)
                .put("payType", payType).put("payParams", payParams));
    }

    private static JSONObject reply(int code, String msg, JSONObject data) throws JSONException {
        JSONObject reply = new JSONObject().put("code", code).put("msg", msg);
        return data == null ? reply : reply.put("data", data);
    }

    /** The SDK's request signature: MD5 hex of the parts joined with '|'. */
    private static String sign(String... parts) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5")
                    .digest(String.join("|", parts).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer api = new ApiServer(Integer.parseInt(args[0]));
        if (args.length > 2) {
            api.addGame(args[1], args[2], "");
        }
        System.out.println("API stand-in at " + api.url());
    }
}

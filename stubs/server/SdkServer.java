/*
 * Routes every form post by its path. handle parses the url-encoded body, adds the path under the
 * key "path", records the form and computes the answer while holding the server's lock, then
 * writes the JSON with HTTP 404 only when the code is 404, and 200 otherwise. An unknown app_id
 * answers 404 before any route is tried. /user/ paths go to Accounts, and orders are numbered
 * SDK00000001 upward and kept in memory with status 0.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SDK's server (a sign-in, billing and reporting service that cannot be had
 * here): a JDK HttpServer on a free port of 127.0.0.1, in memory. It answers the SDK's form
 * posts with {code, msg, data}; app configs come from apps.json beside this file, and every
 * request is kept so a test can read what reached the server.
 */
public class SdkServer {
    private final HttpServer httpServer;
    private final JSONObject apps;
    private final List<Map<String, String>> received = new ArrayList<>();
    /** Orders by sdk order number: their form fields and "status" (0 unpaid, 1 paid). */
    private final Map<String, Map<String, String>> orders = new HashMap<>();
    private int orderSeq;
    private final Accounts accounts = new Accounts();

    private SdkServer(JSONObject apps) throws IOException {
        this.apps = apps;
        httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        httpServer.createContext("/", this::handle);
        httpServer.start();
    }

    /**
     * Starts a server with the app configs of stubs/server/apps.json (run from the project root).
     */
    public static SdkServer start() throws IOException {
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/apps.json")), StandardCharsets.UTF_8);
        return new SdkServer(JSON.parseObject(json));
    }

    public String url() {
        return "http://127.0.0.1:" + httpServer.getAddress().getPort();
    }

    public void stop() {
        httpServer.stop(0);
    }

    /** The app config served to apps with this id, for a test to change before init. */
    public JSONObject app(String appId) {
        return apps.getJSONObject(appId);
    }

    /** The form fields of every request to this path, oldest first. */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> form : received) {
            if (path.equals(form.get("path"))) {
                list.add(form);
            }
        }
        return list;
    }

    /** The sdk order numbers of the orders made so far, oldest first. */
    public synchronized List<String> orders() {
        List<String> list = new ArrayList<>(orders.keySet());
        list.sort(null);
        return list;
    }

    /** Orders stay unpaid until a test marks one paid, as the payment provider would. */
    public synchronized void markPaid(String sdkOrderNum) {
        orders.get(sdkOrderNum).put("status", "1");
    }

    /** The SMS code the server made last; it also prints each one. */
    public synchronized String lastSmsCode() {
        return accounts.lastSmsCode;
    }

    /** Bans an account: its logins answer 410 with the ban as JSON. */
    public synchronized void ban(String account, String reason, String until) {
        accounts.ban(account, reason, until);
    }

    /** Gives an account an alias that logs in like the account. */
    public synchronized void setAlias(String account, String alias) {
        accounts.setAlias(account, alias);
    }

    /** The account drops its alias: logins with it answer 416. */
    public synchronized void dropAlias(String alias) {
        accounts.dropAlias(alias);
    }

    /** The account applies for deletion: its logins carry is_apply_delete 1. */
    public synchronized void applyDelete(String account) {
        accounts.applyDelete(account);
    }

    /** The token outlives its time: refreshing it answers 411. */
    public synchronized void expire(String token) {
        accounts.expire(token);
    }

    /** An account as the server keeps it, or null. */
    public synchronized JSONObject account(String account) {
        return accounts.account(account);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parseForm(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        form.put("path", path);
        JSONObject answer;
        synchronized (this) {
            received.add(form);
            try {
                answer = answer(path, form);
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer = result(500, "服务器错误: " + e, null);
            }
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.getIntValue("code") == 404 ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> form) {
        JSONObject app = apps.getJSONObject(form.get("app_id"));
        if (app == null) {
            return result(404, "应用不存在", null);
        }
        switch (path) {
            case "/sdk/config":
                return result(200, "ok", app);
            case "/sdk/event":
            case "/sdk/events":
            case "/sdk/active":
            case "/sdk/start":
            case "/sdk/device":
                return result(200, "ok", null);
            case "/pay/order":
                return createOrder(app, form);
            case "/pay/query": {
                Map<String, String> order = orders.get(form.get("sdk_order_num"));
                if (order == null) {
                    return result(404, "订单不存在", null);
                }
                JSONObject status = new JSONObject();
                status.put("status", Integer.parseInt(order.get("status")));
                return result(200, "ok", status);
            }
            case "/share/invite":
                return app.containsKey("share") ? result(200, "ok", app.get("share")) : result(404, "未配置分享", null);
            default:
                return path.startsWith("/user/") ? accounts.answer(path, form, app) : result(404, "接口不存在: " + path, null);
        }
    }

    private JSONObject createOrder(JSONObject app, Map<String, String> form) {
        String sdkOrderNum = String.format("SDK%08d", ++orderSeq);
        Map<String, String> order = new HashMap<>(form);
        order.put("status", "0");
        orders.put(sdkOrderNum, order);
        JSONObject data = new JSONObject();
        data.put("sdk_order_num", sdkOrderNum);
        if ("431".equals(form.get("pay_channel"))) {
            data.put("wx_app_id", app.getString("wx_app_id"));
            data.put("partner_id", "1900000109");
            data.put("prepay_id", "wx" + sdkOrderNum);
            data.put("package_str", "Sign=WXPay");
            data.put("nonce_str", Long.toHexString(System.nanoTime()));
            data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // WeChat Pay signs the app-pay fields with the merchant key; this sign is only the hex
            // hashCode of the order number and nonce, so it signs none of the other fields.
            data.put("sign", Integer.toHexString((sdkOrderNum + data.getString("nonce_str")).hashCode()));
        } else {
            data.put("pay_url", url() + "/pay/h5?order=" + sdkOrderNum);
        }
        return result(200, "ok", data);
    }

    static JSONObject result(int code, String msg, Object data) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg);
        json.put("data", data);
        return json;
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}

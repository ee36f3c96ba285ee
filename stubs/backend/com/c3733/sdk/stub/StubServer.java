// Stand-in for the SDK's own back end (sign-in, billing, notice, tracking init) and for the host of
// the script download, on 127.0.0.1 at a free port (test class path only). It answers from the
// requests it gets and from what a test set on it: accounts, the tracking config, a notice, files.
// Orders stay unpaid until a test calls markPaid; purchases are reported only for an account a test
// marks with markTracked.
package com.c3733.sdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer implements HttpHandler {

    public final List<JSONObject> requests = Collections.synchronizedList(new ArrayList<JSONObject>());
    public final Map<String, JSONObject> orders = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public JSONObject trackingConfig = new JSONObject();
    public String notice = "";
    public String noticeUrl = "";
    private final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Set<String> tracked = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    public StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** An account: its password, user id and the key of its saved login. */
    public void addAccount(String account, String password) {
        accounts.put(account, new String[]{password, String.valueOf(10001 + accounts.size()), UUID.randomUUID().toString()});
    }

    /** The account's sign-in answers ask for its purchases to be reported. */
    public void markTracked(String account) {
        tracked.add(account);
    }

    public void markPaid(String orderNum) throws Exception {
        JSONObject order = orders.get(orderNum);
        order.put("status", "2");
        order.put("r_amount", order.getInt("amount"));
    }

    public List<JSONObject> requests(String action) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (requests) {
            for (JSONObject request : requests) {
                if (action.equals(request.optString("action"))) {
                    found.add(request);
                }
            }
        }
        return found;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        int status = 200;
        try {
            if ("GET".equals(exchange.getRequestMethod())) {
                body = files.get(path);
                status = body == null ? 404 : 200;
            } else {
                JSONObject request = new JSONObject(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
                request.put("action", path);
                requests.add(request);
                body = answer(path, request).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = null;
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        }
        exchange.close();
    }

    private JSONObject answer(String action, JSONObject request) throws Exception {
        switch (action) {
            case "trackingInit":
                return result(1, "").put("config", trackingConfig);
            case "notice":
                return result(1, "").put("notice", notice).put("url", noticeUrl);
            case "login":
                if ("1".equals(request.optString("login_type"))) {
                    String username = request.optString("user_id");
                    String[] account = accounts.get(username);
                    return account != null && account[2].equals(request.optString("login_token"))
                            ? user(username) : result(0, "登录已失效，请重新登录");
                }
                String[] account = accounts.get(request.optString("account"));
                return account != null && account[0].equals(request.optString("password"))
                        ? user(request.optString("account")) : result(0, "账号或密码错误");
            case "userInfo":
                String owner = tokens.get(request.optString("user_token"));
                return owner == null ? result(-11, "登录已过期") : user(owner);
            case "pay":
                return pay(request);
            default:
                return result(0, "unknown action " + action);
        }
    }

    private JSONObject user(String username) throws Exception {
        String[] account = accounts.get(username);
        String token = UUID.randomUUID().toString();
        tokens.put(token, username);
        return result(1, "").put("a", account[1]).put("b", username).put("c", 1).put("d", "")
                .put("h", token).put("username", username).put("email", username + "@example.com")
                .put("user_key", account[2]).put("user_secret", UUID.randomUUID().toString())
                .put("user_sign", UUID.randomUUID().toString())
                .put("tracking", tracked.contains(username) ? 1 : 0);
    }

    /** The same role, product, amount and attach find the same order. */
    private JSONObject pay(JSONObject request) throws Exception {
        int amount = request.optInt("amount");
        if (amount <= 0) {
            return result(0, "订单金额错误");
        }
        String key = request.optString("role_id") + "|" + request.optString("product_name") + "|" + amount + "|"
                + request.optString("attach");
        JSONObject order = null;
        synchronized (orders) {
            for (JSONObject existing : orders.values()) {
                if (key.equals(existing.optString("key"))) {
                    order = existing;
                }
            }
            if (order == null) {
                String orderNum = "O" + (orders.size() + 1);
                order = new JSONObject().put("key", key).put("order_num", orderNum).put("amount", amount)
                        .put("pay_url", url() + "/paypage/" + orderNum).put("status", "1").put("r_amount", 0);
                orders.put(orderNum, order);
            }
        }
        return result(1, "").put("a", order);
    }

    private static JSONObject result(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = is.read(buffer)) != -1) {
            os.write(buffer, 0, n);
        }
        return os.toByteArray();
    }
}

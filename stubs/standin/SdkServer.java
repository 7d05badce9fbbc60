// Stand-in for the game SDK's server: accounts (guest per device, sign-in channels, phone), login
// tokens, sns bindings, the product catalogue with its billing points (pay types), orders and the
// purchase check against the store. JSON over HTTP on 127.0.0.1; every answer is
// {"code":0,"result":...} or {"code":n,"msg":...}.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SdkServer {
    public static final int ERR = 1;
    public static final int ERR_TOKEN = 2;
    public static final int ERR_BOUND = 4;
    public static final int ERR_VERIFY = 5;

    /** Billing point that every product has unless its catalogue entry names its own. */
    private static final List<String> DEFAULT_PAY_TYPES = Arrays.asList("googleplay");

    private static HttpServer server;

    private static class Account {
        String userId, userName, snsPic = "", mobile = "";
        final Map<String, String> sns = new HashMap<>();
    }

    private static class Product {
        String id, price;
        List<String> payTypes;
    }

    private static class Order {
        String orderId, userId, prodId, prodName, prodPrice, prodCount, state = "created";
    }

    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, String> guestByDevice = new HashMap<>();
    private static final Map<String, String> userBySns = new HashMap<>();
    private static final Map<String, String> userByToken = new HashMap<>();
    private static final Map<String, Product> catalogue = new LinkedHashMap<>();
    private static final Map<String, Order> orders = new HashMap<>();
    private static long nextUserId = 100001;
    private static long nextOrderId = 1;

    /** Starts the server once; later calls return the running one whatever the port. */
    public static synchronized HttpServer start(int port) throws IOException {
        if (server != null) {
            return server;
        }
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                JsonObject answer;
                try {
                    String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    JsonObject req = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
                    answer = route(ex.getRequestURI().getPath(), req, ex.getRequestHeaders().getFirst("Host"));
                } catch (Exception e) {
                    answer = fail(ERR, "bad request: " + e);
                }
                byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(200, out.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(out);
                }
            }
        });
        s.start();
        server = s;
        return s;
    }

    /** Catalogue entry (config): a product, its price and its pay types (none: the default). */
    public static synchronized void addProduct(String ourProductId, String price, String... payTypes) {
        Product p = new Product();
        p.id = ourProductId;
        p.price = price;
        p.payTypes = payTypes.length == 0 ? DEFAULT_PAY_TYPES : Arrays.asList(payTypes);
        catalogue.put(ourProductId, p);
    }

    private static synchronized JsonObject route(String path, JsonObject req, String host) {
        switch (path) {
            case "/login/guest": {
                String device = str(req, "deviceId");
                if (device.isEmpty()) return fail(ERR, "deviceId missing");
                String uid = guestByDevice.get(device);
                boolean created = uid == null;
                if (created) {
                    uid = newAccount("guest", "").userId;
                    guestByDevice.put(device, uid);
                }
                return login(accounts.get(uid), "", created, host);
            }
            case "/login/sns": {
                String channel = str(req, "channel"), snsId = str(req, "snsId");
                if (channel.isEmpty() || snsId.isEmpty()) return fail(ERR, "channel or snsId missing");
                String uid = userBySns.get(channel + ":" + snsId);
                boolean created = uid == null;
                if (created) {
                    Account a = newAccount(str(req, "snsName"), str(req, "snsPic"));
                    a.mobile = str(req, "mobile");
                    a.sns.put(channel, snsId);
                    userBySns.put(channel + ":" + snsId, a.userId);
                    uid = a.userId;
                }
                return login(accounts.get(uid), snsId, created, host);
            }
            case "/login/token": {
                String uid = userByToken.get(str(req, "token"));
                if (uid == null) return fail(ERR_TOKEN, "token失效");
                Account a = accounts.get(uid);
                return ok(result(a, str(req, "token"), firstSns(a), false, host));
            }
            case "/logout": {
                String uid = userByToken.remove(str(req, "token"));
                JsonObject r = new JsonObject();
                r.addProperty("userId", uid == null ? "" : uid);
                return ok(r);
            }
            case "/sns/check": {
                String channel = str(req, "channel"), snsId = str(req, "snsId");
                String uid = userBySns.get(channel + ":" + snsId);
                JsonObject r = new JsonObject();
                r.addProperty("channel", channel);
                r.addProperty("snsId", snsId);
                r.addProperty("bound", uid != null);
                r.addProperty("userId", uid == null ? "" : uid);
                return ok(r);
            }
            case "/sns/bind": {
                String channel = str(req, "channel"), snsId = str(req, "snsId"), uid = str(req, "userId");
                if (!uid.equals(userByToken.get(str(req, "token")))) return fail(ERR_TOKEN, "token失效");
                String owner = userBySns.get(channel + ":" + snsId);
                Account a = accounts.get(uid);
                if (owner != null && !owner.equals(uid)) return fail(ERR_BOUND, "sns account already bound to another user");
                if (a.sns.containsKey(channel) && !snsId.equals(a.sns.get(channel))) return fail(ERR_BOUND, "user already bound to another " + channel + " account");
                a.sns.put(channel, snsId);
                userBySns.put(channel + ":" + snsId, uid);
                if (a.snsPic.isEmpty()) a.snsPic = str(req, "snsPic");
                JsonObject r = new JsonObject();
                r.addProperty("userId", uid);
                r.addProperty("channel", channel);
                r.addProperty("snsId", snsId);
                return ok(r);
            }
            case "/pay/charge": {
                String uid = userByToken.get(str(req, "token"));
                if (uid == null) return fail(ERR_TOKEN, "token失效");
                String prodId = str(req, "prodId");
                if (prodId.isEmpty()) return fail(ERR, "prodId missing");
                Product p = catalogue.get(prodId);
                Order o = new Order();
                o.orderId = "O" + System.currentTimeMillis() + "_" + (nextOrderId++);
                o.userId = uid;
                o.prodId = prodId;
                o.prodName = str(req, "prodName");
                o.prodPrice = p != null ? p.price : str(req, "prodPrice");
                o.prodCount = str(req, "prodCount");
                orders.put(o.orderId, o);
                JsonArray payments = new JsonArray();
                for (String type : p != null ? p.payTypes : DEFAULT_PAY_TYPES) {
                    JsonObject t = new JsonObject();
                    t.addProperty("paytype", type);
                    t.addProperty("name", type);
                    payments.add(t);
                }
                JsonObject r = new JsonObject();
                r.add("store_payment", payments);
                r.add("productInfo", order(o));
                return ok(r);
            }
            case "/pay/verify": {
                Order o = orders.get(str(req, "orderId"));
                if (o == null) return fail(ERR_VERIFY, "unknown order");
                Store.Purchase p = Store.query(str(req, "purchaseToken"));
                if (p == null || !o.orderId.equals(p.orderId) || !o.prodId.equals(p.sku)) return fail(ERR_VERIFY, "purchase not found in store");
                if (!"created".equals(o.state)) return fail(ERR_VERIFY, "order already " + o.state);
                o.state = "delivered";
                JsonObject r = order(o);
                r.addProperty("paytype", str(req, "paytype"));
                r.addProperty("userId", o.userId);
                return ok(r);
            }
            case "/pay/skus": {
                JsonArray list = new JsonArray();
                for (Product p : catalogue.values()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("ourProductId", p.id);
                    item.addProperty("productId", p.id);
                    item.addProperty("price", "¥" + p.price);
                    item.addProperty("priceAmountMicros", new BigDecimal(p.price).movePointRight(6).longValue());
                    item.addProperty("priceCurrencyCode", "JPY");
                    list.add(item);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("code", 0);
                answer.add("result", list);
                return answer;
            }
            default:
                return fail(ERR, "unknown path " + path);
        }
    }

    private static Account newAccount(String name, String pic) {
        Account a = new Account();
        a.userId = String.valueOf(nextUserId++);
        a.userName = name.isEmpty() || "guest".equals(name) ? "guest" + a.userId : name;
        a.snsPic = pic;
        accounts.put(a.userId, a);
        return a;
    }

    private static JsonObject login(Account a, String snsId, boolean created, String host) {
        String token = UUID.randomUUID().toString().replace("-", "");
        userByToken.put(token, a.userId);
        return ok(result(a, token, snsId, created, host));
    }

    private static String firstSns(Account a) {
        return a.sns.isEmpty() ? "" : a.sns.values().iterator().next();
    }

    private static JsonObject result(Account a, String token, String snsId, boolean created, String host) {
        JsonObject r = new JsonObject();
        r.addProperty("userId", a.userId);
        r.addProperty("token", token);
        r.addProperty("userName", a.userName);
        r.addProperty("snsPic", a.snsPic);
        r.addProperty("purl", "http://" + host + "/avatar/" + (Long.parseLong(a.userId) % 8) + ".png");
        r.addProperty("isCreate", created ? 1 : 0);
        r.addProperty("mobile", a.mobile);
        r.addProperty("snsId", snsId);
        r.addProperty("authorCode", UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        return r;
    }

    private static JsonObject order(Order o) {
        JsonObject r = new JsonObject();
        r.addProperty("orderId", o.orderId);
        r.addProperty("prodId", o.prodId);
        r.addProperty("prodName", o.prodName);
        r.addProperty("prodPrice", o.prodPrice);
        r.addProperty("prodCount", o.prodCount);
        r.addProperty("state", o.state);
        return r;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject ok(JsonObject result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 0);
        answer.add("result", result);
        return answer;
    }

    private static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }
}

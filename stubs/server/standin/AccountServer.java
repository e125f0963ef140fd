/*
 * Stand-in for the fendedex account server (…/AccountServer/<action>.json): form POSTs in, the envelope
 * {"code":1000,"codeValue":"…","data":…} out. Keeps accounts, guests, third-party bindings, orders, install
 * reports and friends lists in memory, and serves the app info (products, plugin flag, resource file).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccountServer implements HttpHandler {
    public static final int OK = 1000;

    public final String base;
    /** The app key the install report is signed with (manifest meta-data dssdk_appkey). */
    public String appKey = "fendedexappkey";
    /** Selects the Bramelio payment instead of Google Play. */
    public volatile boolean pluginFlag;
    /** While set, every call answers HTTP 500. */
    public volatile boolean failing;

    public static final class Account {
        public final String unid;
        public String account;
        public String password;
        public String email;
        public String token;

        Account(String unid) {
            this.unid = unid;
        }
    }

    public static final class Order {
        public final String txid;
        public final String unid;
        public final String productId;
        public final int payChannel;
        public final String payload;
        public final String txData;
        public boolean paid;

        Order(String txid, String unid, String productId, int payChannel, String payload, String txData) {
            this.txid = txid;
            this.unid = unid;
            this.productId = productId;
            this.payChannel = payChannel;
            this.payload = payload;
            this.txData = txData;
        }
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<String, Account> guests = new ConcurrentHashMap<>();
    /** "thirdParty:thirdId" to unid. */
    public final Map<String, String> bindings = new ConcurrentHashMap<>();
    public final Map<String, Order> orders = new ConcurrentHashMap<>();
    public final List<JsonObject> installReports = new CopyOnWriteArrayList<>();
    /** "unid:thirdId" to the friends JSON. */
    public final Map<String, String> friends = new ConcurrentHashMap<>();
    /** Every call received: action and form. */
    public final List<Map<String, String>> calls = new CopyOnWriteArrayList<>();
    private final Map<String, Account> byUnid = new ConcurrentHashMap<>();
    private int nextId = 10001;

    public AccountServer(String base) {
        this.base = base;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String action = path.substring(path.lastIndexOf('/') + 1).replace(".json", "");
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            form.put("_action", action);
            calls.add(form);
            if (failing) {
                exchange.sendResponseHeaders(500, -1);
                return;
            }
            JsonObject reply;
            synchronized (this) {
                reply = answer(action, form);
            }
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply.has("code") ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject answer(String action, Map<String, String> f) {
        switch (action) {
            case "appinfo":
                return ok(appInfo());
            case "register":
                if (blank(f.get("account")) || blank(f.get("password"))) return fail(1004, "CODE_PARAM_ERROR");
                if (accounts.containsKey(f.get("account"))) return fail(1001, "CODE_ACCOUNT_EXIST");
                return ok(login(newAccount(f.get("account"), f.get("password"), f.get("email"))));
            case "login": {
                Account a = accounts.get(f.get("account"));
                if (a == null) return fail(1002, "CODE_ACCOUNT_NOT_EXIST");
                if (!a.password.equals(f.get("password"))) return fail(1003, "CODE_PASSWORD_ERROR");
                return ok(login(a));
            }
            case "guestLogin": {
                String guestId = f.get("guest_id");
                if (blank(guestId)) return fail(1004, "CODE_PARAM_ERROR");
                Account a = guests.get(guestId);
                if (a == null) {
                    a = newAccount(null, null, null);
                    guests.put(guestId, a);
                }
                return ok(login(a));
            }
            case "facebookLogin":
                return thirdLogin("1", f.get("fb_id"));
            case "googleLogin":
                return thirdLogin("4", f.get("google_id"));
            case "forgetPassword": {
                Account a = accounts.get(f.get("account"));
                if (a == null) return fail(1002, "CODE_ACCOUNT_NOT_EXIST");
                if (a.email == null || !a.email.equalsIgnoreCase(f.get("email"))) return fail(1008, "CODE_EMAIL_ERROR");
                return ok(new JsonObject());
            }
            case "editPassword": {
                Account a = accounts.get(f.get("account"));
                if (a == null) return fail(1002, "CODE_ACCOUNT_NOT_EXIST");
                if (!a.password.equals(f.get("password"))) return fail(1003, "CODE_PASSWORD_ERROR");
                if (blank(f.get("new_password"))) return fail(1004, "CODE_PARAM_ERROR");
                a.password = f.get("new_password");
                return ok(new JsonObject());
            }
            case "guestBinding": {
                Account a = guests.get(f.get("guest_id"));
                if (a == null) return fail(1002, "CODE_ACCOUNT_NOT_EXIST");
                if (blank(f.get("account")) || blank(f.get("password"))) return fail(1004, "CODE_PARAM_ERROR");
                if (accounts.containsKey(f.get("account"))) return fail(1001, "CODE_ACCOUNT_EXIST");
                a.account = f.get("account");
                a.password = f.get("password");
                a.email = f.get("email");
                accounts.put(a.account, a);
                guests.remove(f.get("guest_id"));
                return ok(login(a));
            }
            case "bindThirdParty": {
                if (!byUnid.containsKey(f.get("unid"))) return fail(1002, "CODE_ACCOUNT_NOT_EXIST");
                String key = f.get("third_party") + ":" + f.get("third_id");
                String bound = bindings.get(key);
                JsonObject data = new JsonObject();
                boolean free = bound == null || bound.equals(f.get("unid")) || "true".equals(f.get("force"));
                if (free) bindings.put(key, f.get("unid"));
                data.addProperty("status", free);
                return ok(data);
            }
            case "uploadFriends":
                friends.put(f.get("unid") + ":" + f.get("third_id"), f.get("friends"));
                return ok(new JsonObject());
            case "startorder":
                return startOrder(f);
            case "ipaynowsign":
                return ipayNowSign(f.get("jsonvalue"));
            case "googlepay":
                return googlePay(f);
            case "install":
                return install(f.get("jsonvalue"));
            default:
                return new JsonObject();
        }
    }

    /** The app info: products com.quavomex.lofeh.*, plugin flag and the resource file of the FileServer. */
    public JsonObject appInfo() {
        JsonObject info = new JsonObject();
        info.addProperty("app_id", "1001");
        info.addProperty("res_data", base + FileServer.RESOURCE);
        info.addProperty("res_size", FileServer.SIZE);
        info.addProperty("google_key", "standin-google-key");
        info.addProperty("pub_key", "");
        info.addProperty("plugin_flag", pluginFlag);
        JsonObject products = new JsonObject();
        // prices in fen (CNY cents): BramelioPayment sends them as mhtOrderAmt, which the pay screen reads as fen
        String[][] items = { { "gold", "Gold", "99" }, { "diamond", "Diamond", "499" }, { "vip", "VIP", "999" } };
        for (String[] item : items) {
            JsonObject p = new JsonObject();
            p.addProperty("product_id", "com.quavomex.lofeh." + item[0]);
            p.addProperty("product_name", item[1]);
            p.addProperty("price", Float.parseFloat(item[2]));
            p.addProperty("app_id", "1001");
            products.add("com.quavomex.lofeh." + item[0], p);
        }
        info.add("productMap", products);
        JsonObject payConfig = new JsonObject();
        payConfig.addProperty("pay_channel", "");
        info.add("payConfig", payConfig);
        info.add("appConfig", new JsonObject());
        return info;
    }

    private JsonObject startOrder(Map<String, String> f) {
        if (!byUnid.containsKey(f.get("unid"))) return fail(1002, "CODE_ACCOUNT_NOT_EXIST");
        if (!appInfo().getAsJsonObject("productMap").has(f.get("product_id"))) return fail(1004, "CODE_PARAM_ERROR");
        String txid = "T" + (nextId++);
        Order o = new Order(txid, f.get("unid"), f.get("product_id"), Integer.parseInt(f.get("pay_channel")),
                f.get("payload"), md5(txid + f.get("product_id") + appKey));
        orders.put(txid, o);
        JsonObject data = new JsonObject();
        data.addProperty("order_txid", txid);
        data.addProperty("unid", Integer.parseInt(o.unid));
        data.addProperty("app_id", "1001");
        data.addProperty("product_id", o.productId);
        data.addProperty("pay_channel", o.payChannel);
        data.addProperty("tx_data", o.txData);
        return ok(data);
    }

    /** Signs an IPayNow request built from the pre-sign message. */
    private JsonObject ipayNowSign(String jsonvalue) {
        JsonObject m;
        try {
            m = new Gson().fromJson(jsonvalue, JsonObject.class);
        } catch (Exception e) {
            m = null;
        }
        if (m == null || !m.has("mhtOrderNo") || !orders.containsKey(m.get("mhtOrderNo").getAsString())) {
            return fail(1005, "CODE_ORDER_NOT_EXIST");
        }
        StringBuilder sb = new StringBuilder("appId=1001");
        String[] keys = { "mhtOrderNo", "mhtOrderName", "mhtOrderType", "mhtCurrencyType", "mhtOrderAmt",
                "mhtOrderDetail", "mhtOrderStartTime", "notifyUrl", "mhtCharset", "payChannelType", "mhtReserved",
                "consumerId", "consumerName" };
        for (String k : keys) {
            if (m.has(k) && !m.get(k).isJsonNull() && !m.get(k).getAsString().isEmpty()) {
                sb.append('&').append(k).append('=').append(m.get(k).getAsString());
            }
        }
        String signed = sb + "&mhtSignType=MD5&mhtSignature=" + md5(sb + "&" + md5(appKey));
        JsonObject reply = ok(null);
        reply.addProperty("data", signed);
        return reply;
    }

    /** Checks a Google receipt against its order (developerPayload = order_txid) and credits it once. */
    private JsonObject googlePay(Map<String, String> f) {
        JsonObject purchase;
        try {
            purchase = new Gson().fromJson(f.get("purchase_data"), JsonObject.class);
        } catch (Exception e) {
            return fail(1004, "CODE_PARAM_ERROR");
        }
        JsonElement payload = purchase == null ? null : purchase.get("developerPayload");
        Order o = payload == null ? null : orders.get(payload.getAsString());
        if (o == null) return fail(1005, "CODE_ORDER_NOT_EXIST");
        if (!o.productId.equals(purchase.get("productId").getAsString())) return fail(1004, "CODE_PARAM_ERROR");
        if (!o.txData.equals(f.get("order_log"))) return fail(1006, "CODE_SIGN_ERROR");
        if (o.paid) return fail(1007, "CODE_ORDER_PAID");
        o.paid = true;
        JsonObject data = new JsonObject();
        data.addProperty("order_txid", o.txid);
        data.addProperty("product_id", o.productId);
        data.addProperty("payload", o.payload);
        return ok(data);
    }

    /** The install report: signed md5(appid + time + appkey). */
    private JsonObject install(String jsonvalue) {
        JsonObject report;
        try {
            report = new Gson().fromJson(jsonvalue, JsonObject.class);
        } catch (Exception e) {
            return fail(1004, "CODE_PARAM_ERROR");
        }
        if (report == null || !report.has("sign") || !report.has("time") || !report.has("appid")) return fail(1004, "CODE_PARAM_ERROR");
        String expected = md5(report.get("appid").getAsString() + report.get("time").getAsString() + appKey);
        if (!expected.equals(report.get("sign").getAsString())) return fail(1006, "CODE_SIGN_ERROR");
        installReports.add(report);
        return ok(new JsonObject());
    }

    private JsonObject thirdLogin(String type, String thirdId) {
        if (blank(thirdId)) return fail(1004, "CODE_PARAM_ERROR");
        String unid = bindings.get(type + ":" + thirdId);
        Account a = unid == null ? newAccount(null, null, null) : byUnid.get(unid);
        bindings.put(type + ":" + thirdId, a.unid);
        return ok(login(a));
    }

    private Account newAccount(String account, String password, String email) {
        Account a = new Account(String.valueOf(nextId++));
        a.account = account;
        a.password = password;
        a.email = email;
        byUnid.put(a.unid, a);
        if (account != null) accounts.put(account, a);
        return a;
    }

    private static JsonObject login(Account a) {
        a.token = UUID.randomUUID().toString().replace("-", "");
        JsonObject data = new JsonObject();
        data.addProperty("unid", a.unid);
        data.addProperty("token", a.token);
        return data;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", OK);
        reply.addProperty("codeValue", "CODE_SUCCESS");
        if (data != null) reply.add("data", data);
        return reply;
    }

    private static JsonObject fail(int code, String codeValue) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("codeValue", codeValue);
        return reply;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(byte[] body) throws IOException {
        Map<String, String> form = new TreeMap<>();
        String text = new String(body, StandardCharsets.UTF_8);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}

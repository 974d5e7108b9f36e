// Stand-in for the game's platform API (accounts, sign-in, tokens, binding), its login, user-centre and
// customer-service pages, the pay server's purchase check and the AppsFlyer id upload, served by LocalServer.
// Platform error codes: 10001 access token unknown, 10002 access token expired, 10003 bad signature, 10004 bad
// request, 10005 refresh token unknown, 10006 refresh token expired, 10010 already bound, 10011 not a guest, 60000
// unsupported channel. Pay check "ok": 0 verified, 1 missing field, 3 token already used for another product.
package com.obvator.localserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public final class Platform {
    /** The client's app_id and app_secret (src/main/assets/client.txt). */
    static final String APP_ID = "10001";
    static final String APP_SECRET = "local-app-secret";
    /** Token lifetimes in seconds. */
    static final long ACCESS_LIFE = 2 * 3600L;
    static final long REFRESH_LIFE = 30 * 24 * 3600L;
    /** The client's game_name: the pay check's path is notify/{game}/google. */
    static final String GAME = "game";
    /** How far the signed Timestamp may be from now, in seconds. */
    static final long CLOCK_SKEW = 300;

    static final class Account {
        String openid;
        String product;
        boolean guest;
        String name;
    }

    static final class Session {
        String openid;
        String access;
        long accessExpire;
        String refresh;
        long refreshExpire;
    }

    /** Thrown to answer with an error envelope. */
    static final class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** "channel:account id" → openid */
    private static final Map<String, String> identities = new ConcurrentHashMap<>();
    private static final Map<String, Session> byAccess = new ConcurrentHashMap<>();
    private static final Map<String, Session> byRefresh = new ConcurrentHashMap<>();
    /** Purchase token → product it was verified for. */
    private static final Map<String, String> verifiedPurchases = new ConcurrentHashMap<>();
    /** Game account → AppsFlyer id. */
    private static final Map<String, String> appsFlyerIds = new ConcurrentHashMap<>();

    private Platform() {
    }

    /** Whether the platform issued this access token to this openid and it has not expired. */
    public static boolean isIssued(String openId, String token) {
        Session session = token == null ? null : byAccess.get(token);
        return session != null && session.openid.equals(openId) && session.accessExpire >= now();
    }

    /** The AppsFlyer id saved for this game account, or null (test hook). */
    public static String appsFlyerId(String acct) {
        return appsFlyerIds.get(acct);
    }

    static void register(HttpServer server) {
        server.createContext("/api/auth/authorize/", exchange -> api(exchange, "POST", () -> authorize(exchange)));
        server.createContext("/api/auth/check", exchange -> api(exchange, "POST", () -> check(exchange)));
        server.createContext("/api/auth/refresh", exchange -> api(exchange, "POST", () -> refresh(exchange)));
        server.createContext("/api/sources/userinfo", exchange -> api(exchange, "GET", () -> userInfo(exchange)));
        server.createContext("/api/sources/guestbind/", exchange -> api(exchange, "POST", () -> bind(exchange)));
        server.createContext("/login.html", exchange -> page(exchange, loginPage(LocalServer.query(exchange))));
        server.createContext("/usercenter.html", exchange -> page(exchange, userCenterPage(LocalServer.query(exchange))));
        server.createContext("/transfer.html", exchange -> page(exchange, customerServicePage(LocalServer.query(exchange))));
        server.createContext("/notify/", Platform::verifyPurchase);
        server.createContext("/save_afid_acct.php", Platform::saveAppsFlyerId);
    }

    /** POST notify/{game}/google (form token, product_id, user_id, channel, role_info, trans_data) → {ok,msg,price}. */
    private static void verifyPurchase(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())
                || !exchange.getRequestURI().getPath().equals("/notify/" + GAME + "/google")) {
            LocalServer.reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> form = LocalServer.form(LocalServer.body(exchange));
        String token = form.get("token");
        String product = form.get("product_id");
        Map<String, Object> answer = new LinkedHashMap<>();
        if (empty(token) || empty(product) || empty(form.get("user_id"))) {
            answer.put("ok", 1);
            answer.put("msg", "token, product_id and user_id are required");
        } else if (!product.equals(verifiedPurchases.computeIfAbsent(token, t -> product))) {
            answer.put("ok", 3);
            answer.put("msg", "purchase token already used for another product");
        } else {
            answer.put("ok", 0);
            answer.put("msg", "verified");
            answer.put("price", priceCents(product));
        }
        LocalServer.reply(exchange, new Gson().toJson(answer));
    }

    /** The store's catalogue (as the billing stand-in lists it): 0.99 plus 0 to 49 dollars by the product id's hash. */
    static long priceCents(String product) {
        return Math.floorMod(product.hashCode(), 50) * 100L + 99L;
    }

    /** GET save_afid_acct.php?acct=&afid= keeps the AppsFlyer id of a game account. */
    private static void saveAppsFlyerId(HttpExchange exchange) throws IOException {
        Map<String, String> query = LocalServer.query(exchange);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (empty(query.get("acct")) || empty(query.get("afid"))) {
            answer.put("ok", 1);
            answer.put("msg", "acct and afid are required");
        } else {
            appsFlyerIds.put(query.get("acct"), query.get("afid"));
            answer.put("ok", 0);
            answer.put("msg", "saved");
        }
        LocalServer.reply(exchange, new Gson().toJson(answer));
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    interface Handler {
        Object handle() throws Refusal, IOException;
    }

    private static void api(HttpExchange exchange, String method, Handler handler) throws IOException {
        if (!method.equals(exchange.getRequestMethod())) {
            LocalServer.reply(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            Object data = handler.handle();
            envelope.put("ErrorCode", 0);
            envelope.put("ErrorMessage", "ok");
            envelope.put("Data", data);
        } catch (Refusal refusal) {
            envelope.put("ErrorCode", refusal.code);
            envelope.put("ErrorMessage", refusal.getMessage());
        }
        LocalServer.reply(exchange, new Gson().toJson(envelope));
    }

    private static void page(HttpExchange exchange, String html) throws IOException {
        LocalServer.reply(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** POST /api/auth/authorize/{channel}: signed sign-in; the guest channel is empty. */
    private static Object authorize(HttpExchange exchange) throws Refusal, IOException {
        checkClient(exchange);
        String channel = lastSegment(exchange, "/api/auth/authorize/");
        JsonObject body = json(LocalServer.body(exchange));
        verifySignature(exchange, body);
        String identity = identity(channel, body);
        String openid = identities.get(identity);
        boolean first = openid == null;
        if (first) {
            Account account = new Account();
            account.openid = LocalServer.newId().substring(0, 16);
            account.guest = channel.isEmpty();
            account.product = account.guest ? "guest" : channel;
            account.name = account.guest ? "Guest" + account.openid.substring(0, 6) : identity.substring(identity.indexOf(':') + 1);
            accounts.put(account.openid, account);
            identities.put(identity, account.openid);
            openid = account.openid;
        }
        Map<String, Object> data = result(newSession(openid));
        data.put("first_authorize", first);
        return data;
    }

    /** POST api/auth/check: a signed question whether the stored access token still holds. */
    private static Object check(HttpExchange exchange) throws Refusal, IOException {
        checkClient(exchange);
        JsonObject body = json(LocalServer.body(exchange));
        verifySignature(exchange, body);
        Session session = session(string(body, "openid"), string(body, "access_token"));
        Map<String, Object> data = result(session);
        data.put("first_authorize", false);
        return data;
    }

    /** POST api/auth/refresh: a new access token for a valid refresh token. */
    private static Object refresh(HttpExchange exchange) throws Refusal, IOException {
        JsonObject body = json(LocalServer.body(exchange));
        Session old = byRefresh.get(string(body, "refresh_token"));
        if (old == null || !old.openid.equals(string(body, "openid"))) {
            throw new Refusal(10005, "refresh token unknown");
        }
        if (old.refreshExpire < now()) {
            throw new Refusal(10006, "refresh token expired");
        }
        byAccess.remove(old.access);
        old.access = LocalServer.newId();
        old.accessExpire = now() + ACCESS_LIFE;
        byAccess.put(old.access, old);
        Map<String, Object> data = result(old);
        data.put("first_authorize", false);
        return data;
    }

    /** GET api/sources/userinfo with AccessToken and OpenId headers. */
    private static Object userInfo(HttpExchange exchange) throws Refusal {
        checkClient(exchange);
        Account account = accounts.get(session(exchange.getRequestHeaders().getFirst("OpenId"),
                exchange.getRequestHeaders().getFirst("AccessToken")).openid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("openid", account.openid);
        data.put("display_name", account.name);
        data.put("is_guest", account.guest);
        data.put("product", account.product);
        return data;
    }

    /** POST /api/sources/guestbind/{channel}: links a channel account to the signed-in guest. */
    private static Object bind(HttpExchange exchange) throws Refusal, IOException {
        checkClient(exchange);
        String channel = lastSegment(exchange, "/api/sources/guestbind/");
        if (channel.isEmpty()) {
            throw new Refusal(60000, "unsupported channel");
        }
        Account account = accounts.get(session(exchange.getRequestHeaders().getFirst("OpenId"),
                exchange.getRequestHeaders().getFirst("AccessToken")).openid);
        String identity = identity(channel, json(LocalServer.body(exchange)));
        if (identities.containsKey(identity)) {
            throw new Refusal(10010, "account already bound");
        }
        if (!account.guest) {
            throw new Refusal(10011, "not a guest account");
        }
        identities.put(identity, account.openid);
        account.guest = false;
        account.product = channel;
        account.name = identity.substring(identity.indexOf(':') + 1);
        return null;
    }

    /** The account a channel's credentials name. */
    private static String identity(String channel, JsonObject body) throws Refusal {
        switch (channel) {
            case "":
                return "guest:" + required(body, "unique_id");
            case "google":
                return "google:" + required(body, "server_auth_code");
            case "facebook":
            case "line":
                required(body, "access_token");
                return channel + ":" + required(body, "account_id");
            default:
                throw new Refusal(60000, "unsupported channel " + channel);
        }
    }

    /** Authorization "sign " + SHA1(app_secret + sorted key+value of the body and tm) in upper case. */
    static void verifySignature(HttpExchange exchange, JsonObject body) throws Refusal {
        String tm = exchange.getRequestHeaders().getFirst("Timestamp");
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        long time;
        try {
            time = Long.parseLong(tm);
        } catch (NumberFormatException e) {
            throw new Refusal(10003, "bad timestamp");
        }
        Map<String, String> params = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            params.put(entry.getKey(), entry.getValue().isJsonNull() ? "null" : entry.getValue().getAsString());
        }
        params.put("tm", tm);
        if (Math.abs(now() - time) > CLOCK_SKEW || !("sign " + sign(params)).equals(authorization)) {
            throw new Refusal(10003, "bad signature");
        }
    }

    static String sign(Map<String, String> sorted) {
        StringBuilder builder = new StringBuilder(APP_SECRET);
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            builder.append(entry.getKey()).append(entry.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(builder.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Session session(String openid, String access) throws Refusal {
        Session session = access == null ? null : byAccess.get(access);
        if (session == null || !session.openid.equals(openid)) {
            throw new Refusal(10001, "access token unknown");
        }
        if (session.accessExpire < now()) {
            throw new Refusal(10002, "access token expired");
        }
        return session;
    }

    private static Session newSession(String openid) {
        Session session = new Session();
        session.openid = openid;
        session.access = LocalServer.newId();
        session.accessExpire = now() + ACCESS_LIFE;
        session.refresh = LocalServer.newId();
        session.refreshExpire = now() + REFRESH_LIFE;
        byAccess.put(session.access, session);
        byRefresh.put(session.refresh, session);
        return session;
    }

    private static Map<String, Object> result(Session session) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("openid", session.openid);
        data.put("access_token", session.access);
        data.put("access_token_expire", session.accessExpire);
        data.put("refresh_token", session.refresh);
        data.put("refresh_token_expire", session.refreshExpire);
        return data;
    }

    private static void checkClient(HttpExchange exchange) throws Refusal {
        if (!APP_ID.equals(LocalServer.query(exchange).get("client_id"))) {
            throw new Refusal(10004, "unknown client_id");
        }
    }

    private static String lastSegment(HttpExchange exchange, String prefix) {
        return exchange.getRequestURI().getPath().substring(prefix.length());
    }

    private static JsonObject json(String text) throws Refusal {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(10004, "body is not a JSON object");
        }
    }

    private static String string(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String required(JsonObject body, String key) throws Refusal {
        String value = string(body, key);
        if (value == null || value.isEmpty()) {
            throw new Refusal(10004, "missing " + key);
        }
        return value;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- pages: their links are the ycwebcommand commands the SDK's web views handle ----

    private static String command(String host, String cmd, String page) {
        return "ycwebcommand://" + host + "/" + cmd + "?trans_data="
                + URLEncoder.encode("{\"page\":\"" + page + "\"}", StandardCharsets.UTF_8);
    }

    private static String link(String id, String href, String text) {
        return "<a id=\"" + id + "\" href=\"" + href.replace("&", "&amp;") + "\">" + text + "</a>\n";
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + title + "</title>"
                + "<style>body{margin:0;padding:16px;background:#ffffff;color:#202833;font-family:sans-serif;text-align:center}"
                + "a{display:block;margin:8px auto;padding:10px;max-width:280px;background:#2f6fd6;color:#ffffff;"
                + "text-decoration:none;border-radius:4px}a#close{background:#8a8f98}</style>"
                + "<script>function onclick_back(){location.href=document.getElementById('close').href;}</script>"
                + "</head><body>\n<h3>" + title + "</h3>\n" + body + "</body></html>\n";
    }

    /** The sign-in page; with an openid (switching account) it offers no guest sign-in. */
    static String loginPage(Map<String, String> query) {
        String host = "yc.mobilesdk.logincenter";
        StringBuilder body = new StringBuilder();
        if (query.get("openid") == null) {
            body.append(link("Guest", command(host, "Guest", "login"), "Play as guest"));
        }
        body.append(link("Google", command(host, "Google", "login"), "Google"));
        body.append(link("Facebook", command(host, "Facebook", "login"), "Facebook"));
        body.append(link("Line", command(host, "Line", "login"), "LINE"));
        body.append(link("close", command("yc.mobilesdk.common", "close", "login"), "Close"));
        return html("Log in", body.toString());
    }

    /** The user centre: a guest can bind a channel account; anyone can switch account. */
    static String userCenterPage(Map<String, String> query) {
        StringBuilder body = new StringBuilder();
        String token = query.get("access_token");
        Session session = token == null ? null : byAccess.get(token);
        if (session == null || !session.openid.equals(query.get("openid")) || session.accessExpire < now()) {
            body.append("<p>Your login has expired.</p>\n");
        } else {
            Account account = accounts.get(session.openid);
            body.append("<p id=\"account\">").append(escape(account.name)).append(" (").append(account.product).append(")</p>\n");
            if (account.guest) {
                String bind = "yc.mobilesdk.personcenter";
                body.append(link("BindGoogle", command(bind, "Google", "usercenter"), "Bind Google"));
                body.append(link("BindFacebook", command(bind, "Facebook", "usercenter"), "Bind Facebook"));
                body.append(link("BindLine", command(bind, "Line", "usercenter"), "Bind LINE"));
            }
            String login = "yc.mobilesdk.logincenter";
            body.append(link("SwitchGoogle", command(login, "Google", "usercenter"), "Switch to Google"));
            body.append(link("SwitchFacebook", command(login, "Facebook", "usercenter"), "Switch to Facebook"));
            body.append(link("SwitchLine", command(login, "Line", "usercenter"), "Switch to LINE"));
        }
        body.append(link("close", command("yc.mobilesdk.personcenter", "close", "usercenter"), "Close"));
        return html("Account", body.toString());
    }

    /** The customer-service page: who is asking, and how to reach support. */
    static String customerServicePage(Map<String, String> query) {
        StringBuilder body = new StringBuilder();
        body.append("<p id=\"player\">").append(escape(query.get("character_name"))).append(" (")
                .append(escape(query.get("character_id"))).append("), ").append(escape(query.get("server_name")))
                .append("</p>\n<p>Quote the details above when you contact support.</p>\n");
        body.append(link("close", command("yc.mobilesdk.common", "close", "service"), "Close"));
        return html("Customer service", body.toString());
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

// Stand-in for the game's own servers, served by LocalServer: the login check (3auth), account activation,
// the start statistics and the push id report.
package com.obvator.localserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Game {

    /** open id → game uid */
    private static final Map<String, String> uids = new ConcurrentHashMap<>();
    /** game uid → session id of its last login check */
    private static final Map<String, String> sessions = new ConcurrentHashMap<>();
    private static final AtomicLong nextUid = new AtomicLong(100001);

    private Game() {
    }

    static void register(HttpServer server) {
        // The login check's base is the server root: "/?q=3auth&did=..&ch=..&cpsid=..&client_id=..".
        server.createContext("/", exchange -> {
            if ("/".equals(exchange.getRequestURI().getPath()) && "3auth".equals(LocalServer.query(exchange).get("q"))) {
                loginCheck(exchange);
            } else {
                LocalServer.reply(exchange, 404, "text/plain", new byte[0]);
            }
        });
        server.createContext("/Member.ashx", Game::activate);
        server.createContext("/app_sdk_st", exchange -> LocalServer.reply(exchange, "{\"ok\":0}"));
        server.createContext("/stat.ashx", exchange -> LocalServer.reply(exchange, "{\"ok\":0}"));
        server.createContext("/reg.ashx", Game::pushId);
    }

    /** POST form sdk, open_id, token: a login the platform issued gets the game uid and a new session id. */
    private static void loginCheck(HttpExchange exchange) throws IOException {
        Map<String, String> form = LocalServer.form(LocalServer.body(exchange));
        String openId = form.get("open_id");
        JsonObject reply = new JsonObject();
        if (!"POST".equals(exchange.getRequestMethod()) || openId == null || !Platform.isIssued(openId, form.get("token"))) {
            reply.addProperty("ok", 1);
            reply.addProperty("msg", "login not valid");
        } else {
            String uid = uids.computeIfAbsent(openId, id -> String.valueOf(nextUid.getAndIncrement()));
            String sid = LocalServer.newId();
            sessions.put(uid, sid);
            reply.addProperty("ok", 0);
            reply.addProperty("uid", uid);
            reply.addProperty("sid", sid);
        }
        LocalServer.reply(exchange, reply.toString());
    }

    /** POST Member.ashx?q=3auth_n&code=..: activates the account of the login in the body ({openid, access_token}). */
    private static void activate(HttpExchange exchange) throws IOException {
        Map<String, String> query = LocalServer.query(exchange);
        String code = query.get("code");
        String openId = null;
        String token = null;
        try {
            JsonObject login = JsonParser.parseString(LocalServer.body(exchange)).getAsJsonObject();
            openId = login.has("openid") ? login.get("openid").getAsString() : null;
            token = login.has("access_token") ? login.get("access_token").getAsString() : null;
        } catch (RuntimeException e) {
            // not a login: refused below
        }
        if (!"3auth_n".equals(query.get("q")) || code == null || code.isEmpty() || openId == null) {
            LocalServer.reply(exchange, 400, "text/plain", new byte[0]);
        } else if (!Platform.isIssued(openId, token)) {
            LocalServer.reply(exchange, 401, "text/plain", new byte[0]);
        } else {
            JsonObject reply = new JsonObject();
            reply.addProperty("ok", 0);
            reply.addProperty("uid", uids.computeIfAbsent(openId, id -> String.valueOf(nextUid.getAndIncrement())));
            reply.addProperty("code", code);
            LocalServer.reply(exchange, reply.toString());
        }
    }

    /** GET reg.ashx?q=pbid&uid=&sid=&cid=..&tag=..: keeps the push id of a logged-in session and answers its tags. */
    private static void pushId(HttpExchange exchange) throws IOException {
        Map<String, String> query = LocalServer.query(exchange);
        String uid = query.get("uid");
        String sid = query.get("sid");
        boolean ok = "pbid".equals(query.get("q")) && sid != null && sid.equals(sessions.get(uid))
                && query.get("cid") != null && !query.get("cid").isEmpty();
        JsonObject reply = new JsonObject();
        reply.addProperty("ok", ok ? 0 : 1);
        reply.addProperty("msg", ok ? "ok" : "session unknown");
        reply.addProperty("tags", ok ? query.getOrDefault("tag", "") : "");
        LocalServer.reply(exchange, reply.toString());
    }
}

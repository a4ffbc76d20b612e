package local.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the SDK's account server and the game's login check. Users, their tokens and their
 * linked provider accounts live in memory; every answer is computed from the request and them.
 * Account calls answer the {code, reason, result} envelope (code 0 = done); the login check answers
 * {code: 1, resp} for a live uid and token, else {code: 0}.
 */
public final class AccountApi {
    /** A user with its linked accounts (provider -> provider user id and name). */
    static final class User {
        final String id;
        String token;
        int state;
        long deleteTime;
        String current = "";
        final Map<String, String[]> links = new LinkedHashMap<>();

        User(String id) {
            this.id = id;
        }
    }

    static final Map<String, User> users = new LinkedHashMap<>();
    private static int nextId = 10001;

    private AccountApi() {
    }

    public static void register(HttpServer server) {
        server.createContext("/user/login", e -> handle(e, AccountApi::login));
        server.createContext("/account/sdk/verify-session/", e -> handle(e, AccountApi::login));
        server.createContext("/user/link", e -> handle(e, AccountApi::link));
        server.createContext("/uout/auth/logout", e -> handle(e, p -> logout(p, false)));
        server.createContext("/account/sdk/exitgame/", e -> handle(e, p -> logout(p, false)));
        server.createContext("/user/delete", e -> handle(e, p -> logout(p, true)));
        server.createContext("/user/deletion/terminate", e -> handle(e, AccountApi::restore));
        server.createContext("/hotgame/kd/newsdk/router/", AccountApi::loginCheck);
    }

    interface Call {
        JSONObject answer(Map<String, String> params) throws Exception;
    }

    private static void handle(HttpExchange exchange, Call call) throws IOException {
        try {
            JSONObject answer;
            synchronized (users) {
                answer = call.answer(Backend.params(exchange));
            }
            Backend.send(exchange, 200, answer.toString());
        } catch (Exception e) {
            Backend.send(exchange, 500, envelope(-1, String.valueOf(e), null).toString());
        }
    }

    private static JSONObject envelope(int code, String reason, Object result) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code).put("reason", reason).put("result", result == null ? JSONObject.NULL : result);
        } catch (Exception ignored) {
            // keys and values are plain
        }
        return json;
    }

    /** A provider account logs in: the user it is linked to, or a new user; a fresh token. */
    private static JSONObject login(Map<String, String> p) throws Exception {
        String provider = p.getOrDefault("provider", "");
        String providerUserId = p.getOrDefault("provider_user_id", "");
        if (provider.isEmpty() || providerUserId.isEmpty()) {
            return envelope(2, "provider and provider_user_id are required", null);
        }
        User user = find(provider, providerUserId);
        if (user == null) {
            user = new User(String.valueOf(nextId++));
            user.links.put(provider, new String[] {providerUserId, p.getOrDefault("provider_user_name", "")});
            users.put(user.id, user);
        }
        user.token = UUID.randomUUID().toString();
        user.current = provider;
        return envelope(0, "ok", result(user));
    }

    /** Links a provider account to the logged-in user, unless it belongs to another user. */
    private static JSONObject link(Map<String, String> p) throws Exception {
        User user = authorized(p);
        if (user == null) {
            return envelope(-4, "token invalid", null);
        }
        String provider = p.getOrDefault("provider", "");
        String providerUserId = p.getOrDefault("provider_user_id", "");
        User owner = find(provider, providerUserId);
        if (provider.isEmpty() || providerUserId.isEmpty() || (owner != null && owner != user)) {
            return envelope(3, "this account is linked to another user", null);
        }
        user.links.put(provider, new String[] {providerUserId, p.getOrDefault("provider_user_name", "")});
        return envelope(0, "ok", result(user));
    }

    /** Ends the session; for a deletion, the user is also marked deleting from now on. */
    private static JSONObject logout(Map<String, String> p, boolean delete) throws Exception {
        User user = authorized(p);
        if (user == null) {
            return envelope(-4, "token invalid", null);
        }
        if (!delete) {
            user.token = null;
            return envelope(0, "ok", null);
        }
        user.state = 1;
        user.deleteTime = System.currentTimeMillis() / 1000;
        return envelope(0, "ok", new JSONObject().put("first", user.id).put("second", String.valueOf(user.deleteTime)));
    }

    private static JSONObject restore(Map<String, String> p) {
        User user = authorized(p);
        if (user == null) {
            return envelope(-4, "token invalid", null);
        }
        if (user.state != 1) {
            return envelope(4, "the account is not being deleted", null);
        }
        user.state = 0;
        return envelope(0, "ok", null);
    }

    /** The game's login check (form POST uid, token, channel_id, ...). */
    private static void loginCheck(HttpExchange exchange) throws IOException {
        Map<String, String> p = Backend.params(exchange);
        JSONObject answer = new JSONObject();
        try {
            synchronized (users) {
                User user = users.get(p.getOrDefault("uid", ""));
                if (user != null && user.token != null && user.token.equals(p.get("token"))) {
                    answer.put("code", 1).put("resp", new JSONObject().put("uid", user.id)
                            .put("channel_id", p.getOrDefault("channel_id", "")).put("gs_group", p.getOrDefault("gs_group", "0")));
                } else {
                    answer.put("code", 0).put("msg", "token invalid");
                }
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        Backend.send(exchange, 200, answer.toString());
    }

    private static User authorized(Map<String, String> p) {
        User user = users.get(p.getOrDefault("user_id", ""));
        return user != null && user.token != null && user.token.equals(p.get("token")) ? user : null;
    }

    private static User find(String provider, String providerUserId) {
        for (User user : users.values()) {
            String[] link = user.links.get(provider);
            if (link != null && link[0].equals(providerUserId)) {
                return user;
            }
        }
        return null;
    }

    private static JSONObject result(User user) throws Exception {
        JSONObject infos = new JSONObject();
        JSONArray types = new JSONArray();
        for (Map.Entry<String, String[]> link : user.links.entrySet()) {
            types.put(link.getKey());
            infos.put(link.getKey(), new JSONObject().put("userName", link.getValue()[1]));
        }
        String[] current = user.links.get(user.current);
        return new JSONObject().put("userId", user.id).put("token", user.token).put("state", user.state)
                .put("currentProvider", user.current).put("providerUserName", current == null ? "" : current[1])
                .put("supportLoginType", types).put("providerAccountInfos", infos);
    }
}

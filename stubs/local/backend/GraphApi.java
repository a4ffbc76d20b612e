package local.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Facebook's Graph API (`/vX.Y/me`, `/vX.Y/me/friends`) on the backend's HTTPS port:
 * each access token that asks is a user (id made from the token); a user's friends are the other
 * users seen so far. The app's Facebook SDK reaches it through its domain setting
 * (FacebookSdk.setFacebookDomain, set by the run).
 */
public final class GraphApi {
    /** Access token to user id, in the order first seen. */
    private static final Map<String, String> users = new LinkedHashMap<>();

    private GraphApi() {
    }

    public static void register(HttpServer server) {
        server.createContext("/v", GraphApi::call);
    }

    private static synchronized void call(HttpExchange exchange) throws IOException {
        Map<String, String> params = Backend.params(exchange);
        String path = exchange.getRequestURI().getPath();
        String token = params.get("access_token");
        System.out.println("[backend] graph " + path + " fields=" + params.get("fields"));
        if (!path.matches("/v\\d+\\.\\d+/me(/friends)?")) {
            Backend.send(exchange, 404, error("Unknown path components: " + path, 2500));
            return;
        }
        if (token == null || token.isEmpty()) {
            Backend.send(exchange, 400, error("An active access token must be used to query information about the current user.", 2500));
            return;
        }
        users.computeIfAbsent(token, t -> String.valueOf(100000 + (t.hashCode() & 0xfffff)));
        List<String> fields = Arrays.asList(params.getOrDefault("fields", "id,name").split(","));
        try {
            if (!path.endsWith("/friends")) {
                Backend.send(exchange, 200, user(users.get(token), fields).toString());
                return;
            }
            JSONArray friends = new JSONArray();
            for (Map.Entry<String, String> other : users.entrySet()) {
                if (!other.getKey().equals(token)) {
                    friends.put(user(other.getValue(), fields));
                }
            }
            Backend.send(exchange, 200, new JSONObject().put("data", friends)
                    .put("summary", new JSONObject().put("total_count", friends.length())).toString());
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONObject user(String id, List<String> fields) throws org.json.JSONException {
        JSONObject user = new JSONObject();
        if (fields.contains("id")) user.put("id", id);
        if (fields.contains("name")) user.put("name", "Player " + id);
        if (fields.contains("token_for_business")) user.put("token_for_business", "business-" + id);
        return user;
    }

    private static String error(String message, int code) {
        return "{\"error\":{\"message\":\"" + message + "\",\"type\":\"OAuthException\",\"code\":" + code + "}}";
    }
}

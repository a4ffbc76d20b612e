package local.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Stand-in for the SDK's config server: GET {serverUrl}config/{app_id} with the SDK's signed query
 * (app_id, plan_id, channel_id, channel_version, device_platform, sdk_version, app_version, sign =
 * MD5 of the other parameters sorted by name as "k=v&..."). It answers {code, reason, result:
 * {appConfig, channelConfig}} with string values, Last-Modified and Cache-Control, and 304 when
 * If-Modified-Since names the current version. The config names the privacy text at
 * {serverUrl}privacy ({err, desc, data: {title, content}}), which the first start shows.
 */
public final class ConfigApi {
    /** When the config was last changed: the server's start. */
    private static final String LAST_MODIFIED =
            DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC).withNano(0));
    private static final String CACHE_CONTROL = "max-age=3600";

    private ConfigApi() {
    }

    public static void register(HttpServer server) {
        server.createContext("/config/", ConfigApi::handle);
        server.createContext("/privacy", exchange -> Backend.send(exchange, 200,
                "{\"err\":0,\"desc\":\"ok\",\"data\":{\"title\":\"Privacy\",\"content\":"
                        + "\"<p>The game keeps your account and purchase records to run the service.</p>\"}}"));
        server.createContext("/uout/other/switch", ConfigApi::dataSwitch);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = Backend.params(exchange);
        String appId = exchange.getRequestURI().getPath().substring("/config/".length());
        if (!"GET".equals(exchange.getRequestMethod())) {
            Backend.send(exchange, 405, "{\"code\":405,\"reason\":\"method not allowed\"}");
            return;
        }
        if (!appId.equals(params.get("app_id")) || !signOf(params).equals(params.get("sign"))) {
            Backend.send(exchange, 200, "{\"code\":401,\"reason\":\"bad app_id or sign\"}");
            return;
        }
        exchange.getResponseHeaders().set("Last-Modified", LAST_MODIFIED);
        exchange.getResponseHeaders().set("Cache-Control", CACHE_CONTROL);
        if (LAST_MODIFIED.equals(exchange.getRequestHeaders().getFirst("If-Modified-Since"))) {
            Backend.send(exchange, 304, "");
            return;
        }
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        String appConfig = "{\"sdk_app_id\":\"" + appId + "\""
                + ",\"sdk_plan_id\":\"" + params.getOrDefault("plan_id", "") + "\""
                + ",\"sdk_channel_name\":\"" + params.getOrDefault("channel_id", "") + "\""
                + ",\"sdk_host_domain\":\"" + host + "\""
                + ",\"sdk_privacy_api\":\"" + host + "privacy\""
                + ",\"sdk_orientation\":\"1\",\"debug_mode\":\"false\",\"sdk_integrated_account\":\"false\""
                + ",\"sdk_hide_email_button\":\"false\",\"sdk_hide_guest_button\":\"false\",\"sentry_enabled\":\"false\""
                + ",\"p_thinking_app_id\":\"ta-game-" + appId + "\",\"p_omni_thinking_app_id\":\"ta-omni-" + appId + "\""
                + ",\"enable_delete_account\":\"true\"" // the account centre's settings page (delete account)
                + ",\"p_thinking_server_url\":\"" + host + "thinking\"}";
        String channelConfig = "{\"channel_test_mode\":\"false\",\"channel_version\":\""
                + params.getOrDefault("channel_version", "") + "\"}";
        Backend.send(exchange, 200, "{\"code\":0,\"reason\":\"success\",\"result\":{\"appConfig\":" + appConfig
                + ",\"channelConfig\":" + channelConfig + "}}");
    }

    /** The data switches (GET, signed app_id and plan_id): Sentry on, its DSN on this server. */
    private static void dataSwitch(HttpExchange exchange) throws IOException {
        Map<String, String> params = Backend.params(exchange);
        if (!params.containsKey("app_id") || !signOf(params).equals(params.get("sign"))) {
            Backend.send(exchange, 200, "{\"code\":401,\"reason\":\"bad app_id or sign\"}");
            return;
        }
        String dsn = "http://" + params.get("app_id") + "@" + exchange.getRequestHeaders().getFirst("Host") + "/" + params.get("app_id");
        Backend.send(exchange, 200, "{\"code\":0,\"reason\":\"success\",\"result\":{\"bugly\":-1,\"sentry_config\":{\"enable\":1,\"dsn\":\"" + dsn + "\"}}}");
    }

    /** The SDK's signature: MD5 (hex) of the parameters but sign, sorted by name, as k=v&k=v. */
    static String signOf(Map<String, String> params) {
        String content = new TreeMap<>(params).entrySet().stream()
                .filter(e -> !"sign".equals(e.getKey()))
                .map(e -> e.getKey() + "=" + e.getValue())
                .collect(Collectors.joining("&"));
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

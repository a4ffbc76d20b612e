package local.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the SDK's order server: creates orders (a trade number for each), takes the pay
 * notify of a store purchase (checks the order and the purchase, then delivers once), and keeps
 * the store's order number of a trade. State in memory.
 */
public final class PayApi {
    private static final Map<String, JSONObject> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicLong TRADES = new AtomicLong(System.currentTimeMillis() / 1000 * 1000);

    private PayApi() {
    }

    public static void register(HttpServer server) {
        HttpHandler create = handler(PayApi::create);
        HttpHandler notify = handler(PayApi::notifyPaid);
        server.createContext("/pchannel/order/create", create);
        server.createContext("/pay/sdk/create-order/", create);
        server.createContext("/pchannel/order/channel_pay/", notify);
        server.createContext("/pay-notify/", notify);
        server.createContext("/pchannel/all_powerful/", handler(PayApi::saveChannelOrderId));
    }

    private interface Handler {
        void handle(HttpExchange exchange) throws Exception;
    }

    private static HttpHandler handler(Handler h) {
        return exchange -> {
            try {
                h.handle(exchange);
            } catch (java.io.IOException e) {
                throw e;
            } catch (Exception e) {
                Backend.send(exchange, 500, "{\"code\":500,\"msg\":\"server error\"}");
            }
        };
    }

    private static void create(HttpExchange exchange) throws Exception {
        Map<String, String> p = Backend.params(exchange);
        if (!signed(p)) {
            Backend.send(exchange, 200, error(401, "bad sign"));
            return;
        }
        String productId = p.getOrDefault("productId", "");
        double amount = parse(p.get("payAmount"));
        if (productId.isEmpty() || amount <= 0) {
            Backend.send(exchange, 200, error(400, "productId and a positive payAmount are required"));
            return;
        }
        String tradeNo = String.valueOf(TRADES.incrementAndGet());
        ORDERS.put(tradeNo, new JSONObject().put("productId", productId).put("payAmount", amount)
                .put("gameTradeNo", p.getOrDefault("gameTradeNo", "")).put("delivered", false));
        JSONObject result = new JSONObject().put("tradeNo", tradeNo)
                .put("gameTradeNo", p.getOrDefault("gameTradeNo", ""))
                .put("submitTime", String.valueOf(System.currentTimeMillis() / 1000));
        Backend.send(exchange, 200, new JSONObject().put("code", 0).put("msg", "ok").put("result", result).toString());
    }

    /** Delivers the order once its purchase checks out: status 1 now, 3 when delivered before. */
    private static void notifyPaid(HttpExchange exchange) throws Exception {
        Map<String, String> p = Backend.params(exchange);
        String tradeNo = p.getOrDefault("order_id", "");
        JSONObject order = ORDERS.get(tradeNo);
        String signedData = p.getOrDefault("signed_data", "");
        if (!signed(p) || order == null) {
            Backend.send(exchange, 200, error(404, "unknown order"));
            return;
        }
        JSONObject purchase;
        try {
            purchase = new JSONObject(signedData);
        } catch (Exception e) {
            Backend.send(exchange, 200, error(60, "bad purchase data"));
            return;
        }
        boolean valid = sha256(signedData).equals(p.get("google_signature"))
                && tradeNo.equals(purchase.optString("obfuscatedProfileId"))
                && order.getString("productId").equals(purchase.optString("productId"))
                && purchase.optInt("purchaseState", -1) == 0;
        if (!valid) {
            Backend.send(exchange, 200, error(60, "purchase does not match the order"));
            return;
        }
        int status;
        synchronized (order) {
            status = order.getBoolean("delivered") ? 3 : 1;
            order.put("delivered", true).put("purchaseToken", purchase.optString("purchaseToken"));
        }
        Backend.send(exchange, 200, new JSONObject().put("code", 0).put("msg", "ok")
                .put("result", new JSONObject().put("status", status).put("tradeNo", tradeNo)).toString());
    }

    private static void saveChannelOrderId(HttpExchange exchange) throws Exception {
        Map<String, String> p = Backend.params(exchange);
        JSONObject order = ORDERS.get(p.getOrDefault("tradeNo", ""));
        String channelOrderId = p.getOrDefault("channelOrderId", "");
        if (!signed(p) || order == null || channelOrderId.isEmpty()) {
            Backend.send(exchange, 200, error(404, "unknown order"));
            return;
        }
        order.put("channelOrderId", channelOrderId);
        Backend.send(exchange, 200, new JSONObject().put("code", 0).put("msg", "ok").toString());
    }

    /** The SDK signs its params: MD5 of "k=v&..." sorted by key, without the sign itself. */
    private static boolean signed(Map<String, String> params) {
        Map<String, String> sorted = new TreeMap<>(params);
        String sign = sorted.remove("sign");
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            content.append(content.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return sign != null && sign.equals(digest("MD5", content.toString(), true));
    }

    private static String sha256(String text) {
        return digest("SHA-256", text, false);
    }

    private static String digest(String algorithm, String text, boolean hex) {
        try {
            byte[] d = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            if (!hex) {
                return Base64.getEncoder().encodeToString(d);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static double parse(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String error(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).toString();
    }
}

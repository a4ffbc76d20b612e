package local.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The tracking side of the backend: the stats server's reports (under /xdata/), the ThinkingData
 * upload (/thinking/sync), Sentry's envelopes (/api/{project}/envelope/) and, on a TLS port
 * (Adjust's SDK speaks HTTPS only), Adjust's session, event and attribution calls. Every request
 * is kept in {@link #received} as "path body-or-params", so a run can show what arrived.
 */
public final class StatsApi {
    public static final int ADJUST_PORT = Integer.getInteger("backend.adjustPort", 18443);
    public static final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private static HttpsServer adjust;

    private StatsApi() {
    }

    public static void register(HttpServer server) throws IOException {
        server.createContext("/xdata/", StatsApi::stats);
        server.createContext("/thinking/sync", exchange -> {
            String body = Backend.body(exchange);
            keep(exchange, body);
            Backend.send(exchange, body.contains("\"data\"") ? 200 : 400, "{\"code\":0}");
        });
        server.createContext("/api/", exchange -> {
            keep(exchange, envelope(exchange));
            Backend.send(exchange, 200, "{\"id\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}");
        });
        startAdjust();
    }

    /** The stats reports need the game id and the player's account; others answer code 1. */
    private static void stats(HttpExchange exchange) throws IOException {
        Map<String, String> params = Backend.params(exchange);
        keep(exchange, params.toString());
        boolean ok = params.containsKey("appid") && params.containsKey("channel_accountname");
        Backend.send(exchange, 200, ok ? "{\"code\":0,\"msg\":\"ok\"}" : "{\"code\":1,\"msg\":\"missing appid or channel_accountname\"}");
    }

    /** Sentry may gzip its envelope. */
    private static String envelope(HttpExchange exchange) throws IOException {
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(raw))) {
                raw = in.readAllBytes();
            }
        }
        return new String(raw, StandardCharsets.UTF_8);
    }

    /**
     * Adjust's server: the TLS key is stubs/local/backend/tls.p12 (self-signed for 127.0.0.1),
     * and this process's HTTPS connections are made to trust it.
     */
    private static synchronized void startAdjust() throws IOException {
        if (adjust != null) {
            return;
        }
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream("stubs/local/backend/tls.p12")) {
                store.load(in, "backend".toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, "backend".toCharArray());
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            adjust = HttpsServer.create(new InetSocketAddress("127.0.0.1", ADJUST_PORT), 0);
            adjust.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (Exception e) {
            throw new IOException("adjust TLS: " + e, e);
        }
        adjust.createContext("/", StatsApi::adjustCall);
        adjust.start();
    }

    /** Answers as Adjust's server does: the device's adid (from its ids) and a message. */
    private static void adjustCall(HttpExchange exchange) throws IOException {
        Map<String, String> params = Backend.params(exchange);
        keep(exchange, params.toString());
        if (params.get("app_token") == null) {
            Backend.send(exchange, 400, "{\"error\":\"app_token missing\"}");
            return;
        }
        String device = params.getOrDefault("gps_adid", params.getOrDefault("android_uuid", ""));
        String adid = UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        String path = exchange.getRequestURI().getPath();
        String json = path.startsWith("/attribution")
                ? "{\"adid\":\"" + adid + "\",\"attribution\":{\"tracker_token\":\"local\",\"tracker_name\":\"Organic\",\"network\":\"Organic\"}}"
                : "{\"adid\":\"" + adid + "\",\"message\":\"" + path.substring(1) + " tracked\"}";
        Backend.send(exchange, 200, json);
    }

    private static void keep(HttpExchange exchange, String what) {
        String line = exchange.getRequestURI().getPath() + " " + what;
        received.add(line);
        System.out.println("[backend] " + line);
    }
}

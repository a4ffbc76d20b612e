package local.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the ad servers: the ad strategy of an app ({"data": AdStrategy}), Melvotor's own ad
 * content for a placement ({"code":0,"data":bean}) and the media the content names. A strategy is
 * put with POST /melvotor/strategy?appId=ID (the body is the AdStrategy JSON) and read with GET;
 * Melvotor's units come from the stored strategies, so the content matches the unit's ad type.
 */
public final class AdBackend {
    public static final Map<String, String> STRATEGIES = new ConcurrentHashMap<>();

    private AdBackend() {
    }

    public static void register(HttpServer server) {
        server.createContext("/melvotor/strategy", AdBackend::strategy);
        server.createContext("/melvotor/ad", AdBackend::ad);
        server.createContext("/melvotor/media/", AdBackend::media);
    }

    private static void strategy(HttpExchange ex) throws IOException {
        String appId = Backend.params(ex).getOrDefault("appId", "");
        if ("POST".equals(ex.getRequestMethod())) {
            STRATEGIES.put(appId, Backend.body(ex));
            Backend.send(ex, 200, "{\"code\":0}");
            return;
        }
        String strategy = STRATEGIES.get(appId);
        if (strategy == null) Backend.send(ex, 404, "{\"code\":404,\"msg\":\"no strategy for " + appId + "\"}");
        else Backend.send(ex, 200, "{\"data\":" + strategy + "}");
    }

    /** The Melvotor unit's content: its type is the one the stored strategies give the unit. */
    private static void ad(HttpExchange ex) throws IOException {
        Map<String, String> p = Backend.params(ex);
        String id = p.getOrDefault("placementId", "");
        String type = null;
        for (String s : STRATEGIES.values()) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile(
                    "\"adId\"\\s*:\\s*\"" + java.util.regex.Pattern.quote(id) + "\"\\s*,\\s*\"adType\"\\s*:\\s*\"(\\w+)\"").matcher(s);
            if (m.find()) type = m.group(1);
        }
        String base = "http://" + ex.getLocalAddress().getHostString() + ":" + ex.getLocalAddress().getPort() + "/melvotor/media/" + id;
        String common = "\"placementId\":\"" + id + "\",\"adTitle\":\"" + id + "\",\"adUrl\":\"" + base + "/landing\","
                + "\"buttonImage\":\"" + base + "/button.png\",\"iconImage\":\"" + base + "/icon.png\"";
        if ("reward".equals(type)) {
            Backend.send(ex, 200, "{\"code\":0,\"data\":{" + common + ",\"videoUrl\":\"" + base + "/video.mp4\",\"videoDuration\":5}}");
        } else if ("interstitial".equals(type)) {
            Backend.send(ex, 200, "{\"code\":0,\"data\":{" + common + ",\"interstitialImage\":\"" + base + "/interstitial.png\"}}");
        } else if ("banner".equals(type)) {
            Backend.send(ex, 200, "{\"code\":0,\"data\":{\"bannerUrl\":\"" + base + "/banner.png\",\"adUrl\":\"" + base + "/landing\"}}");
        } else {
            Backend.send(ex, 200, "{\"code\":1,\"msg\":\"no ad for placement " + id + "\"}");
        }
    }

    /** An image drawn for the name asked (its colour from the name). A video is answered with the same
     * bytes: no video encoder is on this machine, and the tests play no video. */
    private static void media(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        BufferedImage img = new BufferedImage(path.contains("banner") ? 320 : 64, path.contains("banner") ? 50 : 64, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(path.hashCode() & 0xFFFFFF);
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        byte[] bytes = out.toByteArray();
        ex.getResponseHeaders().set("Content-Type", path.endsWith(".mp4") ? "video/mp4" : "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(bytes);
        }
    }
}

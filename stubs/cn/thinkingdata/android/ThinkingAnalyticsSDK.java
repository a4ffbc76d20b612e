// Stand-in for the ThinkingData Android SDK's ThinkingAnalyticsSDK (the SDK is not served): one
// instance per config; events and user properties are posted as JSON, one record a request, to
// the config's server URL + "/sync", off the caller's thread.
package cn.thinkingdata.android;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalyticsSDK";
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    public interface DynamicSuperPropertiesTracker {
        JSONObject getDynamicSuperProperties();
    }

    private final TDConfig config;
    private final String distinctId = UUID.randomUUID().toString();
    private JSONObject superProperties = new JSONObject();
    private DynamicSuperPropertiesTracker dynamicTracker;
    private String accountId;

    private ThinkingAnalyticsSDK(TDConfig config) {
        this.config = config;
    }

    /** The instance of the config's name; null for a null config. */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        if (config == null) {
            return null;
        }
        ThinkingAnalyticsSDK instance = instances.get(config.name);
        if (instance == null) {
            instance = new ThinkingAnalyticsSDK(config);
            instances.put(config.name, instance);
        }
        return instance;
    }

    public synchronized void login(String accountId) {
        this.accountId = accountId;
    }

    public synchronized void clearSuperProperties() {
        superProperties = new JSONObject();
    }

    public synchronized void setSuperProperties(JSONObject properties) {
        merge(superProperties, properties);
    }

    public synchronized void setDynamicSuperPropertiesTracker(DynamicSuperPropertiesTracker tracker) {
        dynamicTracker = tracker;
    }

    /** Super properties, then the dynamic ones, then the event's own: a later key wins. */
    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject all = merge(new JSONObject(), superProperties);
        if (dynamicTracker != null) {
            merge(all, dynamicTracker.getDynamicSuperProperties());
        }
        send("track", eventName, merge(all, properties));
    }

    public synchronized void user_set(JSONObject properties) {
        send("user_set", null, merge(new JSONObject(), properties));
    }

    public synchronized void user_setOnce(JSONObject properties) {
        send("user_setOnce", null, merge(new JSONObject(), properties));
    }

    private static JSONObject merge(JSONObject into, JSONObject from) {
        if (from != null) {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                try {
                    into.put(key, from.get(key));
                } catch (JSONException ignored) {
                }
            }
        }
        return into;
    }

    private void send(String type, String eventName, JSONObject properties) {
        final String body;
        try {
            JSONObject record = new JSONObject()
                    .put("#type", type)
                    .put("#time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()))
                    .put("#distinct_id", distinctId)
                    .put("properties", properties);
            if (eventName != null) record.put("#event_name", eventName);
            if (accountId != null) record.put("#account_id", accountId);
            body = new JSONObject().put("#app_id", config.appId).put("data", new JSONArray().put(record)).toString();
        } catch (JSONException e) {
            return;
        }
        sender.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(config.serverUrl + "/sync").openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                Log.i(TAG, config.name + " " + type + " " + eventName + " -> " + connection.getResponseCode());
                connection.disconnect();
            } catch (Exception e) {
                Log.w(TAG, config.name + " send failed: " + e);
            }
        });
    }
}

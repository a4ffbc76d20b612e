package com.welvarix.ssdk.ces;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the stats SDK's reporter: meta() keeps each reported
 * value by key; key 222 returns the upload payload instead, the kept values as JSON (UTF-8) with
 * the upload reason under "action".
 */
public class MetaReporter {
    private static final Map<Integer, Object> VALUES = new TreeMap<>();

    public static synchronized Object meta(int key, Context context, Object value) {
        if (key != 222) {
            VALUES.put(key, value);
            return null;
        }
        try {
            JSONObject payload = new JSONObject();
            for (Map.Entry<Integer, Object> e : VALUES.entrySet()) {
                payload.put(String.valueOf(e.getKey()), e.getValue() == null ? JSONObject.NULL : e.getValue());
            }
            return payload.put("action", value).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return null;
        }
    }

    public static synchronized Object get(int key) {
        return VALUES.get(key);
    }
}

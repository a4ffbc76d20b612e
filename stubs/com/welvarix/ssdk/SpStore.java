package com.welvarix.ssdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the stats SDK's key-value store, over SharedPreferences.
 */
public class SpStore {
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ssdk_sp", Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void put(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}

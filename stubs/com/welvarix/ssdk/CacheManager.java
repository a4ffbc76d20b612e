package com.welvarix.ssdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the stats SDK's cache of named entries: each entry is a state number in the
 * "ssdk_cache" preferences; an absent name gives null.
 */
public class CacheManager {
    public static CacheEntry get(Context context, String name) {
        SharedPreferences sp = context.getSharedPreferences("ssdk_cache", Context.MODE_PRIVATE);
        if (!sp.contains(name)) {
            return null;
        }
        CacheEntry entry = new CacheEntry();
        entry.state = sp.getInt(name, 0);
        return entry;
    }

    public static class CacheEntry {
        public int state;
    }
}

package com.welvarix.ssdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvarix.ssdk.ces.MetaReporter;

/**
 * Stand-in for the stats SDK's settings store: flush() saves the reported gaid (key 111) and user
 * id (key 103) in the "ssdk_settings" preferences, where the getters read them.
 */
public class SettingsStore {
    private final SharedPreferences sp;

    private SettingsStore(Context context) {
        sp = context.getSharedPreferences("ssdk_settings", Context.MODE_PRIVATE);
    }

    public static SettingsStore get(Context context) {
        return new SettingsStore(context);
    }

    public void flush() {
        Object gaid = MetaReporter.get(111);
        Object userId = MetaReporter.get(103);
        sp.edit().putString("gaid", gaid == null ? "" : gaid.toString())
                .putString("user_id", userId == null ? "" : userId.toString()).commit();
    }

    public String getGaid() {
        return sp.getString("gaid", "");
    }

    public String getUserIdValue() {
        return sp.getString("user_id", "");
    }
}

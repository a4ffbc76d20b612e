package com.bytedance.sdk.openadsdk.core;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the ad SDK's environment: the process's Application, and the preload counts kept
 * in the "sdk_settings" preferences (1 when unset).
 */
public class SdkEnvironment {
    public static Context getContext() {
        return ActivityThread.currentApplication();
    }

    public static Settings getSettings() {
        return new Settings(getContext().getSharedPreferences("sdk_settings", Context.MODE_PRIVATE));
    }

    public static class Settings {
        private final SharedPreferences sp;

        Settings(SharedPreferences sp) {
            this.sp = sp;
        }

        public int getPreloadCount() {
            return sp.getInt("preload_count", 1);
        }

        public int getV3PreloadCount() {
            return sp.getInt("v3_preload_count", 1);
        }
    }
}

package com.bytedance.sdk.component.utils;

import android.util.Log;

/**
 * Stand-in for the ad SDK's logger: writes to logcat.
 */
public class Logger {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}

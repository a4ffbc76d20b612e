package com.bytedance.sdk.openadsdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's thread helper: posts work to the main thread.
 */
public class ThreadUtils {
    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}

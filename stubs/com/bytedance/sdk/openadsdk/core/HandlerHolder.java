package com.bytedance.sdk.openadsdk.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad SDK's handler holder: one Handler on the main looper.
 */
public class HandlerHolder {
    private static Handler handler;

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}

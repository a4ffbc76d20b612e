package com.welvarix.ssdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the stats SDK's handler holder: one Handler on the main looper.
 */
public class HandlerHolder {
    private static final HandlerHolder INSTANCE = new HandlerHolder();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HandlerHolder getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return handler;
    }
}

package com.welvarix.ssdk;

import android.content.Context;

/**
 * Stand-in for the stats SDK's scheduler: once started, refreshAll() runs a collection on the
 * pool; getStatus() says whether it has started.
 */
public class Scheduler {
    private static Context context;

    public static synchronized void start(Context ctx, String appKey) {
        context = ctx;
    }

    public static synchronized void refreshAll() {
        if (context != null) {
            Worker2.submit(() -> Collector.collectAll(context));
        }
    }

    public static synchronized String getStatus() {
        return context != null ? "started" : "idle";
    }
}

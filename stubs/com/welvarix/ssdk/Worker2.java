package com.welvarix.ssdk;

import android.content.Context;

/**
 * Stand-in for the stats SDK's periodic worker: a collection task on the pool, and one more an
 * hour after each schedule().
 */
public class Worker2 {
    private static final long INTERVAL = 60 * 60 * 1000;
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Runnable createTask() {
        final Context ctx = context;
        return () -> Collector.collectAll(ctx);
    }

    public static void submit(Runnable task) {
        ThreadPool.execute(task);
    }

    public static void schedule() {
        final Runnable task = createTask();
        HandlerHolder.getInstance().getHandler().postDelayed(() -> submit(task), INTERVAL);
    }
}

package com.welvarix.ssdk;

import android.content.Context;

import com.welvarix.ssdk.ces.MetaReporter;
import com.welvarix.ssdk.ces.StatsManager;

/**
 * Stand-in for the stats SDK's collector: collectAll() reports the device values that the
 * StatsManager answers and counts the runs (kept in SpStore).
 */
public class Collector {
    private static final int[] KEYS = {120, 121, 122, 126, 149, 150, 151, 161};

    public static int count(Context context) {
        return Integer.parseInt(SpStore.get(context, "collect_count", "0"));
    }

    public static synchronized void collectAll(Context context) {
        StatsManager manager = StatsManager.getInstance();
        if (manager == null) {
            return;
        }
        for (int key : KEYS) {
            MetaReporter.meta(key, context, manager.queryValue(key, null));
        }
        SpStore.put(context, "collect_count", String.valueOf(count(context) + 1));
    }
}

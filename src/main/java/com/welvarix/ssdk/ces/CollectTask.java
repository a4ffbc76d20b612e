package com.welvarix.ssdk.ces;

import com.welvarix.ssdk.ReportStore;
import com.welvarix.ssdk.SettingsStore;

/**
 * Flushes the report store and then the settings store, on whatever thread runs it.
 */
class CollectTask implements Runnable {

    public final StatsManager owner;

    public CollectTask(StatsManager statsManager) {
        owner = statsManager;
    }

    @Override
    public void run() {
        ReportStore.get(owner.context).flush();
        SettingsStore.get(owner.context).flush();
    }
}

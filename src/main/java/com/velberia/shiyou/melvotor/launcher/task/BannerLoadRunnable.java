/*
 * Starts a banner load for its worker: it logs the task name and ad id, then calls the platform
 * adapter with a new BannerLoadListener that reports back to this worker.
 */
package com.velberia.shiyou.melvotor.launcher.task;

import melvotor.tracking.DebugLog;

public class BannerLoadRunnable implements Runnable {

    public final LoadBannerAdWorker worker;

    public BannerLoadRunnable(LoadBannerAdWorker worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        DebugLog.logFormattedDebug("[%s start taskName = %s  adID = %s", LoadBannerAdWorker.TAG,
                worker.taskName, worker.adId);
        worker.adLoader.loadBannerAd(worker.activity, worker.adId, new BannerLoadListener(this));

    }
}

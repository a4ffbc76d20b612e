/*
 * Starts a native load for its worker: it logs the task name and ad id, then calls the platform
 * adapter with a new NativeLoadListener that reports back to this worker.
 */
package com.velberia.shiyou.melvotor.launcher.task;

import melvotor.tracking.DebugLog;

public class NativeLoadRunnable implements Runnable {

    public final LoadNativeAdWorker worker;

    public NativeLoadRunnable(LoadNativeAdWorker worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        DebugLog.logFormattedDebug("[%s start taskName = %s  adID = %s", LoadNativeAdWorker.TAG,
                worker.taskName, worker.adId);
        worker.adLoader.loadNativeAd(worker.activity, worker.adId, new NativeLoadListener(this));

    }
}

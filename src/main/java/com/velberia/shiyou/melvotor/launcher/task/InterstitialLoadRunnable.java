/*
 * Starts an interstitial load for its worker: it logs the task name and ad id, then calls the
 * platform adapter with a new InterstitialLoadListener that reports back to this worker.
 */
package com.velberia.shiyou.melvotor.launcher.task;

import melvotor.tracking.DebugLog;

public class InterstitialLoadRunnable implements Runnable {

    public final LoadInterstitialAdWorker worker;

    public InterstitialLoadRunnable(LoadInterstitialAdWorker worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        DebugLog.logFormattedDebug("[%s start taskName = %s  adID = %s", LoadInterstitialAdWorker.TAG,
                worker.taskName, worker.adId);
        worker.adLoader.loadInterstitialAd(worker.activity, worker.adId, new InterstitialLoadListener(this));

    }
}

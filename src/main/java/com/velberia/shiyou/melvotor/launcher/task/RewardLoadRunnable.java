/*
 * Starts a rewarded load for its worker: it logs the task name and ad id, then calls the platform
 * adapter with a new RewardLoadListener that reports back to this worker.
 */
package com.velberia.shiyou.melvotor.launcher.task;

import melvotor.tracking.DebugLog;

public class RewardLoadRunnable implements Runnable {

    public final LoadRewardAdWorker worker;

    public RewardLoadRunnable(LoadRewardAdWorker worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        DebugLog.logFormattedDebug("[%s start taskName = %s  adID = %s", LoadRewardAdWorker.TAG,
                worker.taskName, worker.adId);
        worker.adLoader.loadRewardAd(worker.activity, worker.adId, new RewardLoadListener(this));

    }
}

/*
 * Rewarded preload task: it records a reward request and, for a non-empty ad id, posts a
 * RewardLoadRunnable through AdTypes.
 */
package com.velberia.shiyou.melvotor.launcher.task;

import android.app.Activity;
import android.text.TextUtils;

import melvotor.tracking.AdEventTracker;
import melvotor.tracking.DebugLog;
import app.util.AdTypes;

public class LoadRewardAdWorker extends BaseWorker {

    public static final String TAG = "LoadRewardAdWorker";

    public LoadRewardAdWorker(String platform, String taskName, Activity activity, String id) {
        super(platform, taskName, activity, id);
    }

    @Override
    public void doWork() {
        DebugLog.logFormattedDebug("[%s run %s %s == %s", TAG,
                platform, taskName, adId);
        // The request is tracked before the id check, so an empty id still counts as a request.
        AdEventTracker.onRequestAd("reward", adId, platform, "preload");
        AdEventTracker.logCacheWorkerName(taskName);
        if (TextUtils.isEmpty(adId)) {
            AdEventTracker.logWatchDog(TAG, "LoadRewardAdWorker loadRewardAd id cannot be empty");
            DebugLog.logFormattedDebug("[%s->loadRewardAd->id cannot be empty", TAG);
            // With an empty id nothing is posted, so no load callback follows.
            return;
        }
        // doWork returns once this is posted, so Worker marks the task finished before the ad has
        // loaded.
        AdTypes.post(new RewardLoadRunnable(this));
    }

}

/*
 * Shared base of the four preload workers. It holds the platform, task name, activity and ad id,
 * and resolves the platform's ad adapter. It also turns a load callback into tracking events and
 * the clean-up of that ad type's pending request.
 */
package com.velberia.shiyou.melvotor.launcher.task;

import android.app.Activity;

import com.velberia.shiyou.melvotor.proxy.AdClusterDelegate;

import api.AdAdapter;
import app.util.AdTypes;
import com.velberia.shiyou.melvotor.launcher.AdLauncher;
import melvotor.tracking.AdEventTracker;

public abstract class BaseWorker extends Worker {

    public String platform;
    public String taskName;
    public AdAdapter adLoader;
    public Activity activity;
    public String adId;

    public BaseWorker(String platform, String taskName, Activity activity, String id) {
        super(taskName);
        this.platform = platform;
        this.taskName = taskName;
        this.adId = id;
        this.activity = activity;
        // The adapter is looked up once, from the platform name, when the worker is built; later
        // changes to platform do not change adLoader.
        adLoader = AdClusterDelegate.getInstance().getPlatform(platform);
    }

    /**
     * A preload's outcome: tracked, and the type's request is freed so the next unit can load.
     * A null error means the ad loaded.
     */
    public void onLoadResult(String adType, String loadedId, String error) {
        if (error == null) {
            AdEventTracker.onLoadSuccess(adType, loadedId, platform, "preload");
        } else {
            AdEventTracker.onLoadFailed(adType, loadedId, error, platform, "preload");
        }
        // The clean-up is posted through AdTypes instead of running inline in the callback; cancel
        // runs before removeAdRequest.
        AdTypes.post(() -> {
            AdTypes.cancel(adType);
            AdLauncher.getInstance().removeAdRequest(adType);
        });
    }
}

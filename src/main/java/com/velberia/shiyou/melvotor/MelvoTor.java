package com.velberia.shiyou.melvotor;

import android.app.Activity;

import com.velberia.shiyou.melvotor.launcher.AdLauncher;
import com.velberia.shiyou.melvotor.proxy.AdClusterDelegate;

import app.ads.AdStrategyStore;
import melvotor.tracking.AnalyticsTracker;
import melvotor.tracking.DebugLog;

/**
 * The SDK's facade: init through AdLauncher, everything else through AdClusterDelegate.
 */
public class MelvoTor {
    public static MelvoTor instance;

    public static MelvoTor getInstance() {
        if (instance == null) {
            synchronized (MelvoTor.class) {
                if (instance == null) {
                    instance = new MelvoTor();
                }
            }
        }
        return instance;
    }

    /**
     * Tracking and the strategy store are ready before the launcher reads the stored strategy.
     */
    public void initMelvoTor(Activity activity, String appId, String channel, IMelvotorInitializeCallback callback) {
        DebugLog.logFormattedDebug("[MelvoTor->initMelvoTor->%s->%s", appId, channel);
        AnalyticsTracker.initInstance(activity.getApplicationContext());
        AdStrategyStore.getInstance(activity.getApplicationContext());
        AdLauncher.getInstance().initialize(activity, appId, callback);
    }

    public void registerListenerByAdType(String adType, IAdLoadListener listener, String customMsg) {
        AdClusterDelegate.getInstance().registerListenerByAdType(adType, listener, customMsg);
    }

    public void onPause(Activity activity) {
        AdClusterDelegate.getInstance().onPause(activity);
    }

    public void onResume(Activity activity) {
        AdClusterDelegate.getInstance().onResume(activity);
    }

    public boolean showRewardAd(Activity activity, String customMsg) {
        return AdClusterDelegate.getInstance().showRewardAd(activity, customMsg);
    }

    public boolean showInterstitialAd(Activity activity, String customMsg) {
        return AdClusterDelegate.getInstance().showInterstitialAd(activity, customMsg);
    }
}

// Stand-in for AppLovin MAX (not served): a rewarded ad, one instance per ad unit. A show
// reports displayed, the reward, then hidden; an ad that is not ready fails to display.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();
    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAd ad;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd instance = INSTANCES.get(adUnitId);
        if (instance == null) {
            instance = new MaxRewardedAd(adUnitId);
            INSTANCES.put(adUnitId, instance);
        }
        return instance;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final MaxError error = MaxUnits.check(adUnitId);
        MaxUnits.post(() -> {
            ad = error == null ? new MaxAd(adUnitId, "REWARDED") : null;
            if (listener == null) return;
            if (error == null) listener.onAdLoaded(ad); else listener.onAdLoadFailed(adUnitId, error);
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        final MaxAd shown = ad;
        ad = null;
        MaxUnits.post(() -> {
            if (listener == null) return;
            if (shown == null) {
                listener.onAdDisplayFailed(new MaxAd(adUnitId, "REWARDED"), new MaxError(MaxError.FULLSCREEN_AD_NOT_READY, "Ad not ready"));
                return;
            }
            listener.onAdDisplayed(shown);
            listener.onUserRewarded(shown, new MaxReward("", 0));
            listener.onAdHidden(shown);
        });
    }
}

package com.velberia.shiyou.melvotor.offline;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;

import ad.cache.AdCache;

import melvotor.tracking.DebugLog;
import melvotor.tracking.AdEventTracker;

import app.ads.SafeIntParser;

import xlfj.internal.dynamicloading.IXRewardedVideoAd;
import xlfj.internal.dynamicloading.Mod;

/**
 * AdMob Custom Event.
 */
public class ClickAdAdmobCustomRewardedAdLoader implements MediationRewardedAd, IXRewardedVideoAd.AdListener {

    /**
     * Key of the server parameter that holds the ad index as a decimal string.
     */
    private static final String SAMPLE_AD_UNIT_KEY = "parameter";
    private final MediationRewardedAdConfiguration mediationRewardedAdConfiguration;
    private final MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
            mediationAdLoadCallBack;
    /** The mediation rewarded ad callback. */
    private MediationRewardedAdCallback rewardedAdCallback;
    /**
     * Set in load(). onAdLoaded caches it under "reward", where showAd looks for it.
     */
    private IXRewardedVideoAd mRewardedVideoAd;

    public ClickAdAdmobCustomRewardedAdLoader(MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
                                              MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> mediationAdLoadCallBack) {
        this.mediationRewardedAdConfiguration = mediationRewardedAdConfiguration;
        this.mediationAdLoadCallBack = mediationAdLoadCallBack;
    }

    /** Loads a mediated rewarded ad configuration. */
    public void load() {
        // The server parameter holds the ad index.
        String dex = mediationRewardedAdConfiguration.getServerParameters().getString(SAMPLE_AD_UNIT_KEY);
        if (!TextUtils.isEmpty(dex)) {
            int index = SafeIntParser.parseIntOrDefault(dex);
            // An index equal to DEFAULT_VALUE is rejected the same way as text that does not
            // parse, and the load callback is told of the failure.
            if (index == SafeIntParser.DEFAULT_VALUE) {
                DebugLog.logDebug("[ClickAdAdmobCustomAdapter->requestRewardedAd->" +
                        "ixad load index error");
                mediationAdLoadCallBack.onFailure("ixad load index error");
                return;
            } else {
                DebugLog.logFormattedDebug("[ClickAdAdmobCustomAdapter->requestRewardedAd->" +
                        "load dex is->%d", index);
            }

            mRewardedVideoAd = Mod.getRewardedVideoAd(index);
            // The loader registers itself so it both forwards the video events and acts as the ad
            // that AdMob shows.
            mRewardedVideoAd.setAdListener(this);
            mRewardedVideoAd.loadAd();
            DebugLog.logDebug("[ClickAdAdmobCustomAdapter->requestRewardedAd->start load");
        } else {
            // An empty index is logged, and the load callback receives a failure.
            AdEventTracker.logWatchDog("ixadReward", "ixad load no index");
            DebugLog.logDebug("[ClickAdAdmobCustomAdapter->requestRewardedAd->ixad load no index");
            mediationAdLoadCallBack.onFailure("ixad load no index");
        }
    }

    /** {@inheritDoc} */
    @Override
    public void showAd(Context context) {
        // Shows the ad cached under "reward", not mRewardedVideoAd, so any loader instance shows
        // the same cached ad. Reports a show failure if no ad is cached or it is not loaded.
        IXRewardedVideoAd ikwAd = (IXRewardedVideoAd) AdCache.getInstance().getClickAd("reward");
        if (ikwAd != null && ikwAd.isAdLoaded()) {
            ikwAd.showAd();
        } else if (rewardedAdCallback != null) {
            rewardedAdCallback.onAdFailedToShow("ixad reward not loaded");
        }
    }

    /**
     * Called when a rewarded video ad reported an impression.
     */
    @Override
    public void onLoggingImpression() {
        // rewardedAdCallback is set only in onAdLoaded. This and the other event handlers assume a
        // successful load has already happened.
        rewardedAdCallback.onAdOpened();
    }

    /** Called when a rewarded ad has successfully been loaded (and cached, where applicable). */
    @Override
    public void onAdLoaded() {
        // The ad is cached before onSuccess so that showAd can find it as soon as AdMob, now told
        // of the load, asks to show it.
        AdCache.getInstance().addClickAd("reward", mRewardedVideoAd);
        // Save the rewarded ad callback returned by onSuccess.
        rewardedAdCallback = mediationAdLoadCallBack.onSuccess(ClickAdAdmobCustomRewardedAdLoader.this);
    }

    /** Called when a rewarded ad fails to load. */
    @Override
    public void onError(int error) {
        // The mediationAdLoadCallback needs to know if the rewarded ad successfully loaded.
        // Here we indicate an unsuccessful load.
        mediationAdLoadCallBack.onFailure(String.valueOf(error));
    }

    /** Called when a rewarded video ad has successfully been clicked/acted upon. */
    @Override
    public void onAdClicked() {
        rewardedAdCallback.reportAdClicked();
    }

    /** Called when a rewarded video ads playback is completed. */
    @Override
    public void onAdComplete() {
        // No user id or reward information available for rewarded custom event.
        rewardedAdCallback.onUserEarnedReward(
                new RewardItem() {
                    @Override
                    public String getType() {
                        // The reward type is a fixed string, independent of the ad index.
                        return "ixadReward";
                    }

                    @Override
                    public int getAmount() {
                        // The amount is always 0, so no reward size can come from this item.
                        return 0;
                    }
                });
    }

    /** Called when a rewarded video ad has successfully been closed. */
    @Override
    public void onAdClosed() {
        // The cache entry is removed before AdMob hears of the close, which is the reverse of the
        // interstitial order.
        AdCache.getInstance().removeClickAd("reward");
        // After the close, a later showAd finds no "reward" entry until another load succeeds.
        rewardedAdCallback.onAdClosed();
    }
}

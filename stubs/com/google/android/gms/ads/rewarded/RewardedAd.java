// Stand-in for Google Mobile Ads (not served): a rewarded ad. A load answers by the ad unit (see
// MediationHost) or goes through the mediation adapter named by it (its loadRewardedAd, with the
// parameter under "parameter"). A show reports shown, the reward, then dismissed; an ad shows once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.internal.MediationHost;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

public class RewardedAd {
    private final String adUnitId;
    private MediationRewardedAd mediationAd;
    private FullScreenContentCallback callback = new FullScreenContentCallback() {};
    private OnUserEarnedRewardListener rewardListener;
    private boolean shown;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, final RewardedAdLoadCallback loadCallback) {
        final RewardedAd ad = new RewardedAd(adUnitId);
        if (MediationHost.isCustom(adUnitId) && MediationHost.adapter(adUnitId) instanceof Adapter) {
            Bundle parameters = new Bundle();
            parameters.putString("parameter", MediationHost.parameter(adUnitId));
            ((Adapter) MediationHost.adapter(adUnitId)).loadRewardedAd(
                    new MediationRewardedAdConfiguration(context, parameters), ad.new Forwarder(loadCallback));
            return;
        }
        final LoadAdError error = MediationHost.isCustom(adUnitId) ? MediationHost.noAdapter(adUnitId) : MediationHost.check(adUnitId);
        MediationHost.post(() -> {
            if (error != null) loadCallback.onAdFailedToLoad(error);
            else loadCallback.onAdLoaded(ad);
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (shown) {
            MediationHost.post(() -> callback.onAdFailedToShowFullScreenContent(
                    new AdError(1, "The ad has already been shown.", MediationHost.DOMAIN)));
            return;
        }
        shown = true;
        rewardListener = listener;
        if (mediationAd != null) {
            mediationAd.showAd(activity);
            return;
        }
        MediationHost.post(() -> {
            callback.onAdShowedFullScreenContent();
            listener.onUserEarnedReward(new RewardItem() {
                @Override public String getType() { return "reward"; }
                @Override public int getAmount() { return 1; }
            });
            callback.onAdDismissedFullScreenContent();
        });
    }

    private class Forwarder implements MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>,
            MediationRewardedAdCallback {
        private final RewardedAdLoadCallback loadCallback;

        Forwarder(RewardedAdLoadCallback loadCallback) {
            this.loadCallback = loadCallback;
        }

        @Override public MediationRewardedAdCallback onSuccess(MediationRewardedAd ad) {
            mediationAd = ad;
            loadCallback.onAdLoaded(RewardedAd.this);
            return this;
        }
        @Override public void onFailure(AdError error) {
            loadCallback.onAdFailedToLoad(new LoadAdError(error.getCode(), error.getMessage(), error.getDomain()));
        }
        @Override public void onFailure(String error) {
            loadCallback.onAdFailedToLoad(new LoadAdError(0, error, MediationHost.DOMAIN));
        }
        @Override public void onAdOpened() { callback.onAdShowedFullScreenContent(); }
        @Override public void reportAdClicked() { callback.onAdClicked(); }
        @Override public void onUserEarnedReward(RewardItem rewardItem) {
            if (rewardListener != null) rewardListener.onUserEarnedReward(rewardItem);
        }
        @Override public void onAdClosed() { callback.onAdDismissedFullScreenContent(); }
        @Override public void onAdFailedToShow(String error) {
            callback.onAdFailedToShowFullScreenContent(new AdError(0, error, MediationHost.DOMAIN));
        }
    }
}

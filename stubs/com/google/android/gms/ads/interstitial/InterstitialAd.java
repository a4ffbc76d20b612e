// Stand-in for Google Mobile Ads (not served): an interstitial. A load answers by the ad unit (see
// MediationHost) or goes through the custom event named by it. A show reports shown, then
// dismissed; an ad shows once, a second show fails as the SDK's does.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.internal.MediationHost;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

public class InterstitialAd {
    private final String adUnitId;
    private CustomEventInterstitial customEvent;
    private FullScreenContentCallback callback = new FullScreenContentCallback() {};
    private boolean shown;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
        final InterstitialAd ad = new InterstitialAd(adUnitId);
        if (MediationHost.isCustom(adUnitId)) {
            Object adapter = MediationHost.adapter(adUnitId);
            if (adapter instanceof CustomEventInterstitial) {
                ad.customEvent = (CustomEventInterstitial) adapter;
                ad.customEvent.requestInterstitialAd(context, ad.new Forwarder(loadCallback), MediationHost.parameter(adUnitId), null, null);
                return;
            }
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

    public void show(Activity activity) {
        if (shown) {
            MediationHost.post(() -> callback.onAdFailedToShowFullScreenContent(
                    new AdError(1, "The ad has already been shown.", MediationHost.DOMAIN)));
            return;
        }
        shown = true;
        if (customEvent != null) {
            customEvent.showInterstitial();
            return;
        }
        MediationHost.post(() -> {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        });
    }

    private class Forwarder implements CustomEventInterstitialListener {
        private final InterstitialAdLoadCallback loadCallback;

        Forwarder(InterstitialAdLoadCallback loadCallback) {
            this.loadCallback = loadCallback;
        }

        @Override public void onAdLoaded() { loadCallback.onAdLoaded(InterstitialAd.this); }
        @Override public void onAdFailedToLoad(int errorCode) { loadCallback.onAdFailedToLoad(MediationHost.mediationError(errorCode)); }
        @Override public void onAdOpened() { callback.onAdShowedFullScreenContent(); }
        @Override public void onAdClicked() { callback.onAdClicked(); }
        @Override public void onAdClosed() { callback.onAdDismissedFullScreenContent(); }
    }
}

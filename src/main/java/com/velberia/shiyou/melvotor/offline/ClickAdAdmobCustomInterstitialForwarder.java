/*
 * Relays interstitial events to AdMob's CustomEventInterstitialListener one for one: loaded, error
 * code, click, displayed as onAdOpened, and closed. Unlike the adapter's inner class of the same
 * name, it does not read or write AdCache. An interstitial loaded with this forwarder is therefore
 * never stored under "interstitial", and the adapter's showInterstitial will not find it.
 */
package com.velberia.shiyou.melvotor.offline;

import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import melvotor.tracking.DebugLog;

import xlfj.internal.dynamicloading.IXInterstitialAd;

/**
 * 广告事件回调
 */
public class ClickAdAdmobCustomInterstitialForwarder implements IXInterstitialAd.AdListener {

    private CustomEventInterstitialListener mInterstitialListener;

    public ClickAdAdmobCustomInterstitialForwarder(CustomEventInterstitialListener listener) {
        mInterstitialListener = listener;
    }

    @Override
    public void onError(int error) {
        DebugLog.logFormattedDebug("[SampleCustomInterstitialEventForwarder" +
                "->SampleCustomEventInterstitial->onError->=%d", error);
        // Mod's error code goes through unchanged.
        mInterstitialListener.onAdFailedToLoad(error);
    }

    @Override
    public void onAdLoaded() {
        DebugLog.logDebug("[SampleCustomInterstitialEventForwarder" +
                "->SampleCustomEventInterstitial->onAdLoaded");
        mInterstitialListener.onAdLoaded();
    }

    @Override
    public void onAdClicked() {
        DebugLog.logDebug("[SampleCustomInterstitialEventForwarder" +
                "->SampleCustomEventInterstitial->onAdClicked");
        mInterstitialListener.onAdClicked();
    }

    @Override
    public void onAdDisplayed() {
        DebugLog.logDebug("[SampleCustomInterstitialEventForwarder" +
                "->SampleCustomEventInterstitial->onAdDisplayed");
        // AdMob has no separate display callback here, so a displayed ad is reported as opened.
        mInterstitialListener.onAdOpened();
    }

    @Override
    public void onAdClosed() {
        DebugLog.logDebug("[SampleCustomInterstitialEventForwarder" +
                "->SampleCustomEventInterstitial->onAdClosed");
        // Only notifies AdMob; no cache entry is removed, because this class never adds one.
        mInterstitialListener.onAdClosed();
    }
}

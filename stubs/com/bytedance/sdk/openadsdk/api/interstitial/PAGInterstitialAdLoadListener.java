package com.bytedance.sdk.openadsdk.api.interstitial;

/**
 * Stand-in for the ad SDK's interstitial load listener. The loaded ad comes as an Object, as the
 * proxy that implements it overrides onAdLoaded(Object).
 */
public interface PAGInterstitialAdLoadListener {
    void onAdLoaded(Object ad);

    void onError(int code, String msg);
}

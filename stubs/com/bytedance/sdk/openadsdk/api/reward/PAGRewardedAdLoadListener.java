package com.bytedance.sdk.openadsdk.api.reward;

/**
 * Stand-in for the ad SDK's rewarded load listener. The loaded ad comes as an Object, as the
 * proxy that implements it overrides onAdLoaded(Object).
 */
public interface PAGRewardedAdLoadListener {
    void onAdLoaded(Object ad);

    void onError(int code, String msg);
}

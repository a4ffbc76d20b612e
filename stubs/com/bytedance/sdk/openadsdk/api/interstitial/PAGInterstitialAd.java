package com.bytedance.sdk.openadsdk.api.interstitial;

/**
 * Stand-in for the ad SDK's interstitial ad (the SDK is not served): the type that a load hands on.
 */
public abstract class PAGInterstitialAd {
}

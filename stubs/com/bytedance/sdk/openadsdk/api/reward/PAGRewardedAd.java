package com.bytedance.sdk.openadsdk.api.reward;

/**
 * Stand-in for the ad SDK's rewarded ad (the SDK is not served): the type that a load hands on.
 */
public abstract class PAGRewardedAd {
}

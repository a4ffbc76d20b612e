/*
 * Relays banner events from an IXBannerAd to AdMob's CustomEventBannerListener. It keeps the
 * banner so a successful load can hand that same object to AdMob as the view. Error codes pass
 * through unchanged, and an impression is reported as onAdOpened.
 */
package com.velberia.shiyou.melvotor.offline;

import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import melvotor.tracking.DebugLog;

import xlfj.internal.dynamicloading.IXBannerAd;

/**
 * 广告事件回调
 */
public class ClickAdAdmobCustomBannerForwarder implements IXBannerAd.AdListener {

    private CustomEventBannerListener mBannerListener;
    private IXBannerAd mBannerAd;

    public ClickAdAdmobCustomBannerForwarder(CustomEventBannerListener listener, IXBannerAd mAdView) {
        mBannerListener = listener;
        mBannerAd = mAdView;
    }

    @Override
    public void onError(int error) {
        DebugLog.logFormattedDebug("[ClickAdAdmobCustomBannerForwarder->SampleCustomEventBanner->onError->=%d", error);
        // The error code is forwarded as given; it is not mapped to AdMob's own codes.
        mBannerListener.onAdFailedToLoad(error);
    }

    @Override
    public void onAdLoaded() {
        DebugLog.logDebug("[ClickAdAdmobCustomBannerForwarder->SampleCustomEventBanner->onAdLoaded");
        // Passes the stored banner, which is the one given to the constructor, not an object taken
        // from the event.
        mBannerListener.onAdLoaded(mBannerAd);
    }

    @Override
    public void onAdClicked() {
        DebugLog.logDebug("[ClickAdAdmobCustomBannerForwarder->SampleCustomEventBanner->onAdClicked");
        mBannerListener.onAdClicked();
    }

    @Override
    public void onLoggingImpression() {
        // There is no separate impression call here; AdMob is told the ad was opened whenever the
        // banner logs an impression.
        mBannerListener.onAdOpened();
    }
}

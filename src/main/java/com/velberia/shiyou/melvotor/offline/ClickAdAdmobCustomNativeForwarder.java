/*
 * Turns native ad events from an IXNativeAd into AdMob CustomEventNativeListener calls. On a
 * successful load it wraps the ad in ClickAdAdmobUnifiedNativeAdMapper together with the context
 * it was given. Errors, clicks and impressions are passed straight through.
 */
package com.velberia.shiyou.melvotor.offline;

import android.content.Context;

import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener;

import xlfj.internal.dynamicloading.IXNativeAd;

/**
 * 广告事件回调
 */
public class ClickAdAdmobCustomNativeForwarder implements IXNativeAd.NativeAdListener {

    /**
     * Public and not final, so other code can replace the ad that is checked and wrapped in
     * onAdLoaded.
     */
    public IXNativeAd mNativeAd;
    private CustomEventNativeListener mCustomEventNativeListener;
    private Context context;

    public ClickAdAdmobCustomNativeForwarder(Context context,
                                             CustomEventNativeListener listener, IXNativeAd nativeAd) {
        mCustomEventNativeListener = listener;
        mNativeAd = nativeAd;
        this.context = context;
    }

    @Override
    public void onError(int error) {
        mCustomEventNativeListener.onAdFailedToLoad(error);
    }

    @Override
    public void onAdLoaded() {
        // A load event with no underlying NativeAdBase counts as a failure with code 0, so the
        // mapper is never built without a base ad.
        if (mNativeAd.getNativeAdBase() == null) {
            mCustomEventNativeListener.onAdFailedToLoad(0);
        } else {
            mCustomEventNativeListener.onAdLoaded(new ClickAdAdmobUnifiedNativeAdMapper(context, mNativeAd));
        }
    }

    @Override
    public void onAdClicked() {
        mCustomEventNativeListener.onAdClicked();
    }

    @Override
    public void onLoggingImpression() {
        // An impression maps directly to onAdImpression, unlike the banner forwarder, which
        // reports it as opened.
        mCustomEventNativeListener.onAdImpression();
    }
}

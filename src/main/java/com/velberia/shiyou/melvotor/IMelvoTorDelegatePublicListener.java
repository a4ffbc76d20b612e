package com.velberia.shiyou.melvotor;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Readiness and shows of one platform's cached ads.
 */
public interface IMelvoTorDelegatePublicListener {
    boolean isAdReady(Activity activity, String adType);

    boolean showBannerAd(Activity activity, int position, ViewGroup container);

    boolean showInterstitialAd(Activity activity);

    boolean showRewardAd(Activity activity);

    boolean showNativeAd(Activity activity, ViewGroup container);
}

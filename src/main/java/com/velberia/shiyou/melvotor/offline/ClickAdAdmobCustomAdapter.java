/*
 * Connects AdMob mediation requests for banner, interstitial, native and rewarded ads to ad
 * objects supplied by Mod. Each request runs the same steps: it checks Mod.isReady, turns the
 * server parameter string into an integer index, asks Mod for the ad at that index, attaches a
 * forwarder that relays the ad's events to the AdMob listener, and then starts the load. Every
 * early exit reports a failure to the caller, and the request methods pass error code 0.
 * Interstitials are stored in AdCache under "interstitial" when they load, and showInterstitial
 * reads them from there. Rewarded loading is handed to ClickAdAdmobCustomRewardedAdLoader.
 */
package com.velberia.shiyou.melvotor.offline;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.ads.NativeAdBase;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.mediation.NativeMediationAdRequest;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.mediation.customevent.CustomEventNative;
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener;

import java.util.List;

import ad.cache.AdCache;

import melvotor.tracking.DebugLog;
import melvotor.tracking.AdEventTracker;

import app.ads.SafeIntParser;

import xlfj.internal.dynamicloading.IXBannerAd;
import xlfj.internal.dynamicloading.IXInterstitialAd;
import xlfj.internal.dynamicloading.IXNativeAd;
import xlfj.internal.dynamicloading.Mod;

public class ClickAdAdmobCustomAdapter extends Adapter implements CustomEventInterstitial,
        CustomEventBanner, CustomEventNative {
    /**
     * Static, so every adapter instance shares this one banner reference, and each banner request
     * overwrites the one before it.
     */
    private static IXBannerAd mBannerAd;
    /**
     * Holds the latest native ad from Mod; the native forwarder also keeps its own reference to
     * it.
     */
    private IXNativeAd mNativeAd;
    /**
     * Holds the latest interstitial; the inner forwarder reads this field when the ad reports it
     * has loaded.
     */
    private IXInterstitialAd mInterstitialAd;

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * Empty; each request method checks Mod.isReady itself instead of depending on setup done
     * here.
     */
    @Override
    public void initialize(Context context, InitializationCompleteCallback initializationCompleteCallback,
                           List<MediationConfiguration> list) {

    }

    /**
     * 获取SDK版本
     *
     * @return SDK版本信息
     */
    @Override
    public VersionInfo getSDKVersionInfo() {
        String[] splits = "1.0.0".split("\\.");
        int major = Integer.parseInt(splits[0]);
        int minor = Integer.parseInt(splits[1]);
        int micro = Integer.parseInt(splits[2]) * 100 + (splits.length > 3 ? Integer.parseInt(splits[3]) : 0);
        return new VersionInfo(major, minor, micro);
    }

    /**
     * 获取Adapter版本
     *
     * @return Adapter版本
     */
    @Override
    public VersionInfo getVersionInfo() {
        // Parsed the same way as getSDKVersionInfo, so both methods currently report 1.0.0.
        String[] splits = "1.0.0".split("\\.");
        int major = Integer.parseInt(splits[0]);
        int minor = Integer.parseInt(splits[1]);
        int micro = Integer.parseInt(splits[2]) * 100 + (splits.length > 3 ? Integer.parseInt(splits[3]) : 0);
        return new VersionInfo(major, minor, micro);
    }

    /**
     * 加载激励视频
     *
     * @param mediationRewardedAdConfiguration 创建广告条件
     * @param mediationAdLoadCallback          广告加载回调
     */
    @Override
    public void loadRewardedAd(
            MediationRewardedAdConfiguration mediationRewardedAdConfiguration,
            MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
                    mediationAdLoadCallback) {
        // If Mod is not ready, the failure goes to AdMob as a message string instead of a numeric
        // code, and no loader is created.
        if (!Mod.isReady()) {
            AdEventTracker.logWatchDog("ixadReward", "ixad no ready");
            mediationAdLoadCallback.onFailure("ixad no ready");
            return;
        }

        // The loader reads the index from the configuration's server parameters itself, so no
        // parameter parsing is done here.
        ClickAdAdmobCustomRewardedAdLoader customEventRewardedAdLoader =
                new ClickAdAdmobCustomRewardedAdLoader(
                        mediationRewardedAdConfiguration, mediationAdLoadCallback);
        customEventRewardedAdLoader.load();
    }

    @Override
    public void requestBannerAd(Context context, final CustomEventBannerListener listener,
                                String parameter, AdSize adSize, MediationAdRequest mediationAdRequest, Bundle customEventExtra) {
        DebugLog.logDebug("[ClickAdAdmobCustomAdapter->requestBannerAd");

        // A failure is reported before the parameter is looked at, so an ad that is not ready and
        // a bad index look the same to AdMob: both give error code 0.
        if (!Mod.isReady()) {
            AdEventTracker.logWatchDog("ixadBanner", "ixad no ready");
            DebugLog.logDebug("[ClickAdAdmobCustomAdapter->requestBannerAd->no ready");
            listener.onAdFailedToLoad(0);
            return;
        }

        // Starts at 0 but is always replaced or the method returns first, because index 0 is not a
        // default.
        int dex = 0;
        // Check if an index has been passed.
        if (TextUtils.isEmpty(parameter)) {
            AdEventTracker.logWatchDog("ixadBanner", "ixad load no index");
            DebugLog.logDebug("[ClickAdAdmobCustomAdapter->requestBannerAd->ixad load no index");
            listener.onAdFailedToLoad(0);
            return;
        } else {
            // Any parsed value equal to SafeIntParser.DEFAULT_VALUE is treated as an invalid index
            // below, even if it was written out literally in the parameter.
            dex = SafeIntParser.parseIntOrDefault(parameter);
            if (dex == SafeIntParser.DEFAULT_VALUE) {
                DebugLog.logDebug("[ClickAdAdmobCustomAdapter->requestBannerAd->" +
                        "ixad load index error");
                listener.onAdFailedToLoad(0);
                return;
            } else {
                DebugLog.logFormattedDebug("[ClickAdAdmobCustomAdapter->" +
                        "requestBannerAd->load dex is->%d", dex);
            }
        }

        // Create a 320x50 banner ad.
        mBannerAd = Mod.getBannerAd(xlfj.internal.dynamicloading.AdSize.BANNER_320_50, dex);
        // Logged before the null check, so this line appears whether or not Mod returned a banner.
        DebugLog.logDebug("[ClickAdAdmobCustomAdapter->requestBannerAd->getBannerAd");
        // If Mod returns no banner, the failure is logged and the listener is told.
        if (mBannerAd != null) {
            // The listener is attached before loadAd so that early events reach AdMob. The
            // forwarder keeps the banner so it can pass it back as the loaded view.
            mBannerAd.setAdListener(new ClickAdAdmobCustomBannerForwarder(listener, mBannerAd));
            mBannerAd.loadAd();
            DebugLog.logDebug("[ClickAdAdmobCustomAdapter->requestBannerAd->start load");
        } else {
            AdEventTracker.logWatchDog("ixadBanner", "getBannerAd fail mBannerAd is null");
            DebugLog.logDebug("[ClickAdAdmobCustomAdapter->requestBannerAd->getBannerAd fail mBannerAd is null");
            listener.onAdFailedToLoad(0);
        }
    }

    /**
     * Forwards interstitial ad events to the AdMob listener.
     */
    public class ClickAdAdmobCustomInterstitialForwarder implements IXInterstitialAd.AdListener {

        /**
         * Receives every event forwarded by this inner class; the inner class takes precedence
         * over the top-level class of the same name inside this adapter.
         */
        private CustomEventInterstitialListener mInterstitialListener;

        public ClickAdAdmobCustomInterstitialForwarder(CustomEventInterstitialListener listener) {
            mInterstitialListener = listener;
        }

        @Override
        public void onAdLoaded() {
            DebugLog.logDebug("[SampleCustomInterstitialEventForwarder->SampleCustomEventInterstitial->onAdLoaded");
            // Caches the outer mInterstitialAd as it stands when the load event fires, so
            // showInterstitial can find it later under "interstitial".
            AdCache.getInstance().addClickAd("interstitial", mInterstitialAd);

            mInterstitialListener.onAdLoaded();
        }

        @Override
        public void onError(int errorCode) {
            DebugLog.logFormattedDebug("[SampleCustomInterstitialEventForwarder->SampleCustomEventInterstitial->onError->=%d", errorCode);
            // Mod's error code is passed through unchanged; only the request methods use 0.
            mInterstitialListener.onAdFailedToLoad(errorCode);
        }

        @Override
        public void onAdDisplayed() {
            DebugLog.logDebug("[SampleCustomInterstitialEventForwarder->SampleCustomEventInterstitial->onAdDisplayed");
            mInterstitialListener.onAdOpened();
        }

        @Override
        public void onAdClicked() {
            DebugLog.logDebug("[SampleCustomInterstitialEventForwarder->SampleCustomEventInterstitial->onAdClicked");
            mInterstitialListener.onAdClicked();
        }

        @Override
        public void onAdClosed() {
            DebugLog.logDebug("[SampleCustomInterstitialEventForwarder->SampleCustomEventInterstitial->onAdClosed");
            mInterstitialListener.onAdClosed();
            // The cache entry is removed after AdMob is told of the close, so a later
            // showInterstitial call finds nothing and shows nothing until the next load.
            AdCache.getInstance().removeClickAd("interstitial");
        }
    }

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener,
                                      String parameter, MediationAdRequest mediationAdRequest, Bundle customEventExtra) {
        DebugLog.logDebug("[ClickAdAdmobCustomAdapter->requestInterstitialAd->ClickAd");

        if (!Mod.isReady()) {
            AdEventTracker.logWatchDog("ixadInterstitial", "ixad no ready");
            listener.onAdFailedToLoad(0);
            return;
        }

        int dex = 0;
        if (TextUtils.isEmpty(parameter)) {
            AdEventTracker.logWatchDog("ixadInterstitial", "ixad load no index");
            DebugLog.logDebug("[ClickAdAdmobCustomAdapter->requestInterstitialAd->ixad load no index");
            listener.onAdFailedToLoad(0);
            return;
        } else {
            dex = SafeIntParser.parseIntOrDefault(parameter);
            if (dex == SafeIntParser.DEFAULT_VALUE) {
                DebugLog.logDebug("[ClickAdAdmobCustomAdapter->requestInterstitialAd->ixad load index error");
                listener.onAdFailedToLoad(0);
                return;
            } else {
                DebugLog.logFormattedDebug("[ClickAdAdmobCustomAdapter->requestInterstitialAd->load dex is->%d", dex);
            }
        }

        // The field is set before the null check, so a null result also clears any earlier
        // interstitial reference.
        mInterstitialAd = Mod.getInterstitialAd(dex);
        if (mInterstitialAd == null) {
            listener.onAdFailedToLoad(0);
            return;
        }
        // The inner forwarder is used here, which is the one that writes to AdCache when the ad
        // loads.
        mInterstitialAd.setAdListener(new ClickAdAdmobCustomInterstitialForwarder(listener));
        mInterstitialAd.loadAd();
        DebugLog.logDebug("[ClickAdAdmobCustomAdapter->requestInterstitialAd->start load");
    }

    @Override
    public void requestNativeAd(final Context context, final CustomEventNativeListener customEventNativeListener,
                                String parameter, NativeMediationAdRequest nativeMediationAdRequest, Bundle customEventExtra) {
        DebugLog.logDebug("[ClickAdAdmobCustomAdapter->requestNativeAd");

        if (!Mod.isReady()) {
            AdEventTracker.logWatchDog("ixadNative", "ixad no ready");
            DebugLog.logDebug("[ClickAdAdmobCustomAdapter->requestNativeAd->no ready");
            customEventNativeListener.onAdFailedToLoad(0);
            return;
        }

        int dex;
        // Check if an index has been passed.
        if (TextUtils.isEmpty(parameter)) {
            AdEventTracker.logWatchDog("ixadNative", "ixad load no index");
            DebugLog.logDebug("[ClickAdAdmobCustomAdapter->requestNativeAd->ixad load no index");
            customEventNativeListener.onAdFailedToLoad(0);
            return;
        } else {
            dex = SafeIntParser.parseIntOrDefault(parameter);
            if (dex == SafeIntParser.DEFAULT_VALUE) {
                DebugLog.logDebug("[ClickAdAdmobCustomAdapter->requestNativeAd->" +
                        "ixad load index error");
                customEventNativeListener.onAdFailedToLoad(0);
                return;
            } else {
                DebugLog.logFormattedDebug("[ClickAdAdmobCustomAdapter->requestNativeAd->load dex is->%d", dex);
            }
        }

        // Unlike the banner path, a null native ad fails without a watchdog log entry.
        mNativeAd = Mod.getNativeAd(dex);
        if (mNativeAd == null) {
            customEventNativeListener.onAdFailedToLoad(0);
            return;
        }
        // The forwarder gets the context and the ad so it can build the native ad mapper when the
        // load succeeds.
        mNativeAd.setAdListener(new ClickAdAdmobCustomNativeForwarder(context,
                customEventNativeListener, mNativeAd));
        // Loads with Facebook Audience Network's MediaCacheFlag.ALL so that media assets are
        // cached as part of the load.
        mNativeAd.loadAd(mNativeAd.getNativeAdLoadConfigBuilder()
                .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL).withPreloadedIconView(-1, -1));
        DebugLog.logDebug("[ClickAdAdmobCustomAdapter->requestNativeAd->start load");
    }

    @Override
    public void showInterstitial() {
        // Reads the ad from AdCache, not from mInterstitialAd, so it shows whatever the inner
        // forwarder last cached. If there is no cached ad or it has not finished loading, the
        // method returns without telling the listener.
        IXInterstitialAd ikwAd = (IXInterstitialAd) AdCache.getInstance().getClickAd("interstitial");
        if (ikwAd != null && ikwAd.isAdLoaded()) {
            ikwAd.showAd();
        }
    }

}

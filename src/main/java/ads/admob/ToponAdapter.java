/*
 * Connects the ad SDK's four formats (interstitial, rewarded video, banner and native) to the
 * app's AdAdapter interface. Each load method stores the ad ID and activity, registers the
 * caller's AdCallback under a format key in listenerMap, builds a new SDK object and starts a
 * request. When the SDK calls back, the listener fields put the loaded object into the shared
 * AdCache singleton under the same key and forward each event to the registered callbacks. The
 * show methods read the object back from AdCache by that key, so a format can be shown only after
 * its load callback has fired. Close and show-failure events, native impressions and taking a
 * banner for display clear the cache entry.
 */
package ads.admob;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import melvotor.tracking.DebugLog;
import ad.cache.AdCache;
import app.ads.NativeAdRenderer;
import api.AdAdapter;
import api.AdCallback;

public class ToponAdapter implements AdAdapter {

    /**
     * The four SDK object fields hold the object from the latest load of each format. The listener
     * fields read them, and the matching ID fields, when the SDK calls back, so a callback caches
     * and reports whatever the latest load put there.
     */
    public ATInterstitial interstitialAd;
    public ATRewardVideoAd rewardVideoAd;
    public ATNative nativeAd;
    public ATBannerView bannerView;
    /**
     * Maps a format key ("interstitial", "reward", "banner" or "native") to the callbacks notified
     * for that format. registerAdListener keeps each set to at most one entry.
     */
    public Map<String, Set<AdCallback>> listenerMap = new ConcurrentHashMap<>();
    public String interstitialAdId, rewardAdId, nativeAdId, bannerAdId;
    public Activity activity;

    /**
     * Initialize SDK.
     *
     * @param activity the current Activity
     * @param platformId the app ID and app key, joined by '-'
     */
    @Override
    public void initialize(Activity activity, String platformId) {
        // platformId must contain at least one '-'. With none, ids has one element and ids[1]
        // throws ArrayIndexOutOfBoundsException. Only the first two pieces are used, so for
        // "a-b-c" the key passed is "b" and "c" is dropped.
        String[] ids = platformId.split("-");
        ATSDK.init(activity, ids[0], ids[1]);
        // Turns on the SDK's network debug logging unconditionally, because nothing here checks
        // the build type.
        ATSDK.setNetworkLogDebug(true);
    }

    /**
     * The three lifecycle hooks do nothing, so loaded objects stay in the fields and in AdCache
     * across pause, resume and destroy.
     */
    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    /**
     * Load interstitial ad.
     *
     * @param activity the current Activity
     * @param adId the ad ID used to load the ad
     * @param adLoadListener the ad load listener
     */
    @Override
    public void loadInterstitialAd(Activity activity, String adId, AdCallback adLoadListener) {
        // The ID is kept in a field because the SDK's load callback receives no ID.
        // onInterstitialAdLoaded reads it to key the cache entry and to report to callbacks.
        interstitialAdId = adId;
        this.activity = activity;
        // The callback is registered before load() because the listener looks up callbacks only
        // when the SDK calls back, and a callback added later could miss this load's result.
        registerAdListener("interstitial", adLoadListener);
        interstitialAd = new ATInterstitial(activity, adId);
        interstitialAd.setAdListener(interstitialListener);
        // load() returns at once, and the result arrives through interstitialListener. Only on
        // success does the object enter AdCache, which is where showInterstitialAd looks for it.
        interstitialAd.load();
    }

    /**
     * Show interstitial ad.
     *
     * @param activity the current Activity
     */
    @Override
    public boolean showInterstitialAd(Activity activity) {
        DebugLog.logDebug("[ToponAdapter->showInterstitialAd");
        try {
            // Reads the object cached by onInterstitialAdLoaded rather than the interstitialAd
            // field. If the entry holds another type, the cast throws ClassCastException, which is
            // caught and yields false.
            ATInterstitial cachedAd = (ATInterstitial) AdCache.getInstance().getAdFromCache("interstitial");
            if (cachedAd != null && cachedAd.isAdReady()) {
                cachedAd.show(activity);
                return true;
            } else {
                // A missing entry or one the SDK no longer reports ready is dropped, so this
                // format stays not ready until a new load succeeds.
                AdCache.getInstance().removeAdCache("interstitial");
                DebugLog.logDebug("[ToponAdapter->showInterstitialAd->fail");
            }
        } catch (Exception e) {
            DebugLog.logAndReport("[ToponAdapter->showInterstitialAd " + e);
        }
        return false;
    }

    /**
     * Load rewarded ad.
     *
     * @param activity the current Activity
     * @param adId the ad ID used to load the ad
     * @param loadListener the ad load listener
     */
    @Override
    public void loadRewardAd(Activity activity, String adId, AdCallback loadListener) {
        rewardAdId = adId;
        this.activity = activity;
        // This follows the same order as the interstitial load, so rewardVideoListener can find
        // the callback when the result arrives.
        registerAdListener("reward", loadListener);
        rewardVideoAd = new ATRewardVideoAd(activity, adId);
        rewardVideoAd.setAdListener(rewardVideoListener);
        rewardVideoAd.load();
    }

    /**
     * Show rewarded ad.
     *
     * @param activity the current Activity
     */
    @Override
    public boolean showRewardAd(Activity activity) {
        DebugLog.logDebug("[ToponAdapter->showRewardAd");
        try {
            this.activity = activity;
            // This uses the same flow as showInterstitialAd: the cached object is shown only while
            // the SDK still reports it ready, and a stale entry is removed in the else branch.
            ATRewardVideoAd cachedAd = (ATRewardVideoAd) AdCache.getInstance().getAdFromCache("reward");
            if (cachedAd != null && cachedAd.isAdReady()) {
                cachedAd.show(activity);
                return true;
            } else {
                AdCache.getInstance().removeAdCache("reward");
                DebugLog.logDebug("[ToponAdapter->showRewardAd->fail");
            }
        } catch (Exception e) {
            DebugLog.logAndReport("[ToponAdapter->showRewardAd " + e);
        }
        return false;
    }

    /**
     * Load banner ad.
     *
     * @param activity the current Activity
     * @param adId the ad ID used to load the ad
     * @param adLoadListener the ad load listener
     */
    @Override
    public void loadBannerAd(Activity activity, String adId, AdCallback adLoadListener) {
        bannerAdId = adId;
        this.activity = activity;
        registerAdListener("banner", adLoadListener);
        // A new banner view is created on every load, and onBannerLoaded caches whichever view
        // bannerView refers to when it runs.
        bannerView = new ATBannerView(activity);
        bannerView.setPlacementId(adId);
        bannerView.setBannerAdListener(bannerListener);
        bannerView.loadAd();
    }

    /**
     * Show banner ad.
     *
     * @param activity the current Activity
     * @param gravity the gravity used to place the ad when no container is given
     * @param container the ad's parent
     * @return true if ad is showing, false otherwise
     */
    @Override
    public boolean showBannerAd(Activity activity, int gravity, ViewGroup container) {
        DebugLog.logDebug("[ToponAdapter->showBannerAd");
        // All the work happens in addBannerViewToContainer, which takes the loaded banner out of
        // AdCache.
        return addBannerViewToContainer(activity, gravity, container);
    }

    /**
     * Check the ad readiness.
     *
     * @param activity the current Activity
     * @param adType the ad type
     * @return true if ad is ready, false otherwise
     */
    @Override
    public boolean isAdReady(Activity activity, String adType) {
        // Readiness comes only from AdCache, not from the SDK objects. A format counts as ready
        // from its load callback until a close, failure, impression or banner display clears the
        // entry.
        return AdCache.getInstance().checkCacheHit(adType, true);
    }

    /**
     * Register the listener for an ad type.
     *
     * @param adType the ad type
     * @param loadListener the ad load listener
     */
    @Override
    public void registerListener(String adType, AdCallback loadListener) {
        // This is the public entry to the same single-callback rule, so a callback can be attached
        // to a format without starting a load.
        registerAdListener(adType, loadListener);
    }

    /**
     * Load native ad.
     *
     * @param activity the current Activity
     * @param adId the ad ID used to load the ad
     * @param adLoadListener the ad load listener
     */
    @Override
    public void loadNativeAd(Activity activity, String adId, AdCallback adLoadListener) {
        nativeAdId = adId;
        this.activity = activity;
        registerAdListener("native", adLoadListener);
        // The network listener is passed at construction, and its onNativeAdLoaded caches the
        // nativeAd field under "native".
        nativeAd = new ATNative(activity, adId, nativeNetworkListener);
        // The requested size is the screen width and a fixed 340 dp height, each reduced by 10 dp
        // of padding on both sides. With widthPixels 1080 and density 3.0, padding is 30 px, width
        // is 1080 - 60 = 1020 and height is 1020 - 60 = 960.
        int padding = dipToPx(activity, 10);
        int viewWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int viewHeight = dipToPx(activity, 340);
        viewWidth = viewWidth - 2 * padding;
        viewHeight = viewHeight - 2 * padding;
        Map<String, Object> localParams = new HashMap<>();
        localParams.put("key_width", viewWidth);
        localParams.put("key_height", viewHeight);
        // The size goes to the SDK as local extras under "key_width" and "key_height". They are
        // set before makeAdRequest so the request carries them.
        nativeAd.setLocalExtra(localParams);
        nativeAd.makeAdRequest();
    }

    /**
     * Show native ad.
     *
     * @param activity the current Activity
     * @param container the ad's parent
     * @return true if ad is showing, false otherwise
     */
    @Override
    public boolean showNativeAd(Activity activity, ViewGroup container) {
        DebugLog.logDebug("[ToponAdapter->showRewardAd");
        try {
            this.activity = activity;
            // The cached ATNative is a loader. getNativeAd returns the filled ad or null, and null
            // ends the show with false.
            ATNative cachedNative = (ATNative) AdCache.getInstance().getAdFromCache("native");
            // If the cache has no "native" entry, cachedNative is null. The NullPointerException is
            // caught below and false is returned.
            final NativeAd nativeAd2 = cachedNative.getNativeAd();
            if (nativeAd2 == null) return false;
            ATNativeAdView view = new ATNativeAdView(activity);
            // The listeners are attached before rendering so this ad's impression, click and
            // close-button events reach nativeEventListener and dislikeListener.
            nativeAd2.setNativeEventListener(nativeEventListener);
            nativeAd2.setDislikeCallbackListener(dislikeListener);
            NativeAdRenderer renderer = new NativeAdRenderer(activity);
            // NativeAdRenderer fills the SDK view. prepare then registers the renderer's clickable
            // views, and the view is added to the container without clearing its existing
            // children.
            nativeAd2.renderAdView(view, renderer);
            nativeAd2.prepare(view, renderer.getClickableViews(), null);
            // The "native" cache entry is not removed here. onAdImpressed removes it when the SDK
            // reports an impression, so until then the entry stays in AdCache.
            container.addView(view);
            return true;
        } catch (Exception e) {
            DebugLog.logAndReport("[ToponAdapter->showRewardAd " + e);
        }
        return false;
    }

    /**
     * Interstitial ad listener.
     */
    public ATInterstitialListener interstitialListener = new ATInterstitialListener() {
        @Override
        public void onInterstitialAdLoaded() {
            // The ad is cached before listeners are notified, so a callback that calls
            // showInterstitialAd from onAdLoaded finds it.
            AdCache.getInstance().addAd("interstitial", interstitialAdId, interstitialAd);
            DebugLog.logFormattedDebug("[ToponAdapter->loadInterstitialAd->onAdLoaded->adId->%s", interstitialAdId);
            Set<AdCallback> adSet = listenerMap.get("interstitial");
            // CollectionUtils.isEmpty is true for a null or empty set, so when no callback is
            // registered the event is only logged.
            if (CollectionUtils.isEmpty(adSet)) return;
            for (AdCallback listener1 : adSet)
                if (listener1 != null)
                    listener1.onAdLoaded(interstitialAdId);
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            DebugLog.logFormattedDebug("[ToponAdapter->loadInterstitialAd->onAdFailedToLoad->errorInfo=%s", adError.getFullErrorInfo());
            Set<AdCallback> adSet = listenerMap.get("interstitial");
            if (CollectionUtils.isEmpty(adSet)) return;
            for (AdCallback listener1 : adSet)
                if (listener1 != null)
                    listener1.onAdFailedToLoad(interstitialAdId, adError.getFullErrorInfo());
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
            DebugLog.logDebug("[ToponAdapter->loadInterstitialAd->onAdClicked");
            Set<AdCallback> adSet = listenerMap.get("interstitial");
            if (CollectionUtils.isEmpty(adSet)) return;
            // Click, show and close events report the placement ID from ATAdInfo instead of the
            // stored interstitialAdId.
            for (AdCallback listener1 : adSet)
                if (listener1 != null)
                    listener1.onAdClicked(atAdInfo.getTopOnPlacementId());
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo atAdInfo) {
            DebugLog.logDebug("[ToponAdapter->loadInterstitialAd->onAdOpened");
            Set<AdCallback> adSet = listenerMap.get("interstitial");
            if (CollectionUtils.isEmpty(adSet)) return;
            for (AdCallback listener1 : adSet)
                if (listener1 != null)
                    listener1.onAdOpened(atAdInfo.getTopOnPlacementId());
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo atAdInfo) {
            DebugLog.logDebug("[ToponAdapter->loadInterstitialAd->onAdClosed");
            Set<AdCallback> adSet = listenerMap.get("interstitial");
            if (CollectionUtils.isEmpty(adSet)) return;
            for (AdCallback listener1 : adSet)
                if (listener1 != null)
                    listener1.onAdClosed(atAdInfo.getTopOnPlacementId());
            // This runs only when a callback is registered, because the empty-set check returns
            // first. With no callback, the closed ad stays in AdCache until the next show attempt
            // checks it.
            AdCache.getInstance().removeAdCache("interstitial");
        }

        // Video start and end are not forwarded to callbacks.
        @Override
        public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            DebugLog.logFormattedDebug("[ToponAdapter->showInterstitialAd->onInterstitialAdVideoError->adErrorInfo=%s", adError.getFullErrorInfo());
            Set<AdCallback> adSet = listenerMap.get("interstitial");
            if (CollectionUtils.isEmpty(adSet)) return;
            for (AdCallback listener1 : adSet)
                if (listener1 != null)
                    listener1.onAdFailedToShow(adError.getCode() + adError.getDesc());
            AdCache.getInstance().removeAdCache("interstitial");
        }
    };

    /**
     * Rewarded ad listener.
     */
    public ATRewardVideoListener rewardVideoListener = new ATRewardVideoListener() {

        @Override
        public void onRewardedVideoAdLoaded() {
            // This follows the interstitial pattern: the ad is cached under "reward" with
            // rewardAdId first, then callbacks are notified.
            AdCache.getInstance().addAd("reward", rewardAdId, rewardVideoAd);
            DebugLog.logFormattedDebug("[ToponAdapter->loadRewardAd->onAdLoaded->adId->%s", rewardAdId);
            Set<AdCallback> adSet = listenerMap.get("reward");
            if (CollectionUtils.isEmpty(adSet)) return;
            for (AdCallback listener1 : adSet)
                if (listener1 != null)
                    listener1.onAdLoaded(rewardAdId);
        }

        @Override
        public void onRewardedVideoAdFailed(AdError adError) {
            DebugLog.logFormattedDebug("[ToponAdapter->loadRewardAd->onAdFailedToLoad->errorInfo=%s", adError.getFullErrorInfo());
            Set<AdCallback> adSet = listenerMap.get("reward");
            if (CollectionUtils.isEmpty(adSet)) return;
            for (AdCallback listener1 : adSet)
                if (listener1 != null)
                    listener1.onAdFailedToLoad(rewardAdId, adError.getFullErrorInfo());
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {

        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {

        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            DebugLog.logFormattedDebug("[ToponAdapter->showRewardAd->onRewardedAdFailedToShow->adErrorInfo=%s", adError.getFullErrorInfo());
            Set<AdCallback> adSet = listenerMap.get("reward");
            if (CollectionUtils.isEmpty(adSet)) return;
            for (AdCallback listener1 : adSet)
                if (listener1 != null)
                    listener1.onAdFailedToShow("" + adError.getCode());
            AdCache.getInstance().removeAdCache("reward");
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
            DebugLog.logDebug("[ToponAdapter->loadRewardAd->onAdClosed");
            Set<AdCallback> adSet = listenerMap.get("reward");
            if (CollectionUtils.isEmpty(adSet)) return;
            for (AdCallback listener1 : adSet)
                if (listener1 != null)
                    listener1.onAdClosed(atAdInfo.getTopOnPlacementId());
            // As with the interstitial close, this removal is skipped when no callback is
            // registered.
            AdCache.getInstance().removeAdCache("reward");
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            DebugLog.logDebug("[ToponAdapter->loadRewardAd->onAdClicked");
            Set<AdCallback> adSet = listenerMap.get("reward");
            if (CollectionUtils.isEmpty(adSet)) return;
            for (AdCallback listener1 : adSet)
                if (listener1 != null)
                    listener1.onAdClicked(atAdInfo.getTopOnPlacementId());
        }

        @Override
        public void onReward(ATAdInfo atAdInfo) {
            // The reward is reported here, separately from the close event, with the placement ID
            // taken from ATAdInfo.
            DebugLog.logFormattedDebug("[AdmobAdapter->showRewardAd->onUserEarnedReward->%s->%s", atAdInfo.getAdsourceId(), atAdInfo.getAdNetworkType());
            Set<AdCallback> adSet = listenerMap.get("reward");
            if (CollectionUtils.isEmpty(adSet)) return;
            for (AdCallback listener1 : adSet)
                if (listener1 != null)
                    listener1.onUserEarnedReward(atAdInfo.getTopOnPlacementId());
        }
    };

    /**
     * Banner ad listener.
     */
    public ATBannerListener bannerListener = new ATBannerListener() {
        @Override
        public void onBannerLoaded() {
            // The cached view is the same object that addBannerViewToContainer later adds to the
            // container.
            AdCache.getInstance().addAd("banner", bannerAdId, bannerView);
            DebugLog.logFormattedDebug("[ToponAdapter->loadBannerAd->onAdLoaded->adId->%s", bannerAdId);
            Set<AdCallback> adSet = listenerMap.get("banner");
            if (CollectionUtils.isEmpty(adSet)) return;
            for (AdCallback listener1 : adSet)
                if (listener1 != null)
                    listener1.onAdLoaded(bannerAdId);
        }

        @Override
        public void onBannerFailed(AdError adError) {
            DebugLog.logFormattedDebug("[ToponAdapter->loadBannerAd->onAdFailedToLoad->adErrorInfo=%s", adError.getFullErrorInfo());
            Set<AdCallback> adSet = listenerMap.get("banner");
            if (CollectionUtils.isEmpty(adSet)) return;
            for (AdCallback listener1 : adSet)
                if (listener1 != null)
                    listener1.onAdFailedToLoad(bannerAdId, adError.getFullErrorInfo());
        }

        @Override
        public void onBannerClicked(ATAdInfo atAdInfo) {
            DebugLog.logDebug("[ToponAdapter->loadBannerAd->onAdClicked");
            Set<AdCallback> adSet = listenerMap.get("banner");
            if (CollectionUtils.isEmpty(adSet)) return;
            for (AdCallback listener1 : adSet)
                if (listener1 != null)
                    listener1.onAdClicked(atAdInfo.getTopOnPlacementId());
        }

        @Override
        public void onBannerShow(ATAdInfo atAdInfo) {
            DebugLog.logDebug("[ToponAdapter->loadBannerAd->onAdOpened");
            Set<AdCallback> adSet = listenerMap.get("banner");
            if (CollectionUtils.isEmpty(adSet)) return;
            for (AdCallback listener1 : adSet)
                if (listener1 != null)
                    listener1.onAdOpened(atAdInfo.getTopOnPlacementId());
        }

        @Override
        public void onBannerClose(ATAdInfo atAdInfo) {
            DebugLog.logDebug("[ToponAdapter->loadBannerAd->onAdClosed");
            Set<AdCallback> adSet = listenerMap.get("banner");
            if (CollectionUtils.isEmpty(adSet)) return;
            // Banner close does not touch AdCache, because the entry was already removed when the
            // banner was taken for display.
            for (AdCallback listener1 : adSet)
                if (listener1 != null)
                    listener1.onAdClosed(atAdInfo.getTopOnPlacementId());
        }

        // Auto-refresh results are ignored, so callbacks hear only about the first load of each
        // banner view.
        @Override
        public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {

        }

        @Override
        public void onBannerAutoRefreshFail(AdError adError) {

        }
    };

    /**
     * Native ad load listener.
     */
    public ATNativeNetworkListener nativeNetworkListener = new ATNativeNetworkListener() {

        @Override
        public void onNativeAdLoaded() {
            // This caches the ATNative loader itself, not a NativeAd; showNativeAd calls
            // getNativeAd on it later.
            AdCache.getInstance().addAd("native", nativeAdId, nativeAd);
            DebugLog.logFormattedDebug("[ToponAdapter->loadNativeAd->onAdLoaded->adId->%s", nativeAdId);
            Set<AdCallback> adSet = listenerMap.get("native");
            if (CollectionUtils.isEmpty(adSet)) return;
            for (AdCallback listener1 : adSet)
                if (listener1 != null)
                    listener1.onAdLoaded(nativeAdId);
        }

        @Override
        public void onNativeAdLoadFail(AdError adError) {
            DebugLog.logFormattedDebug("[ToponAdapter->loadNativeAd->onAdFailedToLoad->errorInfo=%s", adError.getFullErrorInfo());
            Set<AdCallback> adSet = listenerMap.get("native");
            if (CollectionUtils.isEmpty(adSet)) return;
            for (AdCallback listener1 : adSet)
                if (listener1 != null)
                    listener1.onAdFailedToLoad(nativeAdId, adError.getFullErrorInfo());
        }
    };

    /**
     * Native ad event listener.
     */
    public ATNativeEventListener nativeEventListener = new ATNativeEventListener() {

        @Override
        public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
            DebugLog.logDebug("[ToponAdapter->loadBannerAd->onAdOpened");
            Set<AdCallback> adSet = listenerMap.get("native");
            if (CollectionUtils.isEmpty(adSet)) return;
            for (AdCallback listener1 : adSet)
                if (listener1 != null)
                    listener1.onAdOpened(atAdInfo.getTopOnPlacementId());
            // For native ads, the impression rather than the close ends the cache entry. Like the
            // other removals, it runs only when a callback is registered.
            AdCache.getInstance().removeAdCache("native");
        }

        @Override
        public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
            DebugLog.logDebug("[ToponAdapter->showNative->onAdClicked");
            Set<AdCallback> adSet = listenerMap.get("native");
            if (CollectionUtils.isEmpty(adSet)) return;
            for (AdCallback listener1 : adSet)
                if (listener1 != null)
                    listener1.onAdClicked(atAdInfo.getTopOnPlacementId());
        }

        @Override
        public void onAdVideoStart(ATNativeAdView atNativeAdView) {

        }

        @Override
        public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {

        }

        @Override
        public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

        }
    };

    /**
     * One shared instance serves every native ad shown. It is an inner class so it can read
     * listenerMap.
     */
    public ATNativeDislikeListener dislikeListener = new NativeDislikeListener();

    /**
     * Removes the native ad view when its close button is clicked.
     */
    public class NativeDislikeListener extends ATNativeDislikeListener {
        @Override
        public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
            // The view is detached from the parent showNativeAd gave it before the callback check,
            // so it is removed even when no callback is registered.
            if (atNativeAdView.getParent() != null) {
                ((ViewGroup) atNativeAdView.getParent()).removeView(atNativeAdView);
            }
            DebugLog.logDebug("[ToponAdapter->showNative->onAdClosed");
            Set<AdCallback> adSet = listenerMap.get("native");
            if (CollectionUtils.isEmpty(adSet)) return;
            for (AdCallback listener : adSet)
                if (listener != null)
                    listener.onAdClosed(atAdInfo.getTopOnPlacementId());
        }
    }

    /**
     * Determine if a list of listener contains a cluster lister.
     *
     * @param callbacks the set of delegate
     * @return true if contains, false otherwise
     */
    public final boolean containsClusterListener(Set<AdCallback> callbacks) {
        // A null or empty set never contains a cluster listener.
        if (CollectionUtils.isEmpty(callbacks))
            return false;
        for (AdCallback lListener : callbacks)
            if (isClusterListener(lListener))
                return true;
        return false;
    }

    /**
     * Identify if the delegate is a cluster lister.
     *
     * @param delegateListener the delegate listener
     * @return true if delegate is a cluster listener, false otherwise
     */
    public final boolean isClusterListener(AdCallback delegateListener) {
        // This matches on the runtime class name, which includes the package and any enclosing
        // class. An anonymous class declared inside a class whose name contains "Cluster" gets a
        // name like Outer$1, so it matches too. A null argument throws NullPointerException.
        return delegateListener.getClass().getName().contains("Cluster");
    }

    /**
     * Register listener per ad type to handle callback.
     *
     * @param adType the ad type
     * @param adLoadListener the ad load listener
     */
    public final void registerAdListener(String adType, AdCallback adLoadListener) {
        // Worked sequence: registering plain A gives {A}; registering cluster C gives {C};
        // registering plain B leaves {C}; registering cluster D gives {D}. So each set holds at
        // most one callback, and a cluster callback is replaced only by another cluster callback.
        Set<AdCallback> set = listenerMap.get(adType);
        // An existing but empty set is also replaced by a fresh one in the map.
        if (CollectionUtils.isEmpty(set)) {
            set = new HashSet<>();
            listenerMap.put(adType, set);
        }
        DebugLog.logFormattedDebug("[ToponAdapter->registerAdListener->size before %d", set.size());
        if (isClusterListener(adLoadListener) || (!containsClusterListener(set))) {
            // Clearing before adding is what limits the set to one callback; without it, each load
            // would add another receiver of the same events.
            set.clear();
            set.add(adLoadListener);
        }
        DebugLog.logFormattedDebug("[ToponAdapter->registerAdListener->size after %d", set.size());
    }

    /**
     * Add the banner view to parent container.
     *
     * @param activity the current Activity
     * @param gravity the gravity used to place the ad when no container is given
     * @param container the ad's parent
     */
    public final boolean addBannerViewToContainer(Activity activity, int gravity, ViewGroup container) {
        DebugLog.logDebug("[ToponAdapter->addBannerViewToContainer");
        try {
            // With no container, a wrap-content FrameLayout placed by gravity is added over the
            // activity's content. This happens before the cache lookup, so the layout is added
            // even when no banner is cached.
            if (container == null) {
                container = new FrameLayout(activity);
                activity.addContentView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
            }
            ATBannerView cachedBanner = (ATBannerView) AdCache.getInstance().getAdFromCache("banner");
            // The entry is removed whether or not a banner was found, so each cached banner is
            // displayed at most once and the banner format stops being ready immediately.
            AdCache.getInstance().removeAdCache("banner");
            if (cachedBanner == null) {
                DebugLog.logDebug("[ToponAdapter->addBannerViewToContainer-> adView is null");
                return false;
            }
            // Clearing the container first keeps only one banner in it when another is shown into
            // the same container.
            container.removeAllViews();
            container.addView(cachedBanner);
            return true;
        } catch (Exception e) {
            DebugLog.logAndReport("[ToponAdapter->addBannerViewToContainer " + e);
        }
        return false;
    }

    /**
     * Converting from dp to px.
     *
     * @param activity the activity
     * @param dipValue the dp value
     */
    public int dipToPx(Activity activity, float dipValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
        float px = dipValue * activity.getResources().getDisplayMetrics().density;
        return (int) (px + 0.5F);
    }
}

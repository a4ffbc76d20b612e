/*
 * Adapts the Google Mobile Ads SDK to the AdAdapter interface for banner, interstitial, native and
 * reward ads. Each load method records the ad unit id and registers the caller's AdCallback under
 * its type key in listenersByType. It then starts an SDK load whose callback objects, built once
 * per adapter, put the loaded ad into the shared AdCache and forward events to that type's
 * listeners. Each show method takes the ad back out of AdCache by the same type key and returns
 * false while nothing is cached there. Banner views are also tracked so the activity lifecycle
 * calls reach them.
 */
package ads.admob;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.common.util.CollectionUtils;
import com.safedk.android.internal.special.SpecialsBridge;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import api.AdAdapter;
import api.AdCallback;
import ad.cache.AdCache;
import melvotor.tracking.AdEventTracker;
import melvotor.tracking.AnalyticsTracker;
import melvotor.tracking.DebugLog;
import app.ads.NativeAdViewBuilder;

public class AdmobAdapter implements AdAdapter {

    /**
     * Returned by formatLoadError in place of a description when the error is null.
     */
    public static final String
            noValidMsg = "no valid msg from loadAdError";
    /**
     * Callbacks per ad type key ("banner", "interstitial", "native", "reward"), read by the
     * callback classes at every SDK event; registerAdListener keeps at most one callback in each
     * set.
     */
    public Map<String, Set<AdCallback>> listenersByType = new ConcurrentHashMap<>();
    /**
     * The banner view built by the latest loadBannerAd, which BannerAdListener reads and caches
     * when its load completes.
     */
    public AdView adView;
    /**
     * The banner last attached by addBannerToContainer; it can differ from adView once a newer
     * banner has been loaded, which is why the lifecycle methods handle both.
     */
    private AdView shownAdView;
    /**
     * Set by loadBannerAd and cleared to an empty string by BannerAdListener after the first load
     * event caches the view.
     */
    public String bannerAdId;
    public String interstitialAdId;
    public String nativeAdId;
    public String rewardAdId;
    /**
     * Gravity from the last showBannerAd; showNativeAd also uses it for its fallback container,
     * and it is 0 if no banner was shown.
     */
    public int gravity;
    public ViewGroup container;
    /**
     * Set by loadInterstitialAd and showRewardAd to the host activity of the latest such call.
     */
    public Activity activity;
    /**
     * Created once and shared by every load and show of their type, so these callbacks read the
     * current ids and listeners from this adapter when an event arrives rather than when the
     * request started.
     */
    public RewardedAdLoadCallback rewardLoadCallback = new RewardLoadCallback(this);
    public NativeAd.OnNativeAdLoadedListener nativeLoadedListener = new NativeLoadedListener(this);
    public final AdListener nativeAdListener = new NativeAdListener(this);
    public final AdListener bannerAdListener = new BannerAdListener(this);
    public final InterstitialAdLoadCallback interstitialLoadCallback = new InterstitialLoadCallback(this);
    public final FullScreenContentCallback interstitialCallback = new InterstitialCallback(this);
    public final FullScreenContentCallback rewardCallback = new RewardCallback(this);

    // Accessors used by the callback classes
    public static String getInterstitialAdId(AdmobAdapter adapter) {
        return adapter.interstitialAdId;
    }

    public static AdView getAdView(AdmobAdapter adapter) {
        return adapter.adView;
    }

    public static String getNativeAdId(AdmobAdapter adapter) {
        return adapter.nativeAdId;
    }

    public static String getRewardAdId(AdmobAdapter adapter) {
        return adapter.rewardAdId;
    }

    public static String describeLoadError(AdmobAdapter adapter, AdError error) {
        return adapter.formatLoadError(error);
    }

    /**
     * Returns the id it stored.
     */
    public static String setBannerAdId(AdmobAdapter adapter, String adId) {
        adapter.bannerAdId = adId;
        return adId;
    }

    public static String getBannerAdId(AdmobAdapter adapter) {
        return adapter.bannerAdId;
    }

    public static Map<String, Set<AdCallback>> getListenersByType(AdmobAdapter adapter) {
        return adapter.listenersByType;
    }

    /**
     * Walks the cause chain and appends domain, code and message for each error, so an error with
     * one cause gives LoadAdError[domain:A][errorCode:1][msg:x][domain:B][errorCode:2][msg:y]; the
     * text is logged as well as returned.
     */
    public final String formatLoadError(final AdError loadAdError) {
        if (loadAdError == null) {
            return noValidMsg;
        }
        AdError error = loadAdError;

        StringBuilder sb = new StringBuilder();
        sb.append("LoadAdError");
        while (error != null) {
            sb.append("[domain:").append(error.getDomain()).append("]");
            sb.append("[errorCode:").append(error.getCode()).append("]");
            sb.append("[msg:").append(error.getMessage()).append("]");
            error = error.getCause();
        }
        final String errorMsg = sb.toString();
        DebugLog.logFormattedDebug("[Ads: %s", errorMsg);
        return errorMsg;
    }

    @Override
    public boolean isAdReady(final Activity hostActivity, final String adType) {
        // Readiness is answered from the shared cache alone, without asking the SDK.
        return AdCache.getInstance().checkCacheHit(adType, true);
    }

    @Override
    public void initialize(final Activity hostActivity, final String appId) {
        // Initialization uses the application context; InitListener takes no action when it
        // completes.
        MobileAds.initialize(hostActivity.getApplicationContext(), new InitListener(this));
    }

    @Override
    public boolean showBannerAd(final Activity hostActivity, final int gravity, final ViewGroup ctner) {
        // Stored before attaching; showNativeAd reuses this gravity for its fallback container.
        this.gravity = gravity;
        this.container = ctner;
        DebugLog.logDebug("[AdmobAdapter->showBannerAd");
        return addBannerToContainer(hostActivity, gravity, ctner);
    }

    @Override
    public boolean showNativeAd(final Activity hostActivity, final ViewGroup ctner) {
        ViewGroup container = ctner;
        // With no container given, a wrap-content FrameLayout is added to the activity content,
        // placed by the gravity last passed to showBannerAd.
        if (container == null) {
            container = new FrameLayout(hostActivity);
            hostActivity.addContentView(container, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        }

        // The native ad stays cached here; NativeAdListener removes it after an impression, so a
        // second call before then shows the same ad again.
        NativeAd nativeAd = (NativeAd) AdCache.getInstance().getAdFromCache("native");
        if (nativeAd == null) {
            return false;
        }

        // A null view from the builder means nothing is attached and false is returned.
        View viewHolder = NativeAdViewBuilder.createNativeAdView(hostActivity, nativeAd);
        if (viewHolder != null) {
            // The view is detached from any earlier parent first, because addView throws when the
            // child already has one.
            final ViewGroup parent = (ViewGroup) viewHolder.getParent();
            if (parent != null) {
                parent.removeView(viewHolder);
            }

            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;

            viewHolder.setLayoutParams(layoutParams);
            // Clearing first keeps exactly one native view in the container.
            container.removeAllViews();
            container.addView(viewHolder);
            return true;
        }
        return false;
    }

    @Override
    public boolean showRewardAd(final Activity hostActivity) {
        DebugLog.logDebug("[AdmobAdapter->showRewardAd");
        boolean showed = false;
        try {
            // Stored before the cache lookup, so it is updated even when no reward ad is cached.
            activity = hostActivity;
            RewardedAd rewardedAd = (RewardedAd) AdCache.getInstance().getAdFromCache("reward");
            if (rewardedAd != null) {
                // Set before showing so open, dismiss and failure events reach RewardCallback,
                // which removes the cached ad on dismiss or failure.
                rewardedAd.setFullScreenContentCallback(rewardCallback);
                // A new earn listener is made for each show.
                final OnUserEarnedRewardListener rewardListener = new RewardEarnedListener(this);
                SpecialsBridge.rewardedAdShow(rewardedAd, hostActivity, rewardListener);
                // True only means the show call returned without an exception; whether the ad
                // appeared is reported later through RewardCallback.
                showed = true;
            }

        } catch (Exception e) {
            DebugLog.logAndReport("[AdmobAdapter->showRewardAd " + e);
        }
        return showed;
    }

    @Override
    public boolean showInterstitialAd(final Activity hostActivity) {
        DebugLog.logDebug("[showBannerAd->showInterstitialAd");
        boolean showed = false;
        try {
            final InterstitialAd interstitial = (InterstitialAd) AdCache.getInstance().getAdFromCache("interstitial");

            if (interstitial != null) {
                // Set before showing so InterstitialCallback receives dismiss and failure events
                // and clears the cache.
                interstitial.setFullScreenContentCallback(interstitialCallback);
                try {
                    SpecialsBridge.interstitialAdShow(interstitial, hostActivity);

                    showed = true;
                } catch (Exception e) {
                    // If showing throws, the cached ad is dropped so later lookups no longer find
                    // it, the crash is logged and a show failure is reported to AdEventTracker.
                    AdCache.getInstance().removeAdCache("interstitial");
                    AnalyticsTracker.getInstance().logCrash(e.getLocalizedMessage());
                    AdEventTracker.onShowFailed("interstitial", "",e.getMessage(), "admob","showInterstitialAd");
                }
            }
        } catch (Exception e) {
            // The outer catch covers the cache lookup and cast; it only logs, and false is
            // returned.
            DebugLog.logAndReport("[showBannerAd->showInterstitialAd " + e);
        }
        return showed;
    }

    @Override
    public void registerListener(final String adType, final AdCallback listener) {
        registerAdListener(adType, listener);
    }

    @Override
    public void loadBannerAd(final Activity hostActivity, final String adId, final AdCallback adLoadListener) {
        // Each call builds a new AdSize.BANNER view and replaces adView, which BannerAdListener
        // caches once it loads.
        adView = new AdView(hostActivity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adId);
        DebugLog.logDebug("[AdmobAdapter->loadBannerAd->" + adLoadListener);
        // The listener and id are set before loadAd because BannerAdListener reads both when the
        // result arrives.
        registerAdListener("banner", adLoadListener);
        bannerAdId = adId;
        adView.setAdListener(bannerAdListener);
        adView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void loadInterstitialAd(final Activity hostActivity, final String adId, final AdCallback adLoadListener) {
        // Listener, id and activity are recorded before the load starts, since
        // InterstitialLoadCallback reads the id and listeners when the result comes back.
        registerAdListener("interstitial", adLoadListener);
        interstitialAdId = adId;
        activity = hostActivity;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, adId, adRequest, interstitialLoadCallback);
    }

    @Override
    public void loadNativeAd(final Activity hostActivity, final String adId, final AdCallback 
            adLoadListener) {
        registerAdListener("native", adLoadListener);
        nativeAdId = adId;
        // A fresh AdLoader per call; nativeLoadedListener caches the loaded ad and
        // nativeAdListener reports failures and later events.
        final AdLoader adLoader = new AdLoader.Builder(hostActivity, adId)
                .forNativeAd(nativeLoadedListener)
                .withAdListener(nativeAdListener)
                .withNativeAdOptions(new NativeAdOptions.Builder().build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void loadRewardAd(final Activity hostActivity, final String adId, final AdCallback adLoadListener) {
        final AdRequest adRequest = new AdRequest.Builder().build();
        // Stored before loading because RewardLoadCallback reads it to key the cache entry and to
        // notify listeners.
        rewardAdId = adId;
        registerAdListener("reward", adLoadListener);
        RewardedAd.load(hostActivity, adId, adRequest, rewardLoadCallback);
    }

    @Override
    public void onResume(Activity hostActivity) {
        // Both the latest loaded banner and the one on screen are resumed; the identity check
        // stops the same view being resumed twice.
        if (adView != null) {
            adView.resume();
        }
        if (shownAdView != null && shownAdView != adView) {
            shownAdView.resume();
        }
    }

    @Override
    public void onPause(Activity hostActivity) {
        // Same pairing as onResume, so a banner that is loaded but not yet shown is paused too.
        if (adView != null) {
            adView.pause();
        }
        if (shownAdView != null && shownAdView != adView) {
            shownAdView.pause();
        }
    }

    @Override
    public void onDestroy(Activity hostActivity) {
        // Each of the two banner views is destroyed at most once; the fields keep their references
        // afterwards.
        if (adView != null) {
            adView.destroy();
        }
        if (shownAdView != null && shownAdView != adView) {
            shownAdView.destroy();
        }
    }

    /**
     * False for a null or empty set; otherwise true as soon as any member's class name marks it as
     * a cluster listener.
     */
    public final boolean hasClusterListener(final Set<AdCallback> listeners) {
        if (CollectionUtils.isEmpty(listeners)) {
            return false;
        }

        for (AdCallback delegateListener : listeners) {
            if (isClusterListener(delegateListener)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isClusterListener(final AdCallback delegateListener) {
        // Case-sensitive substring test on the fully qualified class name, so an enclosing class
        // whose name contains Cluster also matches, for example the anonymous class
        // a.ClusterHost$1.
        final String clsName = delegateListener.getClass().getName();
        return clsName.contains("Cluster");
    }

    /**
     * Keeps a single callback per ad type, with cluster listeners taking precedence. A cluster
     * listener always replaces the set; a plain listener replaces it only when no cluster listener
     * is present and is otherwise dropped. Example: with {ClusterCb}, registering PlainCb leaves
     * {ClusterCb}, while registering OtherClusterCb gives {OtherClusterCb}. An absent or empty set
     * is first replaced by a new HashSet.
     */
    public final void registerAdListener(final String adType, final AdCallback adLoadListener) {
        Set<AdCallback> listeners = listenersByType.get(adType);
        if (CollectionUtils.isEmpty(listeners)) {
            listeners = new HashSet<>();
            listenersByType.put(adType, listeners);
        }
        DebugLog.logFormattedDebug("[AdmobAdapter->registerAdListener->size before %d", listeners.size());
        if (isClusterListener(adLoadListener) || !hasClusterListener(listeners)) {
            listeners.clear();
            listeners.add(adLoadListener);
        }
        DebugLog.logFormattedDebug("[AdmobAdapter->registerAdListener->size after %d", listeners.size());
    }

    /**
     * Moves the banner cached under "banner" into the container and returns true, or returns false
     * when nothing is cached or an exception is caught.
     */
    public final boolean addBannerToContainer(final Activity hostActivity, final int gravity, final ViewGroup ctner) {
        DebugLog.logDebug("[showBannerAd->addBannerViewToContainer");
        boolean showed = false;
        try {
            ViewGroup container = ctner;
            // A null container is replaced by a wrap-content FrameLayout added to the activity
            // content with the given gravity, even when no banner turns out to be cached.
            if (container == null) {
                container = new FrameLayout(hostActivity);
                hostActivity.addContentView(container, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
            }

            // The cached view is taken out of the cache, so each loaded banner is attached only
            // once. The shownAdView field now points at the shown view.
            final AdView cached = (AdView) AdCache.getInstance().getAdFromCache("banner");
            AdCache.getInstance().removeAdCache("banner");
            if (cached == null) {
                DebugLog.logDebug("[showBannerAd->addBannerViewToContainer-> adView is null");
                return showed;
            }

            // Existing children are removed so the container holds only this banner.
            container.removeAllViews();

            shownAdView = cached;
            // Detached from any previous parent first, since a view can have only one.
            final ViewGroup parent = (ViewGroup) cached.getParent();
            if (parent != null) {
                parent.removeView(cached);
            }
            container.addView(cached);
            showed = true;

        } catch (Exception e) {
            DebugLog.logAndReport("[showBannerAd->addBannerViewToContainer-> " + e);
        }
        return showed;
    }


}

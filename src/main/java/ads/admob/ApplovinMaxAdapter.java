/*
 * Adapts AppLovin MAX interstitial, rewarded and banner ads to the AdAdapter interface. Each load
 * method records the ad unit id and MAX object in fields, registers the caller's callback under a
 * type key, and attaches one shared listener per type. When the SDK reports a load, that listener
 * stores the object in the AdCache singleton under the same key ("interstitial", "reward" or
 * "banner") and forwards the event to the callbacks in listenersByType. The show methods and
 * isAdReady read only from the cache, and hide or display-failure events drop the entry, so each
 * shown ad needs a new load. Native ads only log and report nothing.
 */
package ads.admob;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.common.util.CollectionUtils;

import ad.cache.AdCache;
import api.AdAdapter;
import api.AdCallback;
import melvotor.tracking.DebugLog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds only the latest MAX object of each type in its fields, while AdCache holds whatever
 * finished loading; the anonymous listeners read these fields through the static accessors at the
 * end.
 */
public class ApplovinMaxAdapter implements AdAdapter {

    /**
     * Replaced by a new object on every loadInterstitialAd call; the show path never reads it.
     */
    public MaxInterstitialAd interstitialAd;
    /**
     * Set on each rewarded load and cached by rewardedListener once the SDK reports it loaded.
     */
    public MaxRewardedAd rewardedAd;
    /**
     * Built once by the first banner load and reused afterwards; it is null before that and after
     * onDestroy, which gates the lifecycle methods and showBannerAd.
     */
    public MaxAdView bannerAdView;
    /**
     * Ad unit ids from the most recent load of each type; the banner and rewarded listeners cache
     * under these ids rather than the id in the callback.
     */
    public String interstitialAdId;
    public String bannerAdId;
    public String rewardAdId;

    /**
     * Keyed by the same type strings the cache uses; registerAdListener leaves at most one
     * callback in each set, and the listeners below iterate these sets to fan out events.
     */
    public Map<String, Set<AdCallback>> listenersByType = new ConcurrentHashMap<>();

    /**
     * Last activity passed to an interstitial or rewarded load or show call.
     */
    public Activity activity;

    /**
     * Only one level deep: when another load starts, the object held here is replaced by the
     * current field value and is no longer referenced by this class.
     */
    private MaxInterstitialAd previousInterstitialAd;

    @Override
    public void initialize(Activity activity, String platformId) {
        final AppLovinSdk applovinSdk = AppLovinSdk.getInstance(activity);
        // The provider is set on the shared instance before initializeSdk so it is already
        // configured when initialization starts.
        applovinSdk.setMediationProvider("max");
        applovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            }
        });
    }

    @Override
    public void onResume(Activity activity) {
        // Only the banner view refreshes by itself, so it is the only ad tied to the activity
        // lifecycle; before the first banner load this does nothing.
        if (bannerAdView != null) {
            bannerAdView.startAutoRefresh();
        }
    }

    /**
     * Stops banner refresh while the activity is paused; onResume restarts it.
     */
    @Override
    public void onPause(Activity activity) {
        if (bannerAdView != null) {
            bannerAdView.stopAutoRefresh();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Destroys the view, clears the field so the next loadBannerAd builds a new MaxAdView, and
        // drops the cached banner so isAdReady no longer finds it.
        if (bannerAdView != null) {
            bannerAdView.destroy();
            bannerAdView = null;
            AdCache.getInstance().removeAdCache("banner");
        }
    }

    /**
     * Applies the same replacement rule as the load methods without starting a load.
     */
    @Override
    public void registerListener(String adType, AdCallback listener) {

        registerAdListener(adType, listener);
    }

    @Override
    public void loadInterstitialAd(Activity activity, String adId, AdCallback listener) {

        // Stored before loading so the loaded callback's debug log reports this id.
        interstitialAdId = adId;
        this.activity = activity;

        // Registering before loadAd ensures the listener set exists by the time the SDK calls
        // back.
        registerAdListener("interstitial", listener);

        // Each load builds a new interstitial object. The previous one is kept so that onAdLoaded
        // can cache it when it finishes loading after a newer load has started.
        previousInterstitialAd = interstitialAd;
        // Each object gets the same interstitialListener, so callbacks from an older and a newer
        // load arrive at one listener that cannot tell them apart.
        interstitialAd = new MaxInterstitialAd(adId, activity);
        interstitialAd.setListener(interstitialListener);
        interstitialAd.loadAd();

    }

    /**
     * Shared by every interstitial object; because it does not know which object fired, onAdLoaded
     * picks the object to cache by readiness.
     */
    public MaxAdListener interstitialListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {

            // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'
            MaxInterstitialAd loadedAd = getInterstitialAd(ApplovinMaxAdapter.this);
            // Example: load A, then load B before A finishes. When A reports loaded, the field
            // holds B, which is not ready, and previousInterstitialAd holds A, which is ready, so
            // A is cached. If the field object is ready it wins; if neither is ready, the field
            // value is cached as it is.
            if ((loadedAd == null || !loadedAd.isReady()) && previousInterstitialAd != null && previousInterstitialAd.isReady()) {
                loadedAd = previousInterstitialAd;
            }
            // The entry is cached under the id from the callback, but the show path looks it up by
            // type alone.
            AdCache.getInstance().addAd("interstitial", ad.getAdUnitId(), loadedAd);
            DebugLog.logFormattedDebug("[ApplovinMaxAdapter->loadInterstitialAd->onAdLoaded->adId->%s", getInterstitialAdId(ApplovinMaxAdapter.this));

            Set<AdCallback> listenersSet = listenersByType.get("interstitial");
            // With no registered callbacks the object is still cached; only the notification is
            // skipped.
            if (CollectionUtils.isEmpty(listenersSet)) return;

            for (AdCallback listener :
                    listenersSet) {
                // Null entries in the set are skipped rather than failing the loop.
                if (listener != null) {
                    listener.onAdLoaded(ad.getAdUnitId());
                }
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {

            // Interstitial ad failed to load
            DebugLog.logFormattedDebug("[ApplovinMaxAdapter->loadInterstitialAd->onAdFailedToLoad->errorCode=%d", error.getCode());

            // A failed load does not touch the cache, so an earlier ready interstitial stays
            // cached and can still be shown.
            Set<AdCallback> listenersSet = listenersByType.get("interstitial");
            if (CollectionUtils.isEmpty(listenersSet)) return;

            for (AdCallback listener :
                    listenersSet) {
                if (listener != null) {
                    listener.onAdFailedToLoad(adUnitId, String.valueOf(error.getCode()));
                }
            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            DebugLog.logDebug("[ApplovinMaxAdapter->loadInterstitialAd->onAdOpened");

            Set<AdCallback> listenersSet = listenersByType.get("interstitial");
            if (CollectionUtils.isEmpty(listenersSet)) return;
            for (AdCallback listener :
                    listenersSet) {
                if (listener != null) {
                    listener.onAdOpened(ad.getAdUnitId());
                }
            }

        }

        @Override
        public void onAdHidden(MaxAd ad) {
            // Interstitial ad is hidden
            DebugLog.logDebug("[ApplovinMaxAdapter->loadInterstitialAd->onAdClosed");

            // Callbacks learn of the close before the entry is removed below.
            Set<AdCallback> listenersSet = listenersByType.get("interstitial");
            if (CollectionUtils.isEmpty(listenersSet)) return;
            for (AdCallback listener :
                    listenersSet) {
                if (listener != null) {
                    listener.onAdClosed(ad.getAdUnitId());
                }
            }

            // After this, showInterstitialAd returns false until another interstitial load
            // finishes.
            AdCache.getInstance().removeAdCache("interstitial");
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            DebugLog.logDebug("[ApplovinMaxAdapter->loadInterstitialAd->onAdClicked");

            Set<AdCallback> listenersSet = listenersByType.get("interstitial");
            if (CollectionUtils.isEmpty(listenersSet)) return;
            for (AdCallback listener :
                    listenersSet) {
                if (listener != null) {
                    listener.onAdClicked(ad.getAdUnitId());
                }
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            // Interstitial ad failed to display
            DebugLog.logDebug("[ApplovinMaxAdapter->showRewardAd->onRewardedAdFailedToShow");

            Set<AdCallback> listenersSet = listenersByType.get("interstitial");
            if (CollectionUtils.isEmpty(listenersSet)) return;
            for (AdCallback listener :
                    listenersSet) {
                if (listener != null) {
                    // This event carries only the error code, unlike the others, which pass the ad
                    // unit id.
                    listener.onAdFailedToShow(String.valueOf(error.getCode()));
                }
            }

            // A failed display also evicts the entry, so the caller must load again before
            // retrying the show.
            AdCache.getInstance().removeAdCache("interstitial");
        }
    };

    @Override
    public void loadRewardAd(Activity activity, String adId, AdCallback listener) {

        rewardAdId = adId;
        this.activity = activity;

        registerAdListener("reward", listener);

        // MaxRewardedAd.getInstance hands out the SDK's instance for this ad unit, so unlike
        // interstitials no previous object is tracked here.
        rewardedAd = MaxRewardedAd.getInstance(adId, activity);
        // The listener is attached on every load, so the returned instance always reports to
        // rewardedListener.
        rewardedAd.setListener(rewardedListener);
        rewardedAd.loadAd();

    }

    public MaxRewardedAdListener rewardedListener = new MaxRewardedAdListener() {
        // Caches the rewardedAd field under rewardAdId, both taken from the latest load rather
        // than from the callback's ad.
        @Override
        public void onAdLoaded(MaxAd ad) {

            // rewarded ad is ready to be shown. rewardedAd.isReady() will now return 'true'
            AdCache.getInstance().addAd("reward", getRewardAdId(ApplovinMaxAdapter.this), getRewardedAd(ApplovinMaxAdapter.this));
            DebugLog.logFormattedDebug("[ApplovinMaxAdapter->loadRewardAd->onAdLoaded->adId->%s", getRewardAdId(ApplovinMaxAdapter.this));

            Set<AdCallback> listenersSet = listenersByType.get("reward");
            if (CollectionUtils.isEmpty(listenersSet)) return;
            for (AdCallback listener :
                    listenersSet) {
                if (listener != null) {
                    listener.onAdLoaded(ad.getAdUnitId());
                }
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {

            // rewarded ad failed to load
            DebugLog.logFormattedDebug("[ApplovinMaxAdapter->loadRewardAd->onAdFailedToLoad->errorCode=%d", error.getCode());

            // As with interstitials, a failed load leaves any earlier cached rewarded ad in place.
            Set<AdCallback> listenersSet = listenersByType.get("reward");
            if (CollectionUtils.isEmpty(listenersSet)) return;
            for (AdCallback listener :
                    listenersSet) {
                if (listener != null) {
                    listener.onAdFailedToLoad(adUnitId, String.valueOf(error.getCode()));
                }
            }
        }

        @Override
        public void onAdDisplayed(final MaxAd ad) {
            DebugLog.logDebug("[ApplovinMaxAdapter->loadRewardAd->onAdOpened");

            Set<AdCallback> listenersSet = listenersByType.get("reward");
            if (CollectionUtils.isEmpty(listenersSet)) return;
            for (AdCallback listener :
                    listenersSet) {
                if (listener != null) {
                    listener.onAdOpened(ad.getAdUnitId());
                }
            }

        }

        @Override
        public void onAdHidden(MaxAd ad) {
            // rewarded ad is hidden
            DebugLog.logDebug("[ApplovinMaxAdapter->loadRewardAd->onAdClosed");

            Set<AdCallback> listenersSet = listenersByType.get("reward");
            if (CollectionUtils.isEmpty(listenersSet)) return;
            for (AdCallback listener :
                    listenersSet) {
                if (listener != null) {
                    listener.onAdClosed(ad.getAdUnitId());
                }
            }

            // Removing the entry after the close makes showRewardAd return false until the next
            // rewarded load completes.
            AdCache.getInstance().removeAdCache("reward");

        }

        @Override
        public void onAdClicked(MaxAd ad) {
            DebugLog.logDebug("[ApplovinMaxAdapter->loadRewardAd->onAdClicked");

            Set<AdCallback> listenersSet = listenersByType.get("reward");
            if (CollectionUtils.isEmpty(listenersSet)) return;
            for (AdCallback listener :
                    listenersSet) {
                if (listener != null) {
                    listener.onAdClicked(ad.getAdUnitId());
                }
            }

        }

        @Override
        public void onUserRewarded(MaxAd ad, MaxReward reward) {
            // rewarded ad was displayed and user should receive the reward
            DebugLog.logFormattedDebug("[ApplovinMaxAdapter->showRewardAd->onUserEarnedReward->%s->%s", ad.getAdUnitId(), ad.getNetworkName());
            Set<AdCallback> listenersSet = listenersByType.get("reward");
            if (CollectionUtils.isEmpty(listenersSet)) return;
            for (AdCallback listener :
                    listenersSet) {
                if (listener != null) {
                    listener.onUserEarnedReward(ad.getAdUnitId());
                }
            }
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            // rewarded ad failed to display
            DebugLog.logDebug("[ApplovinMaxAdapter->showRewardAd->onRewardedAdFailedToShow");

            Set<AdCallback> listenersSet = listenersByType.get("reward");
            if (CollectionUtils.isEmpty(listenersSet)) return;
            for (AdCallback listener :
                    listenersSet) {
                if (listener != null) {
                    listener.onAdFailedToShow(String.valueOf(error.getCode()));
                }

            }

            // A rewarded ad that failed to display is evicted the same way as one that closed.
            AdCache.getInstance().removeAdCache("reward");
        }

    };

    /**
     * Does not store the activity; the activity and adId only shape the view on the first call,
     * while bannerAdId always takes the latest id and is what bannerListener caches under.
     */
    @Override
    public void loadBannerAd(Activity activity, String adId, AdCallback listener) {

        bannerAdId = adId;

        registerAdListener("banner", listener);

        if (bannerAdView == null) {
            bannerAdView = new MaxAdView(adId, activity);
        }

        // The listener is attached on every call, so even a reused view reports to bannerListener.
        bannerAdView.setListener(bannerListener);

        // Load the ad
        bannerAdView.loadAd();

    }

    /**
     * The callback is neither registered nor called, so a caller waiting on it gets no load or
     * failure event.
     */
    @Override
    public void loadNativeAd(Activity activity, String adId, AdCallback listener) {
        DebugLog.logDebug("[ApplovinMaxAdapter->loadNativeAd->The platform does not support native types");
    }

    @Override
    public boolean showRewardAd(Activity activity) {
        try {

            this.activity = activity;
            // This takes the ad from the cache and leaves the field to the load in flight. A
            // cached object of another type throws ClassCastException, which the catch below logs,
            // and the method then returns false.
            MaxRewardedAd cachedAd = (MaxRewardedAd) AdCache.getInstance().getAdFromCache("reward");
            // A non-ready cached object is evicted so the caller must load again; a ready one is
            // shown and stays cached until onAdHidden or onAdDisplayFailed removes it.
            if (cachedAd != null && cachedAd.isReady()) {
                cachedAd.showAd();
                return true;
            } else {
                AdCache.getInstance().removeAdCache("reward");
            }

        } catch (Exception ex) {
            // Any exception, including a failed cast, is logged and reported, and the method then
            // falls through to return false.
            DebugLog.logAndReport("[ApplovinMaxAdapter->showRewardAd->" + ex);
        }

        return false;
    }

    @Override
    public boolean showInterstitialAd(Activity activity) {
        try {

            this.activity = activity;
            // Same rules as showRewardAd: the cache is the source, the field is left alone, and a
            // non-ready entry is evicted.
            MaxInterstitialAd cachedAd = (MaxInterstitialAd) AdCache.getInstance().getAdFromCache("interstitial");
            if (cachedAd != null && cachedAd.isReady()) {
                cachedAd.showAd();
                return true;
            } else {
                // Evicting here means a later isAdReady call for this type no longer finds the
                // stale entry.
                AdCache.getInstance().removeAdCache("interstitial");
            }

        } catch (Exception ex) {
            DebugLog.logAndReport("[ApplovinMaxAdapter->showInterstitialAd->" + ex);
        }

        return false;
    }

    @Override
    public boolean isAdReady(Activity activity, String adType) {

        // Answers from the cache alone, keyed by the same type strings the listeners use, so the
        // answer reflects only what the listeners have cached.
        return AdCache.getInstance().checkCacheHit(adType, true);

    }

    /**
     * Unlike the full-screen listeners, this one caches the view object itself, which is the same
     * object showBannerAd attaches to a container.
     */
    public MaxAdViewAdListener bannerListener = new MaxAdViewAdListener() {
        // Runs each time the view reports a load and re-caches the shared view under the current
        // bannerAdId.
        @Override
        public void onAdLoaded(final MaxAd ad) {
            // Banner ad is ready to be shown.
            AdCache.getInstance().addAd("banner", getBannerAdId(ApplovinMaxAdapter.this), getBannerAdView(ApplovinMaxAdapter.this));
            DebugLog.logFormattedDebug("[ApplovinMaxAdapter->loadBannerAd->onAdLoaded->adId->%s", getBannerAdId(ApplovinMaxAdapter.this));

            Set<AdCallback> listenersSet = listenersByType.get("banner");
            if (CollectionUtils.isEmpty(listenersSet)) return;
            for (AdCallback listener :
                    listenersSet) {
                if (listener != null) {
                    listener.onAdLoaded(ad.getAdUnitId());
                }
            }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            // Banner ad failed to load

            DebugLog.logFormattedDebug("[ApplovinMaxAdapter->loadBannerAd->onAdFailedToLoad->errorCode=%d", error.getCode());

            Set<AdCallback> listenersSet = listenersByType.get("banner");
            if (CollectionUtils.isEmpty(listenersSet)) return;
            for (AdCallback listener :
                    listenersSet) {
                if (listener != null) {
                    listener.onAdFailedToLoad(adUnitId, String.valueOf(error.getCode()));
                }

            }
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            DebugLog.logDebug("[ApplovinMaxAdapter->loadBannerAd->onAdOpened");

            Set<AdCallback> listenersSet = listenersByType.get("banner");
            if (CollectionUtils.isEmpty(listenersSet)) return;
            for (AdCallback listener :
                    listenersSet) {
                if (listener != null) {
                    listener.onAdOpened(ad.getAdUnitId());
                }
            }
        }

        @Override
        public void onAdHidden(MaxAd ad) {

            DebugLog.logDebug("[ApplovinMaxAdapter->loadBannerAd->onAdClosed");

            Set<AdCallback> listenersSet = listenersByType.get("banner");
            if (CollectionUtils.isEmpty(listenersSet)) return;
            for (AdCallback listener :
                    listenersSet) {
                if (listener != null) {
                    listener.onAdClosed(ad.getAdUnitId());
                }
            }

            // Dropping the entry makes isAdReady report no banner, though bannerAdView itself is
            // kept for later loads.
            AdCache.getInstance().removeAdCache("banner");

        }

        @Override
        public void onAdClicked(MaxAd ad) {

            DebugLog.logDebug("[ApplovinMaxAdapter->loadBannerAd->onAdClicked");

            Set<AdCallback> listenersSet = listenersByType.get("banner");
            if (CollectionUtils.isEmpty(listenersSet)) return;
            for (AdCallback listener :
                    listenersSet) {
                if (listener != null) {
                    listener.onAdClicked(ad.getAdUnitId());
                }
            }
        }

        // Expand and collapse events are not forwarded to callbacks.
        @Override
        public void onAdExpanded(MaxAd ad) {
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            // Banner ad failed to display
            DebugLog.logDebug("[ApplovinMaxAdapter->loadBannerAd->onRewardedAdFailedToShow");

            Set<AdCallback> listenersSet = listenersByType.get("banner");
            if (CollectionUtils.isEmpty(listenersSet)) return;
            for (AdCallback listener :
                    listenersSet) {
                if (listener != null) {
                    listener.onAdFailedToShow(String.valueOf(error.getCode()));
                }

            }

            // After a display failure the view stays assigned, so showBannerAd can still attach
            // it.
            AdCache.getInstance().removeAdCache("banner");
        }
    };

    /**
     * Returns true only when a banner view exists; it need not have finished loading.
     */
    @Override
    public boolean showBannerAd(Activity activity, int gravity, ViewGroup container) {

        // With no container, a new FrameLayout is added to the activity content, positioned by the
        // given gravity. Each such call adds another container.
        if (container == null) {
            // The container is created before the view check below, so a call with no banner view
            // still adds an empty container to the activity.
            container = new FrameLayout(activity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity);
            activity.addContentView(container, layoutParams);
        }

        if (bannerAdView != null) {

            // An Android view can have only one parent, so the banner is detached from any earlier
            // container first; addView would otherwise throw IllegalStateException.
            if (bannerAdView.getParent() != null) {
                ((ViewGroup) bannerAdView.getParent()).removeView(bannerAdView);
            }

            // Clears whatever the container held so the banner becomes its only child.
            container.removeAllViews();
            container.addView(bannerAdView);

            return true;
        }

        return false;

    }

    @Override
    public boolean showNativeAd(Activity activity, ViewGroup container) {
        DebugLog.logDebug("[ApplovinMaxAdapter->showNativeAd->The platform does not support native types");
        return false;
    }

    // A cluster listener always replaces the registered set; any other listener
    // replaces it only when no cluster listener is registered for the type.
    public final void registerAdListener(String adType, AdCallback listener) {

        // A missing or empty set is replaced by a new HashSet stored in the map before the rule
        // below is applied.
        Set<AdCallback> listenerSet = listenersByType.get(adType);
        if (CollectionUtils.isEmpty(listenerSet)) {
            listenerSet = new HashSet<>();
            listenersByType.put(adType, listenerSet);
        }

        DebugLog.logFormattedDebug("[ApplovinMaxAdapter->registerAdListener->size before %d", listenerSet.size());

        // Example: with the set holding cluster callback C, registering plain callback P leaves
        // the set as C; registering cluster callback C2 makes it C2; with P alone, registering
        // plain P2 makes it P2.
        if (isClusterListener(listener) || !containsClusterListener(listenerSet)) {
            listenerSet.clear();

            listenerSet.add(listener);
        }

        DebugLog.logFormattedDebug("[ApplovinMaxAdapter->registerAdListener->size after %d", listenerSet.size());

    }

    public final boolean containsClusterListener(Set<AdCallback> listenerSet) {
        // A null or empty set has no cluster callback, which lets any callback replace it.
        if (CollectionUtils.isEmpty(listenerSet)) return false;

        for (AdCallback adCallback :
                listenerSet) {
            if (isClusterListener(adCallback)) {
                return true;
            }
        }

        return false;

    }


    /**
     * Matches a substring of the runtime class's fully qualified name, so a class counts if its
     * package or name contains "Cluster", including anonymous classes nested in such a class.
     */
    public final boolean isClusterListener(AdCallback listener) {

        String listenerName = listener.getClass().getName();

        return listenerName.contains("Cluster");
    }

    /**
     * Static accessors through which the anonymous listeners read the outer instance's fields via
     * ApplovinMaxAdapter.this.
     */
    public static String getInterstitialAdId(ApplovinMaxAdapter applovinMaxAdapter) {
        return applovinMaxAdapter.interstitialAdId;
    }

    public static MaxInterstitialAd getInterstitialAd(ApplovinMaxAdapter applovinMaxAdapter) {
        return applovinMaxAdapter.interstitialAd;
    }

    public static String getRewardAdId(ApplovinMaxAdapter applovinMaxAdapter) {
        return applovinMaxAdapter.rewardAdId;
    }

    public static MaxRewardedAd getRewardedAd(ApplovinMaxAdapter applovinMaxAdapter) {
        return applovinMaxAdapter.rewardedAd;
    }

    public static String getBannerAdId(ApplovinMaxAdapter applovinMaxAdapter) {
        return applovinMaxAdapter.bannerAdId;
    }

    public static MaxAdView getBannerAdView(ApplovinMaxAdapter applovinMaxAdapter) {
        return applovinMaxAdapter.bannerAdView;
    }

    /**
     * Returns the live map, not a copy, so changes made through it alter which callbacks the
     * listeners notify.
     */
    public static Map getListenersByType(ApplovinMaxAdapter applovinMaxAdapter) {
        return applovinMaxAdapter.listenersByType;
    }

}

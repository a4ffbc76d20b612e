/*
 * Routes ad work from the app to one ad platform adapter, chosen by name from a static map, and
 * adds event tracking and show-frequency limits around it. Each load call wraps the caller's
 * IAdLoadListener in an AdCallback that records every event through AdEventTracker before
 * forwarding it. registerListenerByAdType instead installs AdListenerAdapter objects, which also
 * clear pending requests and hand listener calls to AdTypes.post. A show call first checks
 * readiness: a ready ad goes through showAd, which enforces the per-type interval and count kept
 * in AdStrategyStore, and an unready one may be retried later through the cache or the Melvotor
 * adapter. initPlatform should run first, since it sets the active platform and the platformsReady
 * flag that gates those retries.
 */
package com.velberia.shiyou.melvotor.proxy;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.velberia.shiyou.melvotor.IAdLoadListener;
import com.velberia.shiyou.melvotor.IMelvoTorDelegatePublicListener;
import com.velberia.shiyou.melvotor.launcher.AdLauncher;

import java.util.HashMap;
import java.util.Map;

import ads.admob.MelvoTorAdapter;
import ads.admob.AdmobAdapter;
import ads.admob.ApplovinMaxAdapter;
import ads.admob.ShiyouAdapter;
import ads.admob.ToponAdapter;
import api.AdAdapter;
import api.AdCallback;
import api.AdDelegate;
import ad.cache.AdCache;
import fallback.DefaultAdapter;
import resource.AdResourceManager;
import app.ads.AdStrategyStore;
import melvotor.strategy.AdStrategyHelper;
import melvotor.tracking.AdEventTracker;
import melvotor.tracking.DebugLog;
import app.util.AdTypes;

/**
 * 逻辑分发处理
 */
public class AdClusterDelegate implements AdDelegate {
    public static final String TAG = "AdClusterDelegate";
    /**
     * default ad platform
     */
    public static final String defaultPlatform = DefaultAdapter.class.getSimpleName();
    /**
     * change to other platfrom if need
     */
    public String activePlatform = defaultPlatform;
    /**
     * allAdPlatform
     */
    public static final Map<String, AdAdapter> platforms = new HashMap<>();

    static {
        // The map is filled once at class load. Keys are the exact, case-sensitive names callers
        // pass to initPlatform. "Melvotor" holds the shared instance from getInstance, which
        // is the one getMelvotorPlatform returns.
        platforms.put(defaultPlatform, new DefaultAdapter());
        platforms.put("Admob", new AdmobAdapter());
        platforms.put("Applovin_MAX", new ApplovinMaxAdapter());
        platforms.put("Topon", new ToponAdapter());
        platforms.put("Melvotor", MelvoTorAdapter.getInstance());
        platforms.put("Shiyou", new ShiyouAdapter());
    }

    /**
     * Private, so the only instance comes from getInstance; the platform map is static and is
     * shared by every instance in any case.
     */
    private AdClusterDelegate() {
    }

    /**
     * The volatile modifier lets the unsynchronized first null check in getInstance see a fully
     * constructed object that another thread published.
     */
    public static volatile AdClusterDelegate instance = null;

    /**
     * Double-checked locking takes the lock only while instance is still null. The second check
     * inside the lock stops two threads that both passed the first check from each creating an
     * instance.
     */
    public static AdClusterDelegate getInstance() {
        if (instance == null) {
            synchronized (AdClusterDelegate.class) {
                if (instance == null)
                    instance = new AdClusterDelegate();
            }
        }
        return instance;
    }

    /**
     * activePlatform is assigned before currentPlatform() is called, so initialize reaches the
     * newly named adapter. A name with no map entry, such as "admob" in lower case, resolves to
     * DefaultAdapter, but activePlatform keeps "admob", so every later tracking event and log line
     * reports that raw name.
     */
    @Override
    public void initPlatform(Activity activity, String adPlatformName, String mediationAppId) {
        DebugLog.logFormattedDebug("[%s->%s->initThirdAdPlatform %s", TAG, adPlatformName, mediationAppId);
        activePlatform = adPlatformName;
        currentPlatform().initialize(activity, mediationAppId);
        // In the shown code platformsReady is only ever set to true, here. A later call that finds
        // an empty units map leaves an earlier true in place, and while the flag is still false,
        // isAdReadyWithDelay schedules no retry.
        if (!AdStrategyHelper.getInstance().getMelvoTorUnitsMap().isEmpty()) {
            platformsReady = true;
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        DebugLog.logFormattedDebug("[%s->%s->onDestroy", TAG, activePlatform);
        currentPlatform().onDestroy(activity);
        // Runs after the active adapter's onDestroy whichever platform is active; only the adapter
        // named by activePlatform is told of the destroy, and the other adapters in the map are
        // not.
        AdResourceManager.getInstance().release();
    }

    /**
     * Lifecycle calls reach only the adapter named by activePlatform at call time, so after a
     * platform switch the previously active adapter gets no pause or resume.
     */
    @Override
    public void onPause(Activity activity) {
        DebugLog.logFormattedDebug("[%s->%s->onPause", TAG, activePlatform);
        currentPlatform().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        DebugLog.logFormattedDebug("[%s->%s->onResume", TAG, activePlatform);
        currentPlatform().onResume(activity);
    }

    /**
     * Readiness comes solely from the active adapter. adId is not passed to it and only tags the
     * cache-check event.
     */
    @Override
    public boolean isAdReady(Activity activity, final String adType, String adId) {
        DebugLog.logFormattedDebug("[%s->%s isAdReady->%s", TAG, activePlatform, adType);
        boolean isReady = currentPlatform().isAdReady(activity, adType);
        AdEventTracker.onCacheCheck(isReady, adType, adId);
        return isReady;
    }

    public String rewardLoadTag = "loadRewardAd";

    /**
     * An empty or null id logs a watchdog event and returns without calling the listener, so the
     * caller gets no failure callback. Otherwise the request is tracked and handed to the active
     * adapter with a callback that tracks each event as "reward" and forwards it to the listener
     * when one was given.
     */
    @Override
    public void loadRewardAd(Activity activity, final String requestAdId, final IAdLoadListener adLoadListener, final String customMsg) {
        if (TextUtils.isEmpty(requestAdId)) {
            AdEventTracker.logWatchDog(rewardLoadTag, TAG + " loadRewardAd id cannot be empty");
            DebugLog.logFormattedDebug("[%s->AdClusterDelegate->loadRewardAd->id cannot be empty", TAG);
            return;
        }
        DebugLog.logFormattedDebug("[%s->%s->loadRewardAd->%s->%s", TAG, activePlatform, requestAdId, adLoadListener);
        AdEventTracker.onRequestAd("reward", requestAdId, activePlatform, customMsg);
        // The anonymous callback reads the activePlatform field when each event fires, not when
        // the load started. If initPlatform switches platforms before the ad loads, its events are
        // tracked under the new name.
        currentPlatform().loadRewardAd(activity, requestAdId, new AdCallback() {
            @Override
            public void onAdOpened(String adId) {
                AdEventTracker.onShowSuccess("reward", adId, activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdOpened();
                }
            }

            @Override
            public void onAdLeaveApplication(String adId) {
                AdEventTracker.onLeaveAppToAd("reward", adId, activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdLeaveApplication();
                }
            }

            @Override
            public void onUserEarnedReward(String adId) {
                AdEventTracker.onPlayComplete("reward", adId, activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onUserEarnedReward();
                }
            }

            @Override
            public void onAdClicked(String adId) {
                AdEventTracker.onClickAd("reward", adId, activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdClicked();
                }
            }

            // Impressions are forwarded but not tracked; for reward ads the show-success event is
            // recorded on onAdOpened instead.
            @Override
            public void onAdImpression(String adId) {
                if (adLoadListener != null) {
                    adLoadListener.onAdImpression();
                }
            }

            @Override
            public void onAdLoaded(String adId) {
                AdEventTracker.onLoadSuccess("reward", adId, activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdLoaded();
                }
            }

            @Override
            public void onAdClosed(String adId) {
                AdEventTracker.onAdClose("reward", adId, activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(String adId, String errorCode) {
                AdEventTracker.onLoadFailed("reward", adId, errorCode, activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdFailedToLoad(errorCode);
                }
            }

            // This callback carries no ad id, so the id from the request is used. adError + ""
            // turns a null error into the string "null" for tracking, while the listener still
            // gets the raw value.
            @Override
            public void onAdFailedToShow(String adError) {
                AdEventTracker.onShowFailed("reward", requestAdId, adError + "", activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdFailedToShow(adError);
                }
            }
        });
    }


    public String bannerLoadTag = "loadBannerAd";

    /**
     * Uses the same empty-id guard and tracking wrapper as loadRewardAd, with events tagged
     * "banner".
     */
    @Override
    public void loadBannerAd(Activity activity, final String requestAdId, final IAdLoadListener adLoadListener, final String customMsg) {
        if (TextUtils.isEmpty(requestAdId)) {
            AdEventTracker.logWatchDog(bannerLoadTag, TAG + " loadBannerAd id cannot be empty");
            DebugLog.logFormattedDebug("[%s->AdClusterDelegate->loadBannerAd->id cannot be empty", TAG);
            return;
        }
        DebugLog.logFormattedDebug("[%s->%s->loadBannerAd->%s->%s", TAG, activePlatform, requestAdId, adLoadListener);
        AdEventTracker.onRequestAd("banner", requestAdId, activePlatform, customMsg);
        currentPlatform().loadBannerAd(activity, requestAdId, new AdCallback() {
            @Override
            public void onAdOpened(String adId) {
                AdEventTracker.onClickAd("banner", adId, activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdOpened();
                }
            }

            @Override
            public void onAdLeaveApplication(String adId) {
                AdEventTracker.onLeaveAppToAd("banner", adId, activePlatform, customMsg);
            }

            @Override
            public void onAdClicked(String adId) {
                AdEventTracker.onClickAd("banner", adId, activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdClicked();
                }
            }

            @Override
            public void onAdImpression(String adId) {
                if (adLoadListener != null) {
                    adLoadListener.onAdImpression();
                }
            }

            @Override
            public void onAdLoaded(String adId) {
                AdEventTracker.onLoadSuccess("banner", adId, activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdLoaded();
                }
            }

            @Override
            public void onAdClosed(String adId) {
                AdEventTracker.onAdClose("banner", adId, activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(String adId, String errorCode) {
                AdEventTracker.onLoadFailed("banner", adId, errorCode, activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdFailedToLoad(errorCode);
                }
            }

            // The banner wrapper has nothing to track or forward for these two events, so the
            // listener is not told of them through this callback.
            @Override
            public void onUserEarnedReward(String adId) {

            }

            @Override
            public void onAdFailedToShow(String adError) {

            }
        });
    }

    public String interstitialLoadTag = "loadInterstitialAd";

    /**
     * Uses the same guard and wrapper as the reward load, tagged "interstitial". Show success is
     * tracked on onAdOpened, and show failures use requestAdId the same way the reward path does.
     */
    @Override
    public void loadInterstitialAd(Activity activity, final String requestAdId, final IAdLoadListener adLoadListener, final String customMsg) {
        if (TextUtils.isEmpty(requestAdId)) {
            AdEventTracker.logWatchDog(interstitialLoadTag, TAG + " loadInterstitialAd id cannot be empty");
            DebugLog.logFormattedDebug("[%s->AdClusterDelegate->loadInterstitialAd->id cannot be empty", TAG);
            return;
        }
        DebugLog.logFormattedDebug("[%s->%s->loadInterstitialAd->%s->%s", TAG, activePlatform, requestAdId, adLoadListener);
        AdEventTracker.onRequestAd("interstitial", requestAdId, activePlatform, customMsg);
        currentPlatform().loadInterstitialAd(activity, requestAdId, new AdCallback() {
            @Override
            public void onAdOpened(String adId) {
                AdEventTracker.onShowSuccess("interstitial", adId, activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdOpened();
                }
            }

            @Override
            public void onAdLeaveApplication(String adId) {
                AdEventTracker.onLeaveAppToAd("interstitial", adId, activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdLeaveApplication();
                }
            }

            @Override
            public void onAdClicked(String adId) {
                AdEventTracker.onClickAd("interstitial", adId, activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdClicked();
                }
            }

            @Override
            public void onAdImpression(String adId) {
                if (adLoadListener != null) {
                    adLoadListener.onAdImpression();
                }
            }

            @Override
            public void onAdLoaded(String adId) {
                AdEventTracker.onLoadSuccess("interstitial", adId, activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdLoaded();
                }
            }

            @Override
            public void onAdClosed(String adId) {
                AdEventTracker.onAdClose("interstitial", adId, activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdClosed();
                }
            }


            // Interstitials report no reward, so this callback does nothing.
            @Override
            public void onUserEarnedReward(String adId) {

            }

            @Override
            public void onAdFailedToShow(String adError) {
                AdEventTracker.onShowFailed("interstitial", requestAdId, adError + "", activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdFailedToShow(adError);
                }
            }

            @Override
            public void onAdFailedToLoad(String adId, String errorCode) {
                AdEventTracker.onLoadFailed("interstitial", adId, errorCode, activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdFailedToLoad(errorCode);
                }
            }
        });
    }

    public String nativeLoadTag = "loadNativeAd";

    /**
     * Unlike the other three loads, these parameters are not declared final. The anonymous
     * callback can still capture them because they are never reassigned, which makes them
     * effectively final.
     */
    @Override
    public void loadNativeAd(Activity activity, String requestAdId, IAdLoadListener adLoadListener, final String customMsg) {
        if (TextUtils.isEmpty(requestAdId)) {
            AdEventTracker.logWatchDog(nativeLoadTag, TAG + " loadNativeAd id cannot be empty");
            DebugLog.logFormattedDebug("[%s->AdClusterDelegate->loadNativeAd->id cannot be empty", TAG);
            return;
        }
        DebugLog.logFormattedDebug("[%s->%s->loadNativeAd->%s->%s", TAG, activePlatform, requestAdId, adLoadListener);
        AdEventTracker.onRequestAd("native", requestAdId, activePlatform, customMsg);
        currentPlatform().loadNativeAd(activity, requestAdId, new AdCallback() {
            @Override
            public void onAdOpened(String adId) {
                AdEventTracker.onClickAd("native", adId, activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdOpened();
                }
            }

            @Override
            public void onAdLeaveApplication(String adId) {
                AdEventTracker.onLeaveAppToAd("native", adId, activePlatform, customMsg);
            }

            @Override
            public void onAdClicked(String adId) {
                AdEventTracker.onClickAd("native", adId, activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdClicked();
                }
            }

            // For native ads the show-success event is tracked on impression rather than on open.
            @Override
            public void onAdImpression(String adId) {
                AdEventTracker.onShowSuccess("native", adId, activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdImpression();
                }
            }

            @Override
            public void onAdLoaded(String adId) {
                AdEventTracker.onLoadSuccess("native", adId, activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdLoaded();
                }
            }

            @Override
            public void onAdClosed(String adId) {
                AdEventTracker.onAdClose("native", adId, activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdClosed();
                }
            }

            @Override
            public void onAdFailedToLoad(String adId, String errorCode) {
                AdEventTracker.onLoadFailed("native", adId, errorCode, activePlatform, customMsg);
                if (adLoadListener != null) {
                    adLoadListener.onAdFailedToLoad(errorCode);
                }
            }

            @Override
            public void onUserEarnedReward(String adId) {

            }

            // Show failures are neither tracked nor forwarded by the native wrapper.
            @Override
            public void onAdFailedToShow(String adError) {

            }
        });
    }

    /**
     * Both registrations share one listener and customMsg. When the active platform and Melvotor
     * each raise events for this type, the listener can receive calls from either adapter.
     */
    @Override
    public void registerListenerByAdType(String adType, IAdLoadListener adLoadListener, String customMsg) {
        DebugLog.logFormattedDebug("[%s->%s registerListenerById->%s", TAG, activePlatform, adType);
        currentPlatform().registerListener(adType, new AdListenerAdapter(activePlatform, adType, adLoadListener, customMsg));
        // Strategy fallback shows go through the Melvotor adapter, so it gets its own listener
        // tagged "Melvotor" for tracking. When the active platform is Melvotor, both calls reach the
        // same adapter.
        getMelvotorPlatform().registerListener(adType, new AdListenerAdapter("Melvotor", adType, adLoadListener, customMsg));
    }

    /**
     * show ad
     */
    @Override
    public boolean showRewardAd(Activity activity, String customMsg) {
        DebugLog.logFormattedDebug("[%s->%s->showRewardAd->%s", TAG, activePlatform, "reward");
        // When the ad is not ready this returns false at once. The delayed strategy show, if one
        // is scheduled, runs later and its outcome never reaches this caller. Position 0 and a
        // null container are passed because reward ads use neither.
        if (isAdReadyWithDelay(activity, "reward", customMsg, () -> showRewardByStrategy(activity, customMsg))) {
            return showAd(activity, "reward", customMsg, 0, null);
        }
        return false;
    }

    @Override
    public boolean showInterstitialAd(Activity activity, String customMsg) {
        DebugLog.logFormattedDebug("[%s->%s->showInterstitialAd", TAG, activePlatform);
        // Interstitials also use no container or position, so the immediate show and the delayed
        // retry both pass defaults.
        if (isAdReadyWithDelay(activity, "interstitial", customMsg, () -> showInterstitialByStrategy(activity, customMsg))) {
            return showAd(activity, "interstitial", customMsg, 0, null);
        }
        return false;
    }

    @Override
    public boolean showNativeAd(Activity activity, ViewGroup adContainer, final String customMsg) {
        DebugLog.logFormattedDebug("[%s->%s->showNativeAd->%s", TAG, activePlatform, "native");
        // The container is passed to both the immediate show and the delayed retry, so either one
        // can place the ad in it.
        if (isAdReadyWithDelay(activity, "native", customMsg, () -> showNativeByStrategy(activity, customMsg, adContainer))) {
            return showAd(activity, "native", customMsg, 0, adContainer);
        }
        return false;
    }


    @Override
    public boolean showBannerAd(Activity activity, int position, ViewGroup adContainer, String customMsg) {
        DebugLog.logFormattedDebug("[%s->%s->showBannerAd->%s->%d", TAG, activePlatform, "banner", position);
        // Banner is the only type that forwards a real position, to both the immediate show and
        // the retry.
        if (isAdReadyWithDelay(activity, "banner", customMsg, () -> showBannerByStrategy(activity, customMsg, position, adContainer))) {
            return showAd(activity, "banner", customMsg, position, adContainer);
        }
        return false;
    }

    // when the ad is not ready yet, retries showing it through the strategy after the configured timeout
    public final boolean isAdReadyWithDelay(Activity activity, String adType, String adId, Runnable showRunnable) {
        // This check goes through isAdReady, so each show attempt also records a cache-check
        // event.
        boolean isReady = isAdReady(activity, adType, adId);
        DebugLog.logFormattedDebug("%s->isAdReadyWithDelay->isReady->%s ", TAG, isReady);
        // Nothing is scheduled unless the units map was non-empty at init; until then, showing an
        // unready ad just returns false. The runnable runs after the per-type show timeout and
        // takes the cache-or-Melvotor path, while this call still returns the readiness as checked
        // now.
        if (!isReady && platformsReady) {
            // The delay is looked up per ad type from AdStrategyHelper, so retries for different
            // types can fire after different waits.
            long showTimeOut = AdStrategyHelper.getInstance().getShowTimeOut(adType);
            AdTypes.postMessageDelayed(showRunnable, showTimeOut);
        }
        return isReady;
    }

    /**
     * is show in a right time?
     */
    public boolean isWithinShowLimit(String adType) {
        // A count of zero or less means nothing is recorded yet, so the show is allowed. Otherwise
        // an elapsed interval allows it outright, and the count is compared with the maximum only
        // inside the interval. Example with interval 60000 ms and max 3: two shows so far, the
        // last 10000 ms ago, gives 10000 < 60000, then 2 < 3, so allowed; once a third show is
        // recorded, the next try inside the interval gives 3 < 3, which is false.
        int showNum = getShowNum(adType);
        if (showNum > 0) {
            if (isConformTimeInterval(adType)) {
                return true;
            }
            return isConformShowNum(adType);
        } else {
            return true;
        }
    }

    /**
     * Resolved again on every call, so a change to activePlatform takes effect on the next call.
     */
    public final AdAdapter currentPlatform() {
        return getPlatformOrDefault(activePlatform);
    }

    public final AdAdapter getMelvotorPlatform() {
        return getPlatformOrDefault("Melvotor");
    }

    public final AdAdapter getPlatformOrDefault(@NonNull String adPlatform) {
        if (!TextUtils.isEmpty(adPlatform) && platforms.get(adPlatform) != null) {
            return platforms.get(adPlatform);
        }
        return platforms.get(defaultPlatform);
    }


    /**
     * Works like getPlatformOrDefault without the empty check. A null or empty name with no entry
     * in the map also yields DefaultAdapter, because HashMap.get returns null for it.
     */
    public AdAdapter getPlatform(final String adPlatform) {
        if (platforms.get(adPlatform) != null) {
            return platforms.get(adPlatform);
        }
        return platforms.get(defaultPlatform);
    }

    /**
     * save the show time and show num
     */
    public final void recordShowAdByAdType(String adType) {
        // A new window starts when the stored time equals 1000, when the count is 0, or when the
        // interval has elapsed: the time becomes now and the count becomes 1. Otherwise the count
        // grows by one. Example with interval 60000: last show at T with count 1; a show at T+5000
        // raises the count to 2, and a show at T+70000 resets the time to T+70000 and the count to
        // 1.
        if (AdStrategyStore.peekInstance().getAdTime(adType) == 1000 || AdStrategyStore.peekInstance().getAdNum(adType) == 0) {
            DebugLog.logFormattedDebug("[%s->show ad->recordShowAdByAdType->init show time and num", TAG);
            recordShowTime(adType);
            recordShowNum(adType);
        } else {
            if (isConformTimeInterval(adType)) {
                DebugLog.logFormattedDebug("[%s->show ad->recordShowAdByAdType->init show time and num", TAG);
                recordShowTime(adType);
                recordShowNum(adType);
            } else {
                addShowNumByAdType(adType);
            }
        }
    }

    /**
     * A positive count is incremented, so 2 becomes 3. Zero or a negative value is replaced by 1
     * through recordShowNum.
     */
    public final void addShowNumByAdType(String adType) {
        int currentShowNum = AdStrategyStore.peekInstance().getAdNum(adType);
        if (currentShowNum > 0) {
            currentShowNum = currentShowNum + 1;
            DebugLog.logFormattedDebug("[%s->show ad->addShowNumByAdType->adType -> %s ->currentShowNum = %d ", TAG, adType, currentShowNum);
            AdStrategyStore.peekInstance().saveAdNum(adType, currentShowNum);
        } else {
            recordShowNum(adType);
        }
    }

    /**
     * Compares elapsed milliseconds with the configured interval, inclusive. With interval 30000
     * and a last time of 100000, a current time of 130000 gives 30000 >= 30000, which is true. An
     * interval of 0 or less passes unless the stored time is ahead of the clock.
     */
    public final boolean isConformTimeInterval(String adType) {
        long lastTime = AdStrategyStore.peekInstance().getAdTime(adType);
        long currentTime = System.currentTimeMillis();
        long showInterval = AdStrategyHelper.getInstance().getShowInterval(adType);
        boolean conformed = false;
        DebugLog.logFormattedDebug("[%s->show ad->isConformTimeInterval->currentTime = %s ->lastTime = %s", TAG, currentTime + "", lastTime + "");
        if ((currentTime - lastTime) >= showInterval) {
            conformed = true;
        }
        return conformed;
    }

    /**
     * is conform to showNum
     */
    public final boolean isConformShowNum(String adType) {
        // The comparison is strict: with max 3, counts 0, 1 and 2 conform and 3 does not. A max of
        // 0 or below never conforms, so once a count exists only an elapsed interval can allow a
        // show.
        boolean isConform = false;
        int showMaxNum = AdStrategyHelper.getInstance().getShowMaxCount(adType);
        int currentShowNum = getShowNum(adType);
        DebugLog.logFormattedDebug("[%s->show ad->isConformShowNum->currentShowNum = %d ->showMaxNum = %d", TAG, currentShowNum, showMaxNum);
        if (currentShowNum < showMaxNum) {
            isConform = true;
        }
        return isConform;
    }

    /**
     * Always writes 1, starting a new count. It serves both a fresh window and an increment that
     * finds no positive count.
     */
    public final void recordShowNum(String adType) {
        AdStrategyStore.peekInstance().saveAdNum(adType, 1);
    }

    /**
     * Stores wall-clock time from System.currentTimeMillis. If the device clock moves back before
     * the stored time, the elapsed time is negative and the interval check fails until the clock
     * passes that time again.
     */
    public final void recordShowTime(String adType) {
        long currentTime = System.currentTimeMillis();
        AdStrategyStore.peekInstance().saveAdTime(currentTime, adType);
    }

    public final int getShowNum(String adType) {
        return AdStrategyStore.peekInstance().getAdNum(adType);
    }

    /**
     * The adId parameter receives the caller's customMsg and is used only for tracking.
     */
    public final boolean showAd(Activity activity, String adType, String adId, int position, ViewGroup adContainer) {
        DebugLog.logFormattedDebug("[%s->showAd", TAG);
        //we first need to check the strategy show time and num
        if (!isWithinShowLimit(adType)) {
            // A blocked show is tracked as not shown and nothing is recorded, so it does not raise
            // the count or move the stored time.
            AdEventTracker.onNotShow(adType, "", activePlatform, adId);
            DebugLog.logFormattedDebug("showAd->%s->show num had max ", adType);
            return false;
        }
        AdEventTracker.onShowAd(adType, "", activePlatform, adId);
        // Tracking and recording run before the adapter is asked to show, so a show that the
        // adapter then rejects still counts toward the interval and the maximum.
        recordShowAdByAdType(adType);
        // A switch on a null String throws NullPointerException, so adType must not be null. Only
        // the four literal names reach an adapter; any other value returns false.
        switch (adType) {
            case "banner":
                return currentPlatform().showBannerAd(activity, position, adContainer);
            case "interstitial":
                return currentPlatform().showInterstitialAd(activity);
            case "reward":
                return currentPlatform().showRewardAd(activity);
            case "native":
                return currentPlatform().showNativeAd(activity, adContainer);
            default:
                break;
        }
        return false;
    }

    /**
     * melvotor platform
     */
    public final void showMelvotorAd(Activity activity, String adType, String customMsg, int position, ViewGroup adContainer) {
        // This path skips the show-limit check and does not record the show. It only shows when
        // Melvotor reports the type ready, and an unknown type is tracked as not shown.
        DebugLog.logFormattedDebug("[%s->showMelvotorAd", TAG);
        // first we need to check the ad is  or not ready
        boolean isShow = false;
        // The adapter is used through the IMelvoTorDelegatePublicListener type, which AdAdapter
        // must extend for this assignment to compile without a cast. If "Melvotor" were missing
        // from the map, getPlatform would return DefaultAdapter here.
        IMelvoTorDelegatePublicListener melvoTorPlatform = getPlatform("Melvotor");
        if (melvoTorPlatform.isAdReady(activity, adType)) {
            switch (adType) {
                case "banner":
                    isShow = melvoTorPlatform.showBannerAd(activity, position, adContainer);
                    break;
                case "interstitial":
                    isShow = melvoTorPlatform.showInterstitialAd(activity);
                    break;
                case "reward":
                    isShow = melvoTorPlatform.showRewardAd(activity);
                    break;
                case "native":
                    isShow = melvoTorPlatform.showNativeAd(activity, adContainer);
                    break;
                default:
                    break;
            }
        }
        // The outcome is only tracked, under the fixed name "Melvotor". The method returns void,
        // so nothing reports the result to the caller.
        if (!isShow) {
            AdEventTracker.onNotShow(adType, "", "Melvotor", customMsg);
        } else {
            AdEventTracker.onShowAd(adType, "", "Melvotor", customMsg);
        }
        DebugLog.logFormattedDebug("%s->showAdworksAd->%s->isShow->%s", TAG, adType, isShow);
    }

    /**
     * if melvotor already init ready or not
     */
    public boolean platformsReady = false;


    /**
     * Callback built by registerListenerByAdType for one ad type. It keeps the platform name fixed
     * at construction, whereas the load-time wrappers read activePlatform when each event fires.
     * It hands every listener call to AdTypes.post instead of calling the listener inline.
     */
    public static class AdListenerAdapter implements AdCallback {
        public final String platform;
        public final String adType;
        public final IAdLoadListener listener;
        public final String customMsg;

        public AdListenerAdapter(String adPlatform, String adType, IAdLoadListener adLoadListener, String customMsg) {
            this.platform = adPlatform;
            this.adType = adType;
            this.listener = adLoadListener;
            this.customMsg = customMsg;
        }

        @Override
        public void onAdLoaded(String adId) {
            // Both load outcomes run the same cleanup for this type, AdTypes.cancel followed by
            // AdLauncher.removeAdRequest. Here it runs before tracking; in onAdFailedToLoad it
            // runs after.
            AdTypes.cancel(adType);
            AdLauncher.getInstance().removeAdRequest(adType);
            AdEventTracker.onLoadSuccess(adType, adId, platform, customMsg);
            if (listener != null) {
                AdTypes.post(() -> listener.onAdLoaded());
            }
        }

        @Override
        public void onAdFailedToLoad(String adId, String errMsg) {
            AdEventTracker.onLoadFailed(adType, adId, errMsg, platform, customMsg);
            AdTypes.cancel(adType);
            AdLauncher.getInstance().removeAdRequest(adType);
            if (listener != null) {
                AdTypes.post(() -> notifyAdFailedToLoad(errMsg));
            }
        }

        @Override
        public void onAdImpression(String adId) {
            // Banners skip the show-success event on both impression and open. For other types
            // each of these two callbacks records it once.
            if (!TextUtils.equals(adType, "banner")) {
                AdEventTracker.onShowSuccess(adType, adId, platform, customMsg);
            }
            if (listener != null) {
                AdTypes.post(() -> listener.onAdImpression());
            }
        }

        @Override
        public void onAdOpened(String adId) {
            if (!TextUtils.equals(adType, "banner")) {
                AdEventTracker.onShowSuccess(adType, adId, platform, customMsg);
            }
            if (listener != null) {
                AdTypes.post(() -> listener.onAdOpened());
            }
        }

        @Override
        public void onAdClosed(String adId) {
            AdEventTracker.onAdClose(adType, adId, platform, customMsg);
            if (listener != null) {
                AdTypes.post(() -> listener.onAdClosed());
            }
        }

        @Override
        public void onAdClicked(String adId) {
            AdEventTracker.onClickAd(adType, adId, platform, customMsg);
            if (listener != null) {
                AdTypes.post(() -> listener.onAdClicked());
            }
        }

        @Override
        public void onAdLeaveApplication(String adId) {
            AdEventTracker.onLeaveAppToAd(adType, adId, platform, customMsg);
            if (listener != null) {
                AdTypes.post(() -> listener.onAdLeaveApplication());
            }
        }

        @Override
        public void onAdFailedToShow(String adError) {
            // A show failure carries no ad id, so an empty id is tracked alongside the stringified
            // error.
            AdEventTracker.onShowFailed(adType, "", adError + "", platform, customMsg);
            if (listener != null) {
                AdTypes.post(() -> notifyAdFailedToShow(adError));
            }
        }

        @Override
        public void onUserEarnedReward(String adId) {
            // Tracked as "reward" whatever adType this adapter was built with.
            AdEventTracker.onPlayComplete("reward", adId, platform, customMsg);
            if (listener != null) {
                AdTypes.post(() -> listener.onUserEarnedReward());
            }
        }

        /**
         * Calls the listener with no null check. Within this class it is invoked only from posted
         * lambdas that are created after listener has been checked as non-null.
         */
        public final void notifyAdFailedToLoad(String error) {
            listener.onAdFailedToLoad(error);
        }

        public final void notifyAdFailedToShow(String error) {
            listener.onAdFailedToShow(error);
        }
    }

    /**
     * show ad through cache and strategy
     */
    public final void showRewardByStrategy(Activity activity, String customMsg) {
        // Each of these helpers fills in the arguments its type does not use (position 0 or a null
        // container) and delegates. The show methods schedule them as the runnables passed to
        // isAdReadyWithDelay.
        showAdByStrategy(activity, "reward", customMsg, 0, null);
    }

    public final void showNativeByStrategy(Activity activity, String customMsg, ViewGroup adContainer) {
        showAdByStrategy(activity, "native", customMsg, 0, adContainer);
    }

    public final void showBannerByStrategy(Activity activity, String customMsg, int position, ViewGroup adContainer) {
        showAdByStrategy(activity, "banner", customMsg, position, adContainer);
    }

    public final void showInterstitialByStrategy(Activity activity, String customMsg) {
        showAdByStrategy(activity, "interstitial", customMsg, 0, null);
    }

    public final void showAdByStrategy(Activity activity, String adType, String customMsg, int position, ViewGroup adContainer) {
        DebugLog.logFormattedDebug("[%s->showAdByStrategy %s", TAG, adType);
        // This is reached from the delayed retry. A cache hit shows through the current platform
        // with the normal limit check and record, and a miss falls back to Melvotor.
        if (AdCache.getInstance().checkCacheHit(adType, false)) {
            // A cache hit is still subject to isWithinShowLimit and records the show. The boolean
            // from showAd is dropped, since this runs from a delayed runnable with no caller to
            // receive it.
            showAd(activity, adType, customMsg, position, adContainer);
        } else {
            // A miss skips the show-limit check and depends only on the Melvotor adapter's own
            // readiness.
            showMelvotorAd(activity, adType, customMsg, position, adContainer);
        }
    }

}

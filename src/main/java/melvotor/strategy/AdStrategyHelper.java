/*
 * Holds the ad strategy parsed from a server response in one shared instance and answers
 * per-ad-type questions about timeouts, intervals, show limits and ad units from it. fetchStrategy
 * starts an asynchronous GET and hands the result to the caller's callback. convertToAdStrategy
 * parses strategy text, stores its Strategy and calls checkPolicyLegitimacy. That method rebuilds
 * the per-type unit maps, lets initAdUnits draw one platform, and resets cache counts that
 * disagree with AdCache. getShowMaxCount, getShowInterval, setUpRequestInterval and
 * resetCacheCount read currentStrategy without a null check, so a strategy must be converted
 * before they are called.
 */
package melvotor.strategy;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.google.android.gms.common.util.CollectionUtils;
import com.velberia.shiyou.melvotor.bean.AdPlatform;
import com.velberia.shiyou.melvotor.bean.AdStrategy;
import com.velberia.shiyou.melvotor.bean.AdUnits;
import com.velberia.shiyou.melvotor.bean.Cache;
import com.velberia.shiyou.melvotor.bean.Request;
import com.velberia.shiyou.melvotor.bean.Show;
import com.velberia.shiyou.melvotor.bean.Strategy;
import com.velberia.shiyou.melvotor.bean.TimeOut;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.cache.AdCache;
import melvotor.config.ApiUrls;
import melvotor.callback.IResponseCallBack;
import melvotor.tracking.AnalyticsTracker;
import melvotor.tracking.DebugLog;
import app.ads.AdStrategyParser;
import app.ads.HttpUtils;
import app.ads.WeightedRandom;

public class AdStrategyHelper {
  public static final String TAG = "AdStrategyHelper ";
  /**
   * Shared singleton created lazily by getInstance; all maps, the drawn platform and the strategy
   * live on it.
   */
  public static AdStrategyHelper instance;
  /**
   * Fallback show interval, returned by getShowInterval when no show entry matches.
   */
  public static final long DEFAULT_SHOW_INTERVAL = 0L;
  /**
   * Fallback request interval in milliseconds, used when setUpRequestInterval stored nothing for
   * the type.
   */
  public static final long PRELOAD_INTERVAL = 4000L;
  /**
   * Fallback request timeout in milliseconds, used by getTimeOut.
   */
  public static final long REQUEST_PROTECT = 90000L;
  public static final int MAX_SHOW_COUNT = 999;
  /**
   * Fallback show timeout in milliseconds, used by getShowTimeOut.
   */
  public static final long NETWORK_PROTECT = 1000L;
  /**
   * Units of the drawn platform grouped by ad type; checkPolicyLegitimacy clears and refills it.
   */
  public final Map<String, List<AdUnits>> adUnitsByType = new ConcurrentHashMap<>();
  /**
   * Request interval in milliseconds per ad type. setUpRequestInterval only overwrites entries and
   * nothing here clears them, so types dropped from a newer strategy keep their old value.
   */
  public final Map<String, Long> intervalByAdType = new ConcurrentHashMap<>();
  /**
   * Units of the platform named Melvotor grouped by ad type, filled whether or not any platform
   * wins the weighted draw.
   */
  public final Map<String, List<AdUnits>> melvoTorUnitsByType = new ConcurrentHashMap<>();
  /**
   * Platform chosen by the last initAdUnits call; null until the first draw.
   */
  public AdPlatform currentPlatform = null;
  public Strategy currentStrategy;

  public static AdStrategyHelper getInstance() {
    // The lock is taken only while instance is still null; the second check inside stops two
    // threads from both constructing an instance.
    if (instance == null) {
      synchronized (AdStrategyHelper.class) {
        if (instance == null) {
          instance = new AdStrategyHelper();
        }
      }
    }
    return instance;
  }

  // Maps an ad type name to its numeric code; unknown or null types give 9.
  public static int adTypeToCode(String type) {
    try {
      switch (type) {
        case "banner":
          return 0;
        case "reward":
          return 1;
        case "interstitial":
          return 2;
        case "native":
          return 3;
        default:
          return 9;
      }
    } catch (NullPointerException e) {
      return 9;
    }
  }

  /**
   * Show timeout in milliseconds: the matching timeout_sup entry's value times 1000, e.g. 3 gives
   * 3000; a zero value or no matching entry gives 1000.
   */
  public long getShowTimeOut(String adType) {
    if (currentStrategy == null) {
      DebugLog.logDebug("getShowTimeOut currentPlatformStrategy can't be empty");
      AnalyticsTracker.getInstance().logCrash("getShowTimeOut currentPlatformStrategy can't be empty");
      return NETWORK_PROTECT;
    }
    List<TimeOut> timeOutsup = currentStrategy.getTimeoutSup();
    if (CollectionUtils.isEmpty(timeOutsup)) {
      DebugLog.logDebug("getShowTimeOut timeOuts list can't be empty");
      AnalyticsTracker.getInstance().logCrash("getShowTimeOut request list can't be empty" + currentStrategy);
      return NETWORK_PROTECT;
    }
    for (TimeOut timeOut : timeOutsup) {
      if (TextUtils.equals(adType, timeOut.getAdType())) {
        // The cast widens to long before multiplying, so the product by 1000 is computed in long
        // arithmetic.
        return (timeOut.getTimeoutProtect() == 0) ? NETWORK_PROTECT : (long) timeOut.getTimeoutProtect() * 1000;
      }
    }
    return NETWORK_PROTECT;
  }

  /**
   * Stores each request entry's interval converted from seconds to milliseconds, e.g. 5 becomes
   * 5000. A later entry for the same ad type overwrites an earlier one.
   */
  public void setUpRequestInterval() {
    List<Request> requestList = currentStrategy.getRequest();
    if (CollectionUtils.isEmpty(requestList)) {
      DebugLog.logDebug("request list can't be empty");
      AnalyticsTracker.getInstance().logCrash("setUpRequestInterval request list can't be empty" + currentStrategy);
      return;
    }
    for (Request request : requestList) {
      long interval = request.getInterval() * 1000L;
      intervalByAdType.put(request.getAdType(), interval);
    }
  }

  /**
   * Returns the count of the first show entry whose type matches, or 999 when the list is empty or
   * nothing matches.
   */
  public int getShowMaxCount(String adType) {
    List<Show> shows = currentStrategy.getShow();
    if (CollectionUtils.isEmpty(shows)) {
      DebugLog.logDebug("show list can't be empty");
      AnalyticsTracker.getInstance().logCrash("getShowAdMaxMumByAdType show list can't be empty" + currentStrategy);
      return MAX_SHOW_COUNT;
    } else {
      for (Show show : shows) {
        if (show.getAdType().equals(adType)) {
          return show.getCount();
        }
      }
    }
    return MAX_SHOW_COUNT;
  }

  @NonNull
  public Map<String, List<AdUnits>> getAdUnitsMap() {
    // Returns the live map itself, so callers see the next rebuild by checkPolicyLegitimacy.
    return adUnitsByType;
  }

  public long getRequestInterval(String adType) {
    long interval = PRELOAD_INTERVAL;
    if (intervalByAdType.containsKey(adType)) {
      interval = intervalByAdType.get(adType);
    }
    return interval;
  }

  public Strategy getStrategy() {
    return currentStrategy;
  }

  @NonNull
  public Map<String, List<AdUnits>> getMelvoTorUnitsMap() {
    return melvoTorUnitsByType;
  }

  /**
   * Both maps are cleared first, so after each early return adUnitsByType is empty. When the
   * platform list is empty, initAdUnits is skipped and currentPlatform keeps its previous value.
   */
  public final void checkPolicyLegitimacy(@NonNull AdStrategy adStrategy) {

    adUnitsByType.clear();
    melvoTorUnitsByType.clear();
    List<AdPlatform> adPlatformList = adStrategy.getAdPlatformList();
    if (CollectionUtils.isEmpty(adPlatformList)) {
      DebugLog.logFormattedDebug("%s policyLegitimacyCheck adPlatformList can't be null", TAG);
      AnalyticsTracker.getInstance().logCrash("policyLegitimacyCheck adPlatformList can't be null");
      return;
    }
    initAdUnits(adPlatformList);
    if (currentPlatform == null) {
      DebugLog.logFormattedDebug("%s policyLegitimacyCheck adPlatform can't be null", TAG);
      AnalyticsTracker.getInstance().logCrash("policyLegitimacyCheck adPlatform can't be null");
      return;
    }
    List<AdUnits> adUnitList = currentPlatform.getAdUnits();
    if (CollectionUtils.isEmpty(adUnitList)) {
      DebugLog.logDebug("AdStrategyHelper policyLegitimacyCheck adUnit list can't be empty");
      AnalyticsTracker.getInstance().logCrash("policyLegitimacyCheck adUnit list can't be empty");
      return;
    }

    //将相同类型广告进行缓存   k-v填入
    for (AdUnits adUnit : adUnitList) {
      if (adUnitsByType.get(adUnit.getAdType()) == null) {
        List<AdUnits> list = new ArrayList<>();
        list.add(adUnit);
        adUnitsByType.put(adUnit.getAdType(), list);
      } else {
        adUnitsByType.get(adUnit.getAdType()).add(adUnit);
      }
    }
    //1.       预加载策略检查
    //1.1 广告平台个数检查
    if (adUnitsByType.get("banner") == null ||
      adUnitsByType.get("banner").size() != AdCache.getInstance().getCacheNum("banner")) {
      DebugLog.logDebug("AdStrategyHelper " + "[MelvoTor->policyLegitimacyCheck->" + "banner" + " Illegal strategy");
      resetCacheCount("banner");
    }
    if (adUnitsByType.get("interstitial") == null ||
      adUnitsByType.get("interstitial").size() != AdCache.getInstance().getCacheNum("interstitial")) {
      DebugLog.logDebug("AdStrategyHelper " + "[MelvoTor->policyLegitimacyCheck->" + "interstitial" + " Illegal strategy");
      resetCacheCount("interstitial");
    }
    if (adUnitsByType.get("native") == null ||
      adUnitsByType.get("native").size() != AdCache.getInstance().getCacheNum("native")) {
      DebugLog.logDebug("AdStrategyHelper " + "[MelvoTor->policyLegitimacyCheck->" + "native" + " Illegal strategy");
      resetCacheCount("native");
    }
    if (adUnitsByType.get("reward") == null ||
      adUnitsByType.get("reward").size() != AdCache.getInstance().getCacheNum("reward")) {
      DebugLog.logDebug("AdStrategyHelper " + "[MelvoTor->policyLegitimacyCheck->" + "reward" + " Illegal strategy");
      resetCacheCount("reward");
    }
  }

  public void fetchStrategy(String appId, IResponseCallBack responseCallBack) {
    // The app id is formatted into the URL. The call returns at once, and the result arrives later
    // through the callback.
    String url = String.format(ApiUrls.STRATEGY_URL_FORMAT, appId);
    HttpUtils.asyncGet(url, responseCallBack);

  }

  // Picks one platform weighted by priority; Melvotor units are kept in their own map.
  public final void initAdUnits(List<AdPlatform> adPlatforms) {
    DebugLog.logFormattedDebug("%s initAdUnits", TAG);
    // An empty list returns here without touching currentPlatform.
    if (CollectionUtils.isEmpty(adPlatforms)) {
      DebugLog.logFormattedDebug("%s initAdUnits platforms is empty", TAG);
      return;
    }
    List<Pair<AdPlatform, Double>> choices = new ArrayList<>();
    for (AdPlatform adPlatform : adPlatforms) {
      double priority = adPlatform.getPriority();
      // Melvotor never enters the weighted draw, whatever its priority. Other platforms take part
      // only with a priority above zero.
      if (priority > 0 && !"Melvotor".equals(adPlatform.getPlatformName())) {
        choices.add(new Pair<>(adPlatform, priority));
      } else if ("Melvotor".equals(adPlatform.getPlatformName())) {
        List<AdUnits> melvoTorUnits = adPlatform.getAdUnits();
        if (melvoTorUnits != null) {
          for (AdUnits melvoTorUnit : melvoTorUnits) {
            if (melvoTorUnitsByType.get(melvoTorUnit.getAdType()) == null) {
              List<AdUnits> list = new ArrayList<>();
              list.add(melvoTorUnit);
              melvoTorUnitsByType.put(melvoTorUnit.getAdType(), list);
            } else {
              // Units are appended, not replaced, so repeated calls without the clear in
              // checkPolicyLegitimacy would duplicate them.
              melvoTorUnitsByType.get(melvoTorUnit.getAdType()).add(melvoTorUnit);
            }
          }
        } else {
          DebugLog.logDebug("policyLegitimacyCheck melvoTorUnitList is null");
        }
      }
    }
    WeightedRandom<AdPlatform, Double> weightedRandom = new WeightedRandom<>(choices);
    // currentPlatform is replaced on every call that gets past the empty check.
    currentPlatform = weightedRandom.pickWeighted();
  }

  /**
   * Returns false only when parsing yields null; otherwise true, even when the legitimacy checks
   * log problems.
   */
  public boolean convertToAdStrategy(String response) {
    DebugLog.logDebug("AdStrategyHelper convert2NewAdStrategy->start");
    AdStrategy newAdStrategy = AdStrategyParser.parseAdStrategy(response);
    DebugLog.logFormattedDebug("AdStrategyHelper convert2NewAdStrategy->after adStrategy object [%s] ", newAdStrategy);
    if (newAdStrategy == null) {
      AnalyticsTracker.getInstance().logCrash("mAdStrategy is null [" + response);
      return false;
    } else {
      currentStrategy = newAdStrategy.getStrategy();
      if (currentStrategy != null) {
        checkPolicyLegitimacy(newAdStrategy);
      } else
      //保护机制：策略为空时使用默认的Strategy
      {
        // An empty Strategy keeps currentStrategy non-null. Getters that find its lists null or
        // empty then return their fallbacks.
        currentStrategy = new Strategy();
        AnalyticsTracker.getInstance().logCrash("illegal strategy, should not reacher here [ " + response);
        checkPolicyLegitimacy(newAdStrategy);
      }
    }
    return true;
  }


  /**
   * Returns the time limit of the first matching show entry as stored, with no unit conversion, or
   * 0 when the list is empty or nothing matches.
   */
  public long getShowInterval(String adType) {
    List<Show> shows = currentStrategy.getShow();
    if (CollectionUtils.isEmpty(shows)) {
      DebugLog.logDebug("show list can't be empty");
      AnalyticsTracker.getInstance().logCrash("getShowAdIntervalByAdType show list can't be empty" + currentStrategy);
      return DEFAULT_SHOW_INTERVAL;
    } else {
      for (Show show : shows) {
        if (show.getAdType().equals(adType)) {
          return show.getTimeLimit();
        }
      }
    }
    return DEFAULT_SHOW_INTERVAL;
  }

  /**
   * Sets the count of every cache entry of this type to AdCache.defaultCacheNum. The Cache objects
   * inside currentStrategy are changed in place, so later reads of getCache see the new count.
   */
  public final void resetCacheCount(String adType) {
    List<Cache> cacheList = currentStrategy.getCache();
    if (CollectionUtils.isEmpty(cacheList)) {
      DebugLog.logDebug("cache list can't be empty");
      AnalyticsTracker.getInstance().logCrash("setUpCacheNumByIllegalStrategy cache list can't be empty" + currentStrategy);
      return;
    }
    if (!CollectionUtils.isEmpty(cacheList)) {
      for (Cache cache : cacheList) {
        if (cache.getAdType().equals(adType)) {
          cache.setCount(AdCache.defaultCacheNum);
        }
      }
    }
  }

  @Nullable
  public AdPlatform getCurrentPlatform() {
    return currentPlatform;
  }

  /**
   * adType must not be null, since equals is called on it.
   */
  public boolean isBanner(final String adType) {
    return adType.equals("banner");
  }

  /**
   * Request timeout in milliseconds, worked like getShowTimeOut but from the timeout list, with
   * 90000 as the fallback for a null strategy, an empty list, a zero value or no match.
   */
  public long getTimeOut(String adType) {
    if (currentStrategy == null) {
      DebugLog.logDebug("currentPlatformStrategy can't be empty");
      AnalyticsTracker.getInstance().logCrash("getTimeOut currentPlatformStrategy can't be empty");
      return REQUEST_PROTECT;
    }
    List<TimeOut> timeOuts = currentStrategy.getTimeout();
    if (CollectionUtils.isEmpty(timeOuts)) {
      DebugLog.logDebug("timeOuts list can't be empty");
      AnalyticsTracker.getInstance().logCrash("getTimeOut request list can't be empty" + currentStrategy);
      return REQUEST_PROTECT;
    }
    for (TimeOut timeOut : timeOuts) {
      if (TextUtils.equals(adType, timeOut.getAdType())) {
        return (timeOut.getTimeoutProtect() == 0) ? REQUEST_PROTECT : (long) timeOut.getTimeoutProtect() * 1000;
      }
    }
    return REQUEST_PROTECT;
  }
}

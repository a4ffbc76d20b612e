/*
 * Keeps loaded ad objects per ad type so they can be handed out later and refilled when used. The
 * add methods wrap each ad in an AdHolder stamped with the current time. The get methods only peek
 * at the oldest entry. The remove methods drop it, and for the two id-keyed pools they also ask
 * AdLauncher to load replacements. How many ads a type should hold comes from the current
 * Strategy's Cache list through getCacheNum. All callers share the single instance from
 * getInstance.
 */
package ad.cache;

import androidx.annotation.Nullable;

import com.google.android.gms.common.util.CollectionUtils;
import com.velberia.shiyou.melvotor.bean.Cache;
import com.velberia.shiyou.melvotor.bean.Strategy;
import com.velberia.shiyou.melvotor.launcher.AdLauncher;
import holder.AdHolder;
import melvotor.strategy.AdStrategyHelper;
import melvotor.tracking.AdEventTracker;
import melvotor.tracking.AnalyticsTracker;
import melvotor.tracking.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds loaded ads in three pools keyed by ad type. adCacheMap and melvotorCacheMap map ad id to
 * holder, while clickCacheMap keeps a list. Every holder is stamped with its load time, and
 * "oldest" always means the smallest stamp.
 */
public class AdCache {

    /**
     * Set by getInstance, and every caller works on this one instance's pools.
     */
    public static AdCache sInstance;
    /**
     * Fallback size that getCacheNum returns when there is no strategy, the cache list is empty,
     * or no entry matches the ad type.
     */
    public static int defaultCacheNum = 1;
    /**
     * 缓存统一使用线程安全集合
     */
    public final Map<String, Map<String, AdHolder>> adCacheMap = new ConcurrentHashMap<>();
    /**
     * These entries carry no ad id, so adding the same ad twice gives two holders, and removal
     * works by position after sorting by load time.
     */
    public final Map<String, List<AdHolder>> clickCacheMap = new ConcurrentHashMap<>();

    /**
     * Second id-keyed pool, filled by addMelvotorAd and shrunk by removeMelvotorCache. Its refills
     * go through addMelvotorWorkerByScenes rather than loadAds.
     */
    public final Map<String, Map<String, AdHolder>> melvotorCacheMap = new ConcurrentHashMap<>();

    //返回缓存个数
    public int getCacheNum(String adType) {
        Strategy strategy = AdStrategyHelper.getInstance().getStrategy();
        // A missing strategy or an empty list is reported as a crash event but still answers with
        // defaultCacheNum instead of throwing.
        if (strategy == null) {
            DebugLog.logDebug("currentPlatformStrategy can't be empty");
            AnalyticsTracker.getInstance().logCrash("getCacheNumByAdType currentPlatformStrategy can't be empty");
            return defaultCacheNum;
        }
        List<Cache> cacheList = strategy.getCache();
        if (CollectionUtils.isEmpty(cacheList)) {
            DebugLog.logDebug("cache list can't be empty");
            AnalyticsTracker.getInstance().logCrash("getCacheNumByAdType cache list can't be empty");
            return defaultCacheNum;
        }

        // The first matching entry wins. For example, entries [banner:2, inter:3] give 3 for inter
        // and defaultCacheNum for any other type. A null adType never matches.
        for (Cache cache : cacheList) {
            if (cache.getAdType().equals(adType)) {
                DebugLog.logFormatted("getCacheNumByAdType->%s->  plan cache size is ->%d", adType, cache.getCount());
                return cache.getCount();
            }
        }
        DebugLog.logFormatted("getCacheNumByAdType->%s->  plan cache size is ->%d", adType, defaultCacheNum);
        return defaultCacheNum;

    }

    /**
     * The outer test skips the lock once the instance exists. The inner test stops two threads
     * that both saw null from each creating an instance.
     */
    public static AdCache getInstance() {
        if (sInstance == null) {
            synchronized (AdCache.class) {
                if (sInstance == null) {
                    sInstance = new AdCache();
                }
            }
        }
        return sInstance;
    }


    /**
     * Adding an adId that is already present replaces its holder and resets its load time, so that
     * ad becomes the newest entry instead of a duplicate.
     */
    public synchronized void addAd(String adType, String adId, Object ad) {
        DebugLog.logFormatted("add2Cache-> loaded [%s] adId ->%s", adType, adId);
        //wrap one layer
        AdHolder adHolder = new AdHolder();
        adHolder.setAd(ad);
        adHolder.setLoadTime(System.currentTimeMillis());
        // The get-then-put pair is only atomic because of the method's lock, which keeps two adds
        // for a new type from each creating a map with one overwriting the other.
        if (adCacheMap.get(adType) != null) {
            adCacheMap.get(adType).put(adId, adHolder);
        } else {
            Map<String, AdHolder> adMap = new ConcurrentHashMap<>();
            adMap.put(adId, adHolder);
            adCacheMap.put(adType, adMap);
        }
    }


    /**
     * Each call appends a new holder, even for an ad object already present. The list only shrinks
     * through removeClickAd or clearCache.
     */
    public synchronized void addClickAd(String adType, Object ad) {
        DebugLog.logFormatted("add2ClickCache-> loaded [%s] ", adType);
        //wrap one layer
        AdHolder adHolder = new AdHolder();
        adHolder.setAd(ad);
        adHolder.setLoadTime(System.currentTimeMillis());
        if (clickCacheMap.get(adType) != null) {
            clickCacheMap.get(adType).add(adHolder);
        } else {
            List<AdHolder> adMap = new ArrayList<>();
            adMap.add(adHolder);
            clickCacheMap.put(adType, adMap);
        }
    }

    @Nullable
    public Object getAdFromCache(String adType) {
        // Peeks only: the holder stays in adCacheMap until removeAdCache drops it, so repeated
        // calls return the same ad.
        DebugLog.logFormatted("getAdFromCache-> get[%s]Ad ", adType);
        return getAdFromMap(adCacheMap.get(adType), adType);
    }

    public synchronized Object getClickAd(String adType) {
        List<AdHolder> adHolders = clickCacheMap.get(adType);
        if (!CollectionUtils.isEmpty(adHolders)) {
            // Sorts the stored list itself, not a copy, oldest first. For example, stamps [300,
            // 100, 200] become [100, 200, 300] and the ad stamped 100 is returned. removeClickAd
            // sorts the same way, so it drops this entry.
            Collections.sort(adHolders, new Comparator<AdHolder>() {
                @Override
                public int compare(AdHolder o1, AdHolder o2) {
                    return Long.compare(o1.getLoadTime(), o2.getLoadTime());
                }
            });
            DebugLog.logFormatted("getAdFromCache-> get[%s]click0Ad", adType);
            return adHolders.get(0).getAd();
        }

        return null;
    }

    public synchronized void removeClickAd(String adType) {
        List<AdHolder> adHolders = clickCacheMap.get(adType);
        if (!CollectionUtils.isEmpty(adHolders)) {
            Collections.sort(adHolders, new Comparator<AdHolder>() {
                @Override
                public int compare(AdHolder o1, AdHolder o2) {
                    return Long.compare(o1.getLoadTime(), o2.getLoadTime());
                }
            });
            DebugLog.logFormatted("getAdFromCache-> remove[%s]]click0Ad", adType);
            // If this empties the list, the empty list stays mapped to adType and addClickAd
            // appends to it later.
            adHolders.remove(adHolders.get(0));
        }
    }

    @Nullable
    public Object getMelvotorAdFromCache(String adType) {
        // Peeks only, like getAdFromCache; removeMelvotorCache is what drops the entry.
        DebugLog.logFormatted("getMelvotorAdFromCache-> get[%s]Ad ", adType);
        return getAdFromMap(melvotorCacheMap.get(adType), adType);
    }

    @Nullable
    public final Object getAdFromMap(Map<String, AdHolder> adMap, String adType) {
        // With two or more entries, a copy is sorted so the map itself is untouched. For example,
        // stamps {a:500, b:200, c:900} yield b. A single entry skips the sort. A null or empty map
        // returns null and sends no tracking event.
        if (adMap != null && adMap.size() > 1) {
            List<Map.Entry<String, AdHolder>> adList = new ArrayList<>(adMap.entrySet());
            Collections.sort(adList, new Comparator<Map.Entry<String, AdHolder>>() {
                @Override
                public int compare(Map.Entry<String, AdHolder> o1, Map.Entry<String, AdHolder> o2) {
                    return Long.compare(o1.getValue().getLoadTime(), o2.getValue().getLoadTime());
                }
            });
            DebugLog.logFormatted("getAdFromMap-> get[%s]Ad adId ->%s", adType, adList.get(0).getKey());
            // The cache-get event fires on every pick, even though nothing is removed here.
            AdEventTracker.onGetAdCache(adType, adList.get(0).getKey(), "", "");
            return adList.get(0).getValue().getAd();
        } else if (adMap != null && adMap.size() == 1) {
            // getFirstAdId and getFirstAd each open their own iterator; with exactly one entry,
            // both reach the same key and holder.
            DebugLog.logFormatted("getAdFromMap-> get[%s]Ad adId ->%s", adType, getFirstAdId(adMap));
            AdEventTracker.onGetAdCache(adType, getFirstAdId(adMap), "", "");
            return getFirstAd(adMap);
        } else {
            return null;
        }
    }

    /**
     * Returns the first key in the map's iteration order, or null for an empty map. A null map
     * throws NullPointerException.
     */
    public final String getFirstAdId(Map<String, AdHolder> adMap) {
        Iterator<String> iterator = adMap.keySet().iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return null;
    }

    /**
     * Same walk as getFirstAdId, but returns the unwrapped ad. In this class it is only called
     * when the map holds one entry, so iteration order does not matter.
     */
    public final Object getFirstAd(Map<String, AdHolder> adMap) {
        Iterator<AdHolder> iterator = adMap.values().iterator();
        if (iterator.hasNext()) {
            return iterator.next().getAd();
        }
        return null;
    }

    /**
     * Mirrors addAd for melvotorCacheMap, with the same replace-on-duplicate-id rule and the same
     * lock.
     */
    public synchronized void addMelvotorAd(String adType, String adId, Object ad) {
        DebugLog.logFormatted("addMelvotor2Cache-> loaded [%s] adId ->%s", adType, adId);
        //wrap one layer
        AdHolder adHolder = new AdHolder();
        adHolder.setAd(ad);
        adHolder.setLoadTime(System.currentTimeMillis());
        if (melvotorCacheMap.get(adType) != null) {
            melvotorCacheMap.get(adType).put(adId, adHolder);
        } else {
            Map<String, AdHolder> adMap = new ConcurrentHashMap<>();
            adMap.put(adId, adHolder);
            melvotorCacheMap.put(adType, adMap);
        }
    }

    /**
     * 是否在缓存池中
     */
    public boolean isAdCached(String adType, String adId) {
        // Returns false for a type that was never added. A type whose map was emptied by removals
        // still has a map, so the id lookup decides.
        Map<String, AdHolder> map = adCacheMap.get(adType);
        if (map == null) {
            return false;
        }
        return map.get(adId) != null;
    }

    /**
     * 缓存个数是否低于限定
     */
    public boolean isCacheBelowLimit(String adType) {
        // An unknown type counts as below the limit. Otherwise, with a plan count of 3, two cached
        // ads give true and three give false.
        Map<String, AdHolder> map = adCacheMap.get(adType);
        if (map == null) {
            return true;
        } else {
            DebugLog.logFormatted("isLoadAdByCheckCacheNum-->%s> current cache size is ->%d", adType, map.size());
            return map.size() < getCacheNum(adType);
        }
    }

    /**
     * The placement string is used as the ad-type key. A miss always logs both events but only
     * starts a load when auto is set, and it returns false either way.
     */
    public boolean checkCacheHit(String placement, boolean auto) {
        Map<String, AdHolder> map = adCacheMap.get(placement);
        if (map != null && map.size() > 0) {
            AdEventTracker.logCacheInfo("cacheHit", placement);
            return true;
        } else {
            AdEventTracker.logCacheInfo("cacheMiss", placement);
            AdEventTracker.logPreloadTiming("preFetchWhenCacheMiss", placement);
            if (auto) {
                AdLauncher.getInstance().loadAds(false, placement);
            }
            return false;
        }

    }


    public boolean isMelvotorCached(String adType, String adId) {
        Map<String, AdHolder> map = melvotorCacheMap.get(adType);
        if (map == null) {
            return false;
        }
        return map.get(adId) != null;
    }

    /**
     * Same as checkCacheHit, but for melvotorCacheMap, refilling through
     * addMelvotorWorkerByScenes.
     */
    public boolean checkMelvotorCacheHit(String placement, boolean auto) {
        Map<String, AdHolder> map = melvotorCacheMap.get(placement);
        if (map != null && map.size() > 0) {
            AdEventTracker.logCacheInfo("cacheHit", placement);
            return true;
        } else {
            AdEventTracker.logCacheInfo("cacheMiss", placement);
            AdEventTracker.logPreloadTiming("preFetchWhenCacheMiss", placement);
            if (auto) {
                AdLauncher.getInstance().addMelvotorWorkerByScenes(placement);
            }
            return false;
        }
    }

    /**
     * The reload is requested even when the map was null or empty and nothing was removed.
     */
    public void removeAdCache(String adType) {
        Map<String, AdHolder> adMap = adCacheMap.get(adType);
        removeOldestAd(adMap, adType);
        //pre load ad when some ads removed
        AdLauncher.getInstance().loadAds(false, adType);
        AdEventTracker.logPreloadTiming("preFetchWhenCacheRemoved", adType);
    }

    /**
     * Like removeAdCache: a refill worker is added whether or not an entry was actually removed.
     */
    public void removeMelvotorCache(String adType) {
        DebugLog.logFormatted("removeAdwokrsCache %s", adType);
        Map<String, AdHolder> adMap = melvotorCacheMap.get(adType);
        removeOldestAd(adMap, adType);
        //pre load ad when some ads removed
        AdLauncher.getInstance().addMelvotorWorkerByScenes(adType);
        AdEventTracker.logPreloadTiming("preFetchWhenCacheRemoved", adType);
    }

    /**
     * Sorts a copy of the entries, so the map changes only by the single remove by key. For
     * example, stamps {x:40, y:10} remove y. A null or empty map does nothing.
     */
    public final void removeOldestAd(Map<String, AdHolder> adMap, String adType) {
        if (adMap != null && adMap.size() > 0) {
            List<Map.Entry<String, AdHolder>> adList = new ArrayList<>(adMap.entrySet());
            Collections.sort(adList, new Comparator<Map.Entry<String, AdHolder>>() {
                @Override
                public int compare(Map.Entry<String, AdHolder> o1, Map.Entry<String, AdHolder> o2) {
                    return Long.compare(o1.getValue().getLoadTime(), o2.getValue().getLoadTime());
                }
            });
            DebugLog.logFormatted("removeCacheFromMap-> remove[%s]]Ad adId ->%s", adType, adList.get(0).getKey());
            adMap.remove(adList.get(0).getKey());
        }
    }

    /**
     * Empties all three pools but keeps sInstance; later adds recreate the per-type maps and lists
     * on demand.
     */
    public void clearCache() {
        DebugLog.logDebug("AdCache->clearCache");
        adCacheMap.clear();
        clickCacheMap.clear();
        melvotorCacheMap.clear();
    }
}

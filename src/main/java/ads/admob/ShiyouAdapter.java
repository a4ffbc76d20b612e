package ads.admob;

import android.app.Activity;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import ad.cache.AdCache;
import api.AdCallback;

/**
 * Caching, readiness and clearing all go through AdCache.getInstance(). ToponAdapter uses the same
 * instance and the same type strings.
 */
public class ShiyouAdapter extends BaseAdAdapter {
    /**
     * The map which holds the list of listeners which will receive ad callbacks.
     */
    public final Map<String, Set<AdCallback>> adCacheMap = new ConcurrentHashMap<>();

    /**
     * Check the ad readiness.
     *
     * @param adType the ad type
     * @return true if the ad type is ready, false otherwise
     */
    @Override
    public boolean isAdReady(Activity activity, String adType) {
        // Readiness comes from the cache only, so the activity argument is not used.
        return AdCache.getInstance().checkCacheHit(adType, true);
    }

    /**
     * Clear the cached ad.
     *
     * @param adType the ad type
     */
    @Override
    public void clearAd(String adType) {
        // Removes the shared cache entry for this type, whichever adapter stored it.
        AdCache.getInstance().removeAdCache(adType);
    }

    /**
     * Get the cached ad object based on ad type.
     *
     * @param adType the ad type
     */
    @Override
    public Object getCachedAd(String adType) {
        return AdCache.getInstance().getAdFromCache(adType);
    }

    /**
     * Cache ad object based on its type
     *
     * @param adType the ad type
     * @param adId   the ad ID
     * @param object the ad object
     */
    @Override
    public void cacheAd(String adType, String adId, Object object) {
        // Stores the ad under its type key in the shared AdCache.
        AdCache.getInstance().addAd(adType, adId, object);
    }

    /**
     * Get the ad network brand name.
     *
     * @return the ad network name
     */
    @Override
    public String getPlatformName() {
        return "Shiyou";
    }

}

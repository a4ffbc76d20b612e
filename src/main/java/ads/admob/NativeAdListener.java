/*
 * Relays events from the native AdLoader to the callbacks registered under "native". A successful
 * load is handled by NativeLoadedListener; this class covers failure, clicks, impressions, and
 * open and close events. After an impression it removes the native ad from AdCache, so
 * showNativeAd stops reusing it.
 */
package ads.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.Set;

import api.AdCallback;
import ad.cache.AdCache;
import melvotor.tracking.DebugLog;

public class NativeAdListener extends AdListener {

    public final AdmobAdapter adapter;

    public NativeAdListener(AdmobAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Forwards with an empty id to each non-null callback; a null or empty set ends the call
     * early.
     */
    public void onLeftApplication() {
        DebugLog.logDebug("[AdmobAdapter->loadNativeAd->onAdLeftApplication");
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("native");
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        for (AdCallback listener : listeners) {
            if (listener != null) {
                listener.onAdLeaveApplication("");
            }
        }
    }

    @Override
    public void onAdClicked() {
        DebugLog.logDebug("[AdmobAdapter->loadNativeAd->onAdClicked");
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("native");
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        for (AdCallback listener : listeners) {
            if (listener != null) {
                listener.onAdClicked("");
            }
        }
    }

    @Override
    public void onAdClosed() {
        DebugLog.logDebug("[AdmobAdapter->loadNativeAd->onAdClosed");
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("native");
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        for (AdCallback listener : listeners) {
            if (listener != null) {
                listener.onAdClosed("");
            }
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Failure is reported with the current native id and the error's full cause chain; nothing
        // is cached.
        final String errorMsg = AdmobAdapter.describeLoadError(adapter, loadAdError);
        DebugLog.logFormattedDebug("[AdmobAdapter->loadNativeAd->onAdFailedToLoad->adId->%s->errorCode=%s",
                AdmobAdapter.getNativeAdId(adapter), errorMsg);
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("native");
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        for (AdCallback listener : listeners) {
            if (listener != null) {
                listener.onAdFailedToLoad(AdmobAdapter.getNativeAdId(adapter), errorMsg);
            }
        }
    }

    @Override
    public void onAdImpression() {
        DebugLog.logDebug("[AdmobAdapter->loadNativeAd->onAdImpression");
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("native");
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        for (AdCallback listener : listeners) {
            if (listener != null) {
                listener.onAdImpression("");
            }
        }
        // Removal comes after the notifications and is skipped by the early return when no
        // callback is registered, in which case the ad stays cached.
        AdCache.getInstance().removeAdCache("native");
    }

    @Override
    public void onAdOpened() {
        DebugLog.logDebug("[AdmobAdapter->loadNativeAd->onAdOpened");
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("native");
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        for (AdCallback listener : listeners) {
            if (listener != null) {
                listener.onAdOpened("");
            }
        }
    }
}

/*
 * Called by the AdLoader with each loaded native ad. It stores the ad in AdCache under "native"
 * with the adapter's current native id, then tells the registered callbacks, passing that id.
 */
package ads.admob;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.Set;

import api.AdCallback;
import ad.cache.AdCache;
import melvotor.tracking.DebugLog;

public class NativeLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final AdmobAdapter adapter;

    public NativeLoadedListener(AdmobAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
        // Cached first, so a listener may call showNativeAd while it is being notified.
        AdCache.getInstance().addAd("native", AdmobAdapter.getNativeAdId(adapter), nativeAd);
        DebugLog.logFormattedDebug("[AdmobAdapter->loadNativeAd->onAdLoaded->adId->%s",
                AdmobAdapter.getNativeAdId(adapter));
        final Set<AdCallback> listeners = AdmobAdapter.getListenersByType(adapter).get("native");
        if (CollectionUtils.isEmpty(listeners)) {
            return;
        }
        for (AdCallback listener : listeners) {
            if (listener != null) {
                listener.onAdLoaded(AdmobAdapter.getNativeAdId(adapter));
            }
        }
    }
}

package fallback;

import android.app.Activity;
import android.view.ViewGroup;

import api.AdAdapter;
import api.AdCallback;
import melvotor.tracking.DebugLog;

/**
 * Stands for "no platform": nothing loads, nothing is ready, nothing shows.
 */
public class DefaultAdapter implements AdAdapter {
    public static final String NO_PLATFORM = "no ad platform";

    @Override
    public void initialize(Activity activity, String appId) {
        DebugLog.logDebug("[DefaultAdapter->initialize");
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void registerListener(String adType, AdCallback listener) {
    }

    @Override
    public void loadBannerAd(Activity activity, String adId, AdCallback listener) {
        fail(adId, listener);
    }

    @Override
    public void loadInterstitialAd(Activity activity, String adId, AdCallback listener) {
        fail(adId, listener);
    }

    @Override
    public void loadRewardAd(Activity activity, String adId, AdCallback listener) {
        fail(adId, listener);
    }

    @Override
    public void loadNativeAd(Activity activity, String adId, AdCallback listener) {
        fail(adId, listener);
    }

    private void fail(String adId, AdCallback listener) {
        if (listener != null) listener.onAdFailedToLoad(adId, NO_PLATFORM);
    }

    @Override
    public boolean isAdReady(Activity activity, String adType) {
        return false;
    }

    @Override
    public boolean showBannerAd(Activity activity, int position, ViewGroup container) {
        return false;
    }

    @Override
    public boolean showInterstitialAd(Activity activity) {
        return false;
    }

    @Override
    public boolean showRewardAd(Activity activity) {
        return false;
    }

    @Override
    public boolean showNativeAd(Activity activity, ViewGroup container) {
        return false;
    }
}

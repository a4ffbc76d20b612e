package ads.admob;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import api.AdAdapter;
import api.AdCallback;

/**
 * An adapter over ads that are already in a cache: a load succeeds when the cache holds an ad
 * of the type, a show takes it out. Views (banner, native) are put in the container; other ads
 * can't be shown by this base and report a show failure.
 */
public abstract class BaseAdAdapter implements AdAdapter {
    public final Map<String, AdCallback> listeners = new ConcurrentHashMap<>();

    public abstract void clearAd(String adType);

    public abstract Object getCachedAd(String adType);

    public abstract void cacheAd(String adType, String adId, Object object);

    public abstract String getPlatformName();

    @Override
    public void initialize(Activity activity, String appId) {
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
        listeners.put(adType, listener);
    }

    /** The load's result goes to its own callback; the registered listener keeps the show events. */
    public void load(Activity activity, String adType, String adId, AdCallback listener) {
        if (getCachedAd(adType) != null) {
            listener.onAdLoaded(adId);
        } else {
            listener.onAdFailedToLoad(adId, getPlatformName() + " has no " + adType + " ad");
        }
    }

    @Override
    public void loadBannerAd(Activity activity, String adId, AdCallback listener) {
        load(activity, "banner", adId, listener);
    }

    @Override
    public void loadInterstitialAd(Activity activity, String adId, AdCallback listener) {
        load(activity, "interstitial", adId, listener);
    }

    @Override
    public void loadRewardAd(Activity activity, String adId, AdCallback listener) {
        load(activity, "reward", adId, listener);
    }

    @Override
    public void loadNativeAd(Activity activity, String adId, AdCallback listener) {
        load(activity, "native", adId, listener);
    }

    public boolean showView(Activity activity, String adType, int gravity, ViewGroup container) {
        Object ad = getCachedAd(adType);
        if (!(ad instanceof View)) {
            return showFailed(adType);
        }
        clearAd(adType);
        if (container == null) {
            container = new FrameLayout(activity);
            activity.addContentView(container, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity));
        }
        View view = (View) ad;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view);
        AdCallback listener = listeners.get(adType);
        if (listener != null) listener.onAdImpression("");
        return true;
    }

    public boolean showFailed(String adType) {
        AdCallback listener = listeners.get(adType);
        if (listener != null) listener.onAdFailedToShow(getPlatformName() + " cannot show " + adType);
        return false;
    }

    @Override
    public boolean showBannerAd(Activity activity, int position, ViewGroup container) {
        return showView(activity, "banner", position, container);
    }

    @Override
    public boolean showNativeAd(Activity activity, ViewGroup container) {
        return showView(activity, "native", 0, container);
    }

    @Override
    public boolean showInterstitialAd(Activity activity) {
        return showFailed("interstitial");
    }

    @Override
    public boolean showRewardAd(Activity activity) {
        return showFailed("reward");
    }
}

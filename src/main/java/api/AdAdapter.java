package api;

import android.app.Activity;

import com.velberia.shiyou.melvotor.IMelvoTorDelegatePublicListener;

/**
 * One ad network behind AdClusterDelegate: loads put ads in the cache, shows take them out.
 */
public interface AdAdapter extends IMelvoTorDelegatePublicListener {
    void initialize(Activity activity, String appId);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onDestroy(Activity activity);

    void registerListener(String adType, AdCallback listener);

    void loadBannerAd(Activity activity, String adId, AdCallback listener);

    void loadInterstitialAd(Activity activity, String adId, AdCallback listener);

    void loadRewardAd(Activity activity, String adId, AdCallback listener);

    void loadNativeAd(Activity activity, String adId, AdCallback listener);
}

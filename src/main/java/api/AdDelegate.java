package api;

import android.app.Activity;
import android.view.ViewGroup;

import com.velberia.shiyou.melvotor.IAdLoadListener;

/**
 * What MelvoTor asks of the ad cluster: the platform's lifecycle, loads, listeners and shows.
 */
public interface AdDelegate {
    void initPlatform(Activity activity, String adPlatformName, String mediationAppId);

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    boolean isAdReady(Activity activity, String adType, String adId);

    void loadRewardAd(Activity activity, String adId, IAdLoadListener listener, String customMsg);

    void loadBannerAd(Activity activity, String adId, IAdLoadListener listener, String customMsg);

    void loadInterstitialAd(Activity activity, String adId, IAdLoadListener listener, String customMsg);

    void loadNativeAd(Activity activity, String adId, IAdLoadListener listener, String customMsg);

    void registerListenerByAdType(String adType, IAdLoadListener listener, String customMsg);

    boolean showRewardAd(Activity activity, String customMsg);

    boolean showInterstitialAd(Activity activity, String customMsg);

    boolean showNativeAd(Activity activity, ViewGroup adContainer, String customMsg);

    boolean showBannerAd(Activity activity, int position, ViewGroup adContainer, String customMsg);
}

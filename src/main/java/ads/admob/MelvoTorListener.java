package ads.admob;

/**
 * Callbacks that MelvoTorAdapter fans out to the AdCallback set registered for each ad type.
 */
public interface MelvoTorListener {
    /**
     * 广告打开
     */
    void onAdShown(String adType, String adId);

    /**
     * 广告关闭
     */
    void onAdClosed(String adType, String adId);

    /**
     * 广告点击
     */
    void onAdClicked(String adType, String adId);

    /**
     * 广告奖励发放
     */
    void onAdRewarded(String adId);

    /**
     * 显示广告失败
     */
    void onAdError(String errorMsg);
}

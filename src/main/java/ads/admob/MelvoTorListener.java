package ads.admob;

/**
 * Callbacks that MelvoTorAdapter fans out to the AdCallback set registered for each ad type.
 */
public interface MelvoTorListener {
    /**
     * 广告打开
     */
    void onMelvoTorAdOpen(String adType, String adId);

    /**
     * 广告关闭
     */
    void onMelvoTorAdClose(String adType, String adId);

    /**
     * 广告点击
     */
    void onMelvoTorAdClick(String adType, String adId);

    /**
     * 广告奖励发放
     */
    void onMelvoTorAdUserEarnedReward(String adId);

    /**
     * 显示广告失败
     */
    void onMelvoTorAdFailedToShow(String errorMsg);
}

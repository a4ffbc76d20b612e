package api;

/**
 * The events an ad adapter reports for one ad type; adId is the unit the event belongs to.
 */
public interface AdCallback {
    void onAdLoaded(String adId);

    void onAdFailedToLoad(String adId, String errorMsg);

    void onAdOpened(String adId);

    void onAdClosed(String adId);

    void onAdImpression(String adId);

    void onAdClicked(String adId);

    void onAdLeaveApplication(String adId);

    void onAdFailedToShow(String errorMsg);

    void onUserEarnedReward(String adId);
}

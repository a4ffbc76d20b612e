package com.velberia.shiyou.melvotor;

/**
 * The ad events the game side listens to.
 */
public interface IAdLoadListener {
    void onAdLoaded();

    void onAdOpened();

    void onAdClicked();

    void onUserEarnedReward();

    void onAdClosed();

    void onAdFailedToLoad(String errorMsg);

    void onAdFailedToShow(String errorMsg);

    void onAdImpression();

    void onAdLeaveApplication();
}

/*
 * A callback for events on a shown ad: whether it showed or failed, clicks, rewards, closing, and
 * leaving the activity. Each event is keyed by ad id.
 */
package com.velberia.shiyou.omnisdk.core.callback.inner

@Deprecated("This class is deprecated. Use AdStatusListener instead.", ReplaceWith("AdStatusListener"))
interface AdShowCallback {
    fun onShownSucceed(adId: String, scene: String)
    fun onShowFailed(adId: String, error: Pair<Int, String>)
    fun onClosed(adId: String, scene: String)
    fun onHaveRewarded(adId: String, scene: String, reward: String)
    fun onClicked(adId: String, scene: String)
    fun onLeaveActivity(adId: String, scene: String)
}

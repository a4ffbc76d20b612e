/*
 * Follows a shown ad by its type string; onShowFailed gets a code-message pair, and the rest get
 * the ad source.
 */
package com.velberia.shiyou.omnisdk.api.callback

interface AdShowCallback {

    fun onShownSucceed(type: String, adSource: String)

    fun onShowFailed(type: String, errorMsg: Pair<Int, String>)

    fun onClosed(type: String, adSource: String)

    /**
     * 激励视频广告完成播放回调
     */
    fun onHaveRewarded(type: String, adSource: String, resultMsg: String)

    /**
     * 广告的点击回调
     */
    fun onClicked(type: String, adSource: String)

    /**
     * 提示用户点击广告时会离开应用的回调
     */
    fun onLeaveActivity(type: String, adSource: String)

}

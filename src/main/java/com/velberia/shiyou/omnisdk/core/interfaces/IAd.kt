/*
 * Ad contract split by format. Banner, interstitial and reward each have a load, a readiness check
 * and a show method, and IAds is named as the replacement.
 */
package com.velberia.shiyou.omnisdk.core.interfaces

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.velberia.shiyou.omnisdk.core.callback.inner.AdLoadCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.AdShowCallback

@Deprecated(
    "This class is deprecated. Use IAds instead.",
    ReplaceWith("IAds")
)
interface IAd {
    fun loadBanner(activity: Activity, adId: String, listener: AdLoadCallback)
    /**
     * The readiness checks take untyped nullable varargs, so argument count and types are not
     * checked at compile time, and each implementation reads them its own way.
     */
    fun isBannerReady(vararg params: Any?): Boolean
    /**
     * container is nullable, and gravity is a plain Int.
     */
    fun showBanner(
        activity: Activity,
        adId: String,
        gravity: Int,
        container: ViewGroup?,
        listener: AdShowCallback
    )

    /**
     * Hiding a banner takes no callback, so its outcome is not reported.
     */
    fun hideBanner(activity: Activity, adId: String)
    fun loadInterstitial(context: Context, adId: String, listener: AdLoadCallback)
    fun isInterstitialReady(vararg params: Any?): Boolean
    fun showInterstitial(context: Context, adId: String, listener: AdShowCallback)
    fun loadReward(context: Context, adId: String, listener: AdLoadCallback)
    fun isRewardReady(vararg params: Any?): Boolean
    fun showReward(context: Context, adId: String, listener: AdShowCallback)
}

/*
 * Base for ad plugins that joins GeneralPlugin's defaults with the IAds contract; preloading and
 * showing are no-ops that report no support until a subclass overrides them. Its two suspend entry
 * points switch to Dispatchers.IO and pass the placement or impression id, the optional listeners
 * and the plugin itself to requestRewardedAdBlock or verifyAdImpressionBlock, returning whatever
 * those produce.
 */
package com.velberia.shiyou.omnisdk.core.plugin

import android.app.Activity
import com.velberia.shiyou.omnisdk.core.callback.inner.PreloadAdListener
import com.velberia.shiyou.omnisdk.core.callback.inner.ShowAdListener
import com.velberia.shiyou.omnisdk.core.entity.RewardedAdInfo
import com.velberia.shiyou.omnisdk.core.entity.VerifyAdImpression
import com.velberia.shiyou.omnisdk.core.entity.options.SdkAdOptions
import com.velberia.shiyou.omnisdk.core.interfaces.IAds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class AdsPlugin : GeneralPlugin(), IAds {

    /**
     * Returns false for every function name, so a subclass must override this to advertise any ad
     * capability.
     */
    override fun isSupported(functionName: String): Boolean {
        return false
    }

    /**
     * Empty by default, so the listener is never called and a caller waiting on it gets no
     * callback unless a subclass overrides preloadAd.
     */
    override fun preloadAd(
        activity: Activity,
        adOpts: SdkAdOptions,
        listener: PreloadAdListener
    ) {
    }

    /**
     * Same as preloadAd: the ShowAdListener is never invoked here.
     */
    override fun showAd(
        activity: Activity,
        adOpts: SdkAdOptions,
        listener: ShowAdListener
    ) {
    }

    /**
     * Suspends the caller while the block runs in the context from Dispatchers.IO. Both listeners are
     * optional, and the result may be null.
     */
    suspend fun requestRewardedAd(
        placement: String,
        preloadListener: PreloadAdListener? = null, // 广告加载监听器
        showListener: ShowAdListener? = null // 广告展示监听器
    ): RewardedAdInfo? = withContext(Dispatchers.IO) {
        // This function is not open, so subclasses cannot replace it; the plugin is used both as
        // the receiver and as the last argument.
        this@AdsPlugin.requestRewardedAdBlock(preloadListener, showListener, placement, this@AdsPlugin)
    }

    suspend fun verifyAdImpression(
        impressionId: String
        , showListener: ShowAdListener? = null
    ): VerifyAdImpression? = withContext(Dispatchers.IO) {
        // Like requestRewardedAd, it runs on Dispatchers.IO and may return null.
        this@AdsPlugin.verifyAdImpressionBlock(showListener, impressionId, this@AdsPlugin)
    }
}

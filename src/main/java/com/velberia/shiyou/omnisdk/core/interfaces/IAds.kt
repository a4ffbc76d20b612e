package com.velberia.shiyou.omnisdk.core.interfaces

import android.app.Activity
import com.velberia.shiyou.omnisdk.core.callback.inner.PreloadAdListener
import com.velberia.shiyou.omnisdk.core.callback.inner.ShowAdListener
import com.velberia.shiyou.omnisdk.core.entity.options.SdkAdOptions

/**
 * Generic interface for ad operations.
 */
interface IAds {
    /**
     * Pre-loads an ad for later display.
     * Implementations should attempt to preload the ad using the provided
     * [SdkAdOptions] and notify the outcome via [PreloadAdListener].
     */
    fun preloadAd(activity: Activity, options: SdkAdOptions, onResultListener: PreloadAdListener)

    /**
     * Displays an ad using the provided [SdkAdOptions] and reports events via [ShowAdListener].
     */
    fun showAd(activity: Activity, options: SdkAdOptions, listener: ShowAdListener)

    /**
     * Returns the ad platform identifier.
     */
    val adPlatform: String
}

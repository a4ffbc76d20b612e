/*
 * Declares the third-party ad SDK calls to preload and to show an ad. Both take an Activity and
 * SdkAdOptions but report through separate listener types.
 */
package com.velberia.shiyou.omnisdk.project.interfaces

import android.app.Activity
import com.velberia.shiyou.omnisdk.core.callback.inner.PreloadAdListener
import com.velberia.shiyou.omnisdk.core.callback.inner.ShowAdListener
import com.velberia.shiyou.omnisdk.core.entity.options.SdkAdOptions

/**
 * Ads SDK（第三方广告 SDK）能力接口。
 */
interface IAds {
    fun preloadAd(activity: Activity, options: SdkAdOptions, listener: PreloadAdListener)

    fun showAd(activity: Activity, options: SdkAdOptions, listener: ShowAdListener)
}

/*
 * Receives the outcome of preloading an ad, as an SdkResult that wraps SdkPreloadAdResult.
 */
package com.velberia.shiyou.omnisdk.core.callback.inner

import com.velberia.shiyou.omnisdk.core.entity.result.SdkPreloadAdResult
import com.velberia.shiyou.omnisdk.core.entity.result.SdkResult

interface PreloadAdListener {
    fun onPreloadAd(result: SdkResult<SdkPreloadAdResult>)
}

/*
 * Receives the outcome of showing an ad, as an SdkResult that wraps SdkShowAdResult.
 */
package com.velberia.shiyou.omnisdk.core.callback.inner

import com.velberia.shiyou.omnisdk.core.entity.result.SdkResult
import com.velberia.shiyou.omnisdk.core.entity.result.SdkShowAdResult

interface ShowAdListener {
    fun onShowAd(result: SdkResult<SdkShowAdResult>)
}

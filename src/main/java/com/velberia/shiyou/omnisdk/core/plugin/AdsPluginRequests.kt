package com.velberia.shiyou.omnisdk.core.plugin

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.network.HttpClient
import com.velberia.shiyou.omnisdk.basic.network.service.ApiService
import com.velberia.shiyou.omnisdk.basic.sign
import com.velberia.shiyou.omnisdk.core.callback.inner.PreloadAdListener
import com.velberia.shiyou.omnisdk.core.callback.inner.ShowAdListener
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.RewardedAdInfo
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.entity.VerifyAdImpression
import com.velberia.shiyou.omnisdk.core.entity.error.SdkErrorCode
import com.velberia.shiyou.omnisdk.core.entity.result.SdkPreloadAdResult
import com.velberia.shiyou.omnisdk.core.entity.result.SdkResult
import com.velberia.shiyou.omnisdk.core.entity.result.SdkShowAdResult
import com.velberia.shiyou.omnisdk.core.entity.result.SdkShowAdStatus
import com.velberia.shiyou.omnisdk.core.manager.UrlManager
import java.lang.reflect.Type

/**
 * Asks the server for a rewarded ad of the placement; the preload listener hears the outcome.
 */
internal suspend fun AdsPlugin.requestRewardedAdBlock(
    preloadListener: PreloadAdListener?, showListener: ShowAdListener?, placement: String, plugin: AdsPlugin
): RewardedAdInfo? {
    val info: RewardedAdInfo? = postSigned(
        UrlManager.instance.sdkUrl.function.rewardedAd,
        mapOf("placement_id" to placement, "ad_platform" to plugin.adPlatform),
        object : TypeToken<SGResult<RewardedAdInfo>>() {}.type
    )
    preloadListener?.onPreloadAd(
        if (info != null) SdkResult.success(SdkPreloadAdResult(placement))
        else SdkResult.fail(SdkErrorCode.LOAD_AD_FAIL.convertError())
    )
    if (info == null) showListener?.onShowAd(SdkResult.fail(SdkErrorCode.LOAD_AD_FAIL.convertError()))
    return info
}

/**
 * Has the server confirm a shown impression; a confirmed one rewards through the show listener.
 */
internal suspend fun AdsPlugin.verifyAdImpressionBlock(
    showListener: ShowAdListener?, impressionId: String, plugin: AdsPlugin
): VerifyAdImpression? {
    val verified: VerifyAdImpression? = postSigned(
        UrlManager.instance.sdkUrl.function.verifyAdImpression,
        mapOf("impression_id" to impressionId, "ad_platform" to plugin.adPlatform),
        object : TypeToken<SGResult<VerifyAdImpression>>() {}.type
    )
    showListener?.onShowAd(
        if (verified != null) SdkResult.success(SdkShowAdResult(SdkShowAdStatus.REWARDED, verified.adToken))
        else SdkResult.fail(SdkErrorCode.SHOW_AD_FAIL.convertError())
    )
    return verified
}

/** The result of a signed form post, or null when the url is empty or the server refuses. */
private suspend fun <T> postSigned(url: String, fields: Map<String, String>, type: Type): T? {
    if (url.isEmpty()) return null
    return try {
        val client = HttpClient().newBuilder().url(url)
            .params(sign(fields + ("app_id" to SDKInfo.getOmniAppId()))).build()
        val body = client.buildRetrofit(client.buildClient(client.interceptors))
            .create(ApiService::class.java).post(client.url, client.params).body()?.string()
        val result: SGResult<T>? = Gson().fromJson(body, type)
        if (result?.code == 0) result.result else null
    } catch (e: Exception) {
        if (DEBUG_MODE) e.printStackTrace()
        null
    }
}

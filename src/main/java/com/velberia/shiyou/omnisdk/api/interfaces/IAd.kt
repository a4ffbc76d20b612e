package com.velberia.shiyou.omnisdk.api.interfaces

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import androidx.annotation.NonNull
import androidx.annotation.Nullable

import com.velberia.shiyou.omnisdk.api.callback.AdLoadCallback
import com.velberia.shiyou.omnisdk.api.callback.AdShowCallback

/**
 * Each ad kind has a load, a ready check and a show call. The ready checks take untyped varargs,
 * so their arguments are not checked at compile time. Banners differ: they need an Activity rather
 * than a Context, take a position and an optional container, and are the only kind with a hide
 * call.
 */
interface IAd {
    /**
     * 加载激励视频广告
     * @param context  上下文
     * @param adId     广告位标识
     * @param callback 回调接口
     */
    fun loadRewardAd(context: Context, @NonNull adId: String, callback: AdLoadCallback)

    /**
     * 激励视频广告是否准备就绪
     * @return true-就绪  false-未就绪
     */
    fun isRewardAdReady(vararg args: Any): Boolean

    /**
     * 显示激励视频广告
     * @param context  上下文
     * @param adId     广告位标识
     * @param callback 回调接口
     */
    fun showRewardAd(context: Context, @NonNull adId: String, callback: AdShowCallback)

    /**
     * 加载插屏广告
     * @param context  上下文
     * @param adId     广告位标识
     * @param callback 回调接口
     */
    fun loadInterstitialAd(context: Context, @NonNull adId: String, callback: AdLoadCallback)

    /**
     * 插屏广告是否准备就绪
     * @return true-就绪  false-未就绪
     */
    fun isInterstitialAdReady(vararg args: Any): Boolean

    /**
     * 显示插屏广告
     * @param context   上下文
     * @param adId      广告位标识
     * @param callback  回调接口
     */
    fun showInterstitialAd(context: Context, @NonNull adId: String, callback: AdShowCallback)

    /**
     * 加载Banner广告
     * @param activity  调用方窗口
     * @param adId      广告位标识
     * @param callback  回调接口
     */
    fun loadBannerAd(activity: Activity, @NonNull adId: String, callback: AdLoadCallback)

    /**
     * Banner广告是否准备就绪
     * @return true-就绪  false-未就绪
     */
    fun isBannerAdReady(vararg args: Any): Boolean

    /**
     * 显示Banner广告
     * @param activity  调用方窗口
     * @param adId      广告位标识
     * @param position  显示位置
     * @param container 容器视图（可空）
     * @param callback  回调接口
     */
    fun showBannerAd(
        activity: Activity,
        @NonNull adId: String,
        position: Int,
        @Nullable container: ViewGroup?,
        callback: AdShowCallback
    )

    /**
     * 隐藏Banner广告
     * @param activity  调用方窗口
     * @param adId      广告位标识
     */
    fun hideBannerAd(activity: Activity, @NonNull adId: String)
}

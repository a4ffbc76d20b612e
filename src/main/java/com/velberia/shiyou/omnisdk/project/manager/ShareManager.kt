/*
 * Sends a share request either to a platform picker screen or straight to one share target. A
 * comma-separated platform string opens OmniShareEntryActivity with the platform list and
 * ShareParam in a bundle, and caches the activity and callback on the singleton. A single platform
 * goes to share, which runs on the main dispatcher. It first rewrites the image Uri for screenshot
 * or local images, then hands off to a registered plugin, the active channel, or an ACTION_SEND
 * intent built by shareSystemIntent. Results go back through the ResponseCallback, from this code
 * or from the plugin or channel that takes over.
 */
package com.velberia.shiyou.omnisdk.project.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.FileProvider
import com.velberia.shiyou.omnisdk.basic.AppUtils
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.screenshot
import com.velberia.shiyou.omnisdk.basic.startSafeActivity
import com.velberia.shiyou.omnisdk.basic.toBitmap
import com.velberia.shiyou.omnisdk.basic.toUri
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.channel.Channel
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.ChannelFunctionName
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.ShareImageType
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.core.entity.ShareType
import com.velberia.shiyou.omnisdk.core.permission.PermissionHelper
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import com.velberia.shiyou.omnisdk.project.ui.OmniShareEntryActivity
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 分享业务控制类
 *
 */
class ShareManager private constructor() {

    /**
     * Activity that opened the picker; set only on the multi-platform path of launchShareEntryUi.
     */
    internal var cacheActivity: WeakReference<Activity>? = null

    internal var cacheCallback: WeakReference<ResponseCallback>? = null

    private var heldCallback: ResponseCallback? = null

    /**
     * 调用分享游戏
     *
     * @param activity
     * @param platform           分享平台
     * @param shareParam         分享内容
     * @param callback           回调
     */
    fun launchShareEntryUi(activity: Activity, platform: String, shareParam: ShareParam
                   , callback: ResponseCallback) {
        LogUtils.d(TAG, "start to share [ Platform($platform) , $shareParam ]")

        // A comma marks a list to choose from, e.g. "system,line" becomes the list [system, line];
        // a single name such as "line" skips the picker and shares directly.
        if (platform.contains(PLATFORM_DELIMITER)) {
            // Weak references keep the cache from holding the activity alive. The callback is
            // often a wrapper that nothing else holds, so it is also held until the next picker.
            cacheActivity = WeakReference(activity)
            cacheCallback = WeakReference(callback)
            heldCallback = callback

            val intent = Intent(activity, OmniShareEntryActivity::class.java)
            if (platform.isNotBlank()) {
                val bundle = Bundle()
                // The split keeps pieces exactly as written, so "a, b" yields "a" and " b" with
                // its leading space.
                bundle.putStringArrayList(SHARE_PLATFORM_KEY, ArrayList(platform.split(PLATFORM_DELIMITER)))
                bundle.putSerializable(SHARE_PARAM_KEY, shareParam)
                intent.putExtra(SHARE_BUNDLE_KEY,bundle)
            }
            activity.startSafeActivity(intent)
            // Return without sharing; this path only opens the picker.
            return
        }
        share(activity, platform, shareParam, callback)
    }

    internal fun share(activity: Activity, platform: String, shareParam: ShareParam,
                      callback: ResponseCallback) {
        // The image Uri is rewritten before platform dispatch, so plugins, channel and system
        // intent all receive the converted imageUri.
        // A failure on the way (e.g. a file that the provider does not cover) ends the share as failed.
        val failure = CoroutineExceptionHandler { _, e ->
            LogUtils.e(TAG, "share failed: ${e.message}")
            // Reports the generic share failure for any exception thrown inside the launched
            // block, including one thrown synchronously by a plugin or channel share call made
            // from it.
            callback.onFailure(OmniResponseCode.shareFailed)
        }
        // Each call builds its own main-thread scope, so separate shares share no state beyond the
        // ShareParam passed in.
        CoroutineScope(Dispatchers.Main).launch(failure) {
            LogUtils.i(TAG, "platform: $platform , $shareParam")
            when (shareParam.type) {
                ShareType.IMAGE -> {
                    when {
                        isScreenshotShare(shareParam.imageType) -> {
                            // The screenshot path needs storage permission; without it the share
                            // fails with shareFailedWithSdCard and nothing is dispatched.
                            if (!PermissionHelper.hasStoragePermission(activity)) {
                                LogUtils.e(TAG, "$shareParam.imageUri no write_external_storage permission")
                                callback.onFailure(OmniResponseCode.shareFailedWithSdCard)
                                return@launch
                            }
                            LogUtils.d(TAG, "start to do screenshot")
                            // Overwrites the caller's ShareParam in place; a null screenshot or a
                            // null Uri conversion leaves imageUri as an empty string.
                            shareParam.imageUri = screenshot(activity)?.toUri(activity)?.toString() ?: ""
                        }

                        isLocalImageShare(shareParam.imageType) -> {
                            val file = File(shareParam.imageUri)
                            LogUtils.d(TAG, "local image ${file.path}, exists: ${file.exists()}")
                            // Wraps the plain path in a content Uri under the authority
                            // packageName plus ".omnisdk.FILE_PROVIDER", e.g. package
                            // com.example.game gives com.example.game.omnisdk.FILE_PROVIDER;
                            // whether the file exists is only logged.
                            val fileUri = FileProvider.getUriForFile(activity, "${activity.packageName}${".omnisdk.FILE_PROVIDER"}", file)
                            shareParam.imageUri = fileUri.toString()
                        }
                    }
                }
                else -> {}
            }

            // "system" goes straight to the system intent and "line" is first mapped to its app
            // package; any other name tries a plugin, then the channel, and finally an intent
            // aimed at that name as a package.
            when (platform) {
                "system" -> shareSystemIntent(activity, platform,
                        shareParam, callback)

                "line" -> shareSystemIntent(activity, "jp.naver.line.android", shareParam, callback)

                else -> {
                    val plugin = PluginManager.instance.getPlugin(platform)
                    if (plugin != null) {
                        LogUtils.i(TAG, "$platform-plugin-share start")
                        plugin.share(activity, shareParam, callback)
                    } else {
                        val channelInstance = ChannelManager.instance.channel
                        // The channel is used only if it declares integrated or singleton share
                        // support; otherwise the platform string is treated as a package name.
                        if (channelInstance != null && isChannelSupportShare(channelInstance)) {
                            LogUtils.i(TAG, "channel-share start")
                            channelInstance.share(activity, shareParam, callback)
                        } else {
                            shareSystemIntent(activity, platform, shareParam, callback)
                        }
                    }
                }
            }
        }
    }

    private fun shareSystemIntent(activity: Activity, platform: String, param: ShareParam, callback: ResponseCallback) {
        // Network images are turned into a bitmap and then a Uri here, so they need storage
        // permission; local and screenshot images were already converted in share.
        if (isNetworkUrlShare(param.imageType) && !PermissionHelper.hasStoragePermission(activity)) {
            callback.onFailure(OmniResponseCode.shareFailedWithSdCard)
            return
        }
        LogUtils.i(TAG, "shareSystemIntent start, ShareType: ${param.type}")
        // Null when no share activity resolves for that package; commentIntent then leaves the
        // intent implicit so the system picks the receiver.
        val className = shareClassName(activity, platform)
        // Only IMAGE and LINK build an intent; any other type fails with code 1600 and "no share
        // type".
        when (param.type) {
            ShareType.IMAGE -> {
                CoroutineScope(Dispatchers.Main).launch {
                    val imageUrl: Uri? = when {
                        // NETWORK goes from URL to bitmap to Uri, LOCAL and SCREENSHOT parse the
                        // string that share wrote, and other image types send no stream.
                        isNetworkUrlShare(param.imageType) -> param.imageUri.toBitmap()?.toUri(activity)

                        isLocalImageShare(param.imageType) || isScreenshotShare(param.imageType) ->
                            param.imageUri.toUri()

                        else -> null
                    }

                    Intent().apply {
                        commentIntent(this, className, platform, param.title)
                        putExtra(Intent.EXTRA_TEXT, param.description)
                        putExtra(Intent.EXTRA_STREAM, imageUrl)
                        // Lets the receiver read a content Uri such as the FileProvider one built
                        // in share.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        type = "image/*"
                        activity.startSafeActivity(this)
                    }
                    // Success means the intent was handed to startSafeActivity; no result from the
                    // target app is awaited.
                    callback.onSuccess()
                }
            }

            ShareType.LINK -> {
                Intent().apply {
                    commentIntent(this, className, platform, param.title)
                    // Joins description and link with '#', e.g. description "Play" and link L give
                    // "Play#L".
                    putExtra(Intent.EXTRA_TEXT, "${param.description}#${param.link}")
                    type = "text/plain"
                    activity.startSafeActivity(this)
                }
                callback.onSuccess()
            }
            else -> callback.onFailure(1600 to "no share type")
        }
    }

    /**
     * Sets what both share types need: ACTION_SEND, the subject, and an explicit package and class
     * only when a class name resolved.
     */
    private fun commentIntent(intent: Intent, className: String?, packageName: String, title: String?) {
        intent.apply {
            action = Intent.ACTION_SEND
            if (className != null) {
                setPackage(packageName)
                setClassName(packageName, className)
            }
            putExtra(Intent.EXTRA_SUBJECT, title)
        }
    }

    /**
     * 渠道是否支持分享（集成或单例）
     */
    private fun isChannelSupportShare(channel: Channel): Boolean {
        // Either of the two share function names counts as support.
        return (channel.isSupported(ChannelFunctionName.INTEGRATED_SHARE.name) || channel.isSupported(ChannelFunctionName.SINGLETON_SHARE.name))
    }

    /**
     * 判断分享的是否为本地图片
     */
    private fun isLocalImageShare(type: ShareImageType?): Boolean {
        return type == ShareImageType.LOCAL
    }

    /**
     * 判断分享的是否需要截屏
     */
    private fun isScreenshotShare(type: ShareImageType?): Boolean {
        return type == ShareImageType.SCREENSHOT
    }

    /**
     * 获取分享目标应用的Activity类名
     */
    private fun shareClassName(context: Context, packageName: String): String? {
        // Class name of the activity that AppUtils resolves as the share target for the package,
        // or null if none resolves.
        return AppUtils.getShareResolveInfo(context, packageName)?.activityInfo?.name
    }

    /**
     * 判读是否为网络地址连接的图片分享
     */
    private fun isNetworkUrlShare(type: ShareImageType?): Boolean {
        return type == ShareImageType.NETWORK
    }

    /**
     * Holds the single ShareManager, created when this object is first initialized; the private
     * constructor stops other code from making more.
     */
    internal object SingletonHolder {
        val holder = ShareManager()
    }

    companion object {
        private const val TAG = "ShareManager# "

        /**
         * Read once when the companion initializes, so every access returns the same object.
         */
        val instance: ShareManager = SingletonHolder.holder

        const val PLATFORM_DELIMITER = ","

        const val SHARE_PARAM_KEY = "share_param_key"

        const val SHARE_PLATFORM_KEY = "share_platform_key"

        /**
         * Intent extra holding the bundle; inside it, SHARE_PLATFORM_KEY holds the platform list
         * and SHARE_PARAM_KEY the ShareParam.
         */
        const val SHARE_BUNDLE_KEY = "share_bundle_key"
    }
}

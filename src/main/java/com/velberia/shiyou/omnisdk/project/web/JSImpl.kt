/*
 * Exposes native features to page JavaScript through @JavascriptInterface methods, which the
 * WebView calls on a background thread. Getters answer directly from SDKInfo, stored preferences
 * or the hosting BrowserActivity, mostly as JSON strings. Calls that change the page or window are
 * launched on the main thread and forwarded to the activity. Every activity access goes through
 * mActivity, so once the activity is gone or finishing those calls do nothing and the getters fall
 * back to an empty string, 0 or false.
 */
package com.velberia.shiyou.omnisdk.project.web

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.Log
import android.webkit.JavascriptInterface
import com.velberia.shiyou.omnisdk.basic.NetworkUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.getDeviceId
import com.velberia.shiyou.omnisdk.basic.startSafeActivity
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.project.interfaces.IJS
import com.velberia.shiyou.omnisdk.project.interfaces.IJSDeprecated
import com.velberia.shiyou.omnisdk.project.ui.BrowserActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 用于将Native的功能暴露给Web端
 *
 * 注：Web端可通过 `window.syAndroid.*` 访问
 */
class JSImpl(activity: BrowserActivity) : IJS, IJSDeprecated {

    /**
     * A weak reference lets the activity be collected even while the WebView still holds this
     * bridge.
     */
    private val mActivityReference = WeakReference(activity)

    /**
     * Recomputed on each read: null when the referent was collected or is finishing, otherwise the
     * live activity.
     */
    private val mActivity
        get() = if (mActivityReference.get() == null || mActivityReference.get()!!.isFinishing) null else mActivityReference.get()!!

    /**
     * 调用Native方法入口
     * @param libraryName      so库名字
     * @param methodName       Native方法名
     * @param methodSignature  Native方法签名
     * @param methodParam      参数JSON
     */
    @JavascriptInterface
    override fun callNativeMethod(libraryName: String, methodName: String, methodSignature: String, methodParam: String): String {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "callNativeMethod(...) called, [ $libraryName , $methodName , $methodSignature , $methodParam ]")

        // Written to the shared companion field before the native call, so JNI_SO_NAME holds this
        // library name while the call runs and afterwards.
        JNI_SO_NAME = libraryName

        // Both Exception and Error are caught, so any failure of the native call reaches
        // JavaScript as an empty string.
        return try {
            OmniWebJni.call(methodName, methodSignature, methodParam)
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                Log.e("OmniSDK=> $tag", "exception : ${e.localizedMessage}")
                e.printStackTrace()
            }
            ""
        } catch (e: Error) {
            if (DEBUG_MODE) {
                Log.e("OmniSDK=> $tag", "error : ${e.localizedMessage}")
                e.printStackTrace()
            }
            ""
        }
    }

    @JavascriptInterface
    override fun closeWeb() {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "closeWeb() called")
        // Window operations must run on the main thread, so they are launched there; if the
        // activity is gone by then, nothing happens.
        MainScope().launch { mActivity?.closeWeb() }
    }

    @JavascriptInterface
    override fun getChannelParams(): String {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "getChannelParams() called")
        // Returns a JSON object with the keys OmniAppId and OmniChannelId; getSGAppInfo returns
        // the same string.
        return mapOf(
                "OmniAppId" to SDKInfo.getOmniAppId(),
                "OmniChannelId" to SDKInfo.getOmniChannelId(),
        ).toJson()
    }

    @JavascriptInterface
    override fun getConnectedNetworkType() = kotlin.run {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "getActiveNetworkType() called")
        // Uses the application context and falls back to 0 when there is no live activity.
        mActivity?.let { NetworkUtils.getConnectedNetworkType(it.applicationContext) } ?: 0
    }

    @JavascriptInterface
    override fun getCpCustomParams(): String {
        return getCpParams()
    }

    @JavascriptInterface
    override fun getCpParams(): String {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "getCpParams() called")
        return mActivity?.cpParams ?: ""
    }

    @JavascriptInterface
    override fun getDeviceInfo(): String {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "getDeviceInfo() called")
        return mapOf("deviceId" to SharePreferenceUtils.getDeviceId()).toJson()
    }

    @JavascriptInterface
    override fun getSGAppInfo(): String {
        return getChannelParams()
    }

    @JavascriptInterface
    override fun goBack() {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "goBack() called")
        MainScope().launch { mActivity?.goBack() }
    }

    @JavascriptInterface
    override fun goForward() {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "goForward() called")
        MainScope().launch { mActivity?.goForward() }
    }

    @JavascriptInterface
    override fun refresh() {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "refresh() called")
        MainScope().launch { mActivity?.refresh() }
    }

    @JavascriptInterface
    override fun setOrientation(orientation: Int) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "setOrientation(...) called, orientation : $orientation")
        MainScope().launch {
            mActivity?.setOrientation(orientation)
        }
    }

    @JavascriptInterface
    override fun share(shareParams: String): Boolean {
        // The share runs later on the main thread, so true only means the request was queued, not
        // that sharing happened.
        MainScope().launch {
            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "share(...) called, shareParams : $shareParams")
            mActivity?.share(shareParams)
        }
        return true
    }

    @JavascriptInterface
    override fun startActivity(strJson: String) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "startActivity(...) called, strJson : $strJson")
        // A missing "intent" key, invalid JSON or an unparsable URI is caught by runCatching and
        // only logged in debug builds; JavaScript gets no result.
        kotlin
                .runCatching {
                    mActivity?.let { activity ->
                        val uriStr = JSONObject(strJson).getString("intent")
                        Intent.parseUri(uriStr, 0).let { intent ->
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            // With component and selector cleared, the target is resolved by
                            // action, data and categories rather than by a class named in the
                            // string; BROWSABLE limits it to activities that declare that
                            // category.
                            intent.component = null
                            intent.selector = null
                            // Clears all four URI permission grant flags, so the target gets no
                            // URI access granted through this launch.
                            intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                    Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                                    Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startSafeActivity(intent)
                        }
                    }
                }.getOrElse {
                    if (DEBUG_MODE) Log.i("OmniSDK=> $tag", "startActivity failed: ${it.message}")
                }
    }

    @JavascriptInterface
    override fun toCopy(content: String): Boolean {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "toCopy() called, content : $content")
        // False when there is no live activity or the clipboard call throws.
        return mActivity?.let {
            try {
                (it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                        .setPrimaryClip(ClipData.newPlainText("omni-copy", content))
                true
            } catch (e: Exception) {
                if (DEBUG_MODE) {
                    e.printStackTrace()
                }
                false
            }
        } ?: false
    }

    @JavascriptInterface
    override fun webClose() {
        closeWeb()
    }

    companion object {
        private const val tag = "JSImpl# "
        const val JS_INTERFACE_NAME = "syAndroid"
        @JvmField
        var JNI_SO_NAME: String = ""
    }
}

package com.velberia.shiyou.omnisdk.basic

import android.content.Context

/**
 * Stand-in for the crash-report SDK's SDK-info call (that SDK is not in this build): the value is
 * only logged, in debug mode.
 */
object BuglyUtils {
    fun putSDKInfo(context: Context, key: String, value: String) {
        LogUtils.d("BuglyUtils# ", "putSDKInfo ${context.packageName} $key=$value")
    }
}

/*
 * Forwards channel login monitoring events to DataReportManager.InternalMonitor and logs each
 * event in debug builds. Any Exception thrown by the report call is caught and only logged in
 * debug mode, so a failed report never reaches the caller.
 */
package com.velberia.shiyou.omnisdk.plugin.facebook

import android.util.Log
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.manager.DataReportManager

object EventReport {
    private val TAG = EventReport::class.java.simpleName

    /**
     * @param sdk_login_fail_step 事件参数key
     * @param api_call 事件参数值
     * @param map 其他参数值
     */
    fun trackEvent(sdk_login_fail_step: String, api_call: String, map: Map<String, String>? = null) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $TAG", "event-->$sdk_login_fail_step,$api_call")
        try {
            DataReportManager.InternalMonitor.trackChannelLoginEvent(sdk_login_fail_step, api_call, map)
        } catch (e: Exception) {
            if (DEBUG_MODE) Log.d(
                "OmniSDK=> $TAG",
                "当前版本不支持，依赖 数数_2.8.3.4，omniSDK_3.0.1[${e.message}]"
            )
        }
    }
}

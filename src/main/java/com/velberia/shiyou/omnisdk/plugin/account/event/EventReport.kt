/*
 * Passes a login-step event and its optional extra fields to DataReportManager's channel login
 * tracking, logging the step in debug builds. Any Exception thrown by the tracking call is caught
 * and, in debug builds only, logged, so reporting never fails the caller's flow.
 */
package com.velberia.shiyou.omnisdk.plugin.account.event

import android.util.Log
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.manager.DataReportManager

/**
 * 事件上报
 */
object EventReport {
    private val TAG = "EventReport"
    /**
     * The map defaults to null and is passed through unchanged.
     */
    fun trackEvent(sdk_login_fail_step: String, api_call: String, map: Map<String, String>? = null) {
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", ("event-->" + sdk_login_fail_step + "," + api_call).toString())
        }
        // 打点
        try {
            DataReportManager.InternalMonitor.trackChannelLoginEvent(sdk_login_fail_step, api_call, map)
        } catch (e: java.lang.Exception) {
            if (DEBUG_MODE) {
                Log.d(
                    "OmniSDK=> $TAG",
                    ("当前版本不支持，依赖 数数_2.8.3.4，omniSDK_3.0.1[" + e.message + "]").toString()
                )
            }
        }
    }

}

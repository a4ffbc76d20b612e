/*
 * Forwards channel login events to the core data-report monitor and logs each one in debug builds.
 * An Exception thrown by the monitor call is caught and only logged, so it never reaches the login
 * flow that called it.
 */
package com.velberia.shiyou.omnisdk.plugin.google

import android.util.Log

import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.manager.DataReportManager

object EventReport {
    private val TAG = "EventReport"

    fun trackEvent(sdk_login_fail_step: String, api_call: String, map: Map<String, String>? = null) {
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", "event-->$sdk_login_fail_step,$api_call")
        }
        try {
            DataReportManager.InternalMonitor.trackChannelLoginEvent(sdk_login_fail_step, api_call, map)
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "当前版本不支持，依赖 数数_2.8.3.4，omniSDK_3.0.1[${e.message}]")
            }
        }
    }
}

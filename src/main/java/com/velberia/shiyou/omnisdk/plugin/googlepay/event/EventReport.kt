/*
 * Logs a PayEvent and forwards its three fields, plus optional extras, to the SDK's channel pay
 * event monitor.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay.event

import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.core.manager.DataReportManager

object EventReport {
    private const val TAG = "EventReport"

    /**
     * 上传事件
     *
     * @param event 事件信息
     * @param extraInfo 额外的信息
     */
    fun trackEvent(event: PayEvent, extraInfo: Map<String, String>? = null) {
        LogUtils.d(TAG) { "event-->${event.error},${event.errorReason},${event.errorDomain}" }
        // Any Throwable from the monitor, such as a linkage error, is caught and only logged, so a
        // reporting failure does not reach the caller.
        try {
            DataReportManager.InternalMonitor.trackChannelPayEvent(
                event.error,
                event.errorReason,
                event.errorDomain,
                extraInfo
            )
        } catch (e: Throwable) {
            LogUtils.d(
                TAG
            ) { "当前版本不支持，依赖 数数_2.8.3.2，omniSDK_2.4.3[${e.message}]" }
        }
    }
}

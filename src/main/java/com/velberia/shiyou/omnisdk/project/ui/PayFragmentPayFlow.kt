/*
 * Turns notifyServiceDeliver's integer result into UI work, launched on the main dispatcher within
 * the caller's scope.
 */
package com.velberia.shiyou.omnisdk.project.ui

import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.PayResult
import com.velberia.shiyou.omnisdk.core.bus.entity.postPayApiSuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/* 通知服务端发货：结果为 2 时显示重试按钮；为 1 或 3 时上报支付成功并关闭支付界面。 */
internal suspend fun PayFragment.runPayFlow(scope: CoroutineScope) {
    // A null context ends the flow before delivery is requested.
    val context = context ?: return

    // Results other than 1, 2 or 3 do nothing.
    when (notifyServiceDeliver(context)) {
        2 -> {
            scope.launch(Dispatchers.Main) {
                showTryButton(true)
            }
        }

        1, 3 -> {
            // codeMsg must be non-null here, or !! throws.
            OmniBus.postPayApiSuccess(
                PayResult(codeMsg!!, null, order)
            )
            scope.launch(Dispatchers.Main) {
                noClose = false
                dismissPayUI("retryButton-1,3")
            }
        }
    }
}

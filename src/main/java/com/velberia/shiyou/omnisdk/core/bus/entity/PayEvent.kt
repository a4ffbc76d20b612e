/*
 * Extension functions on OmniBus that post payment outcomes to FlowBus under PayEventType keys.
 * The Api* helpers forward a PayResult they are given, or only the game trade number when
 * cancelled. The Project* helpers build a PayResult from SDK and channel code/message pairs plus
 * the order. Project cancellation posts the key with no data.
 */
package com.velberia.shiyou.omnisdk.core.bus.entity

import com.velberia.shiyou.omnisdk.core.bus.FlowBus
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.entity.Order

fun OmniBus.postPayApiFailure(payResult: PayResult) {
    FlowBus.post<PayResult>(PayEventType.ApiFailure, data = payResult)
}

fun OmniBus.postPayApiSuccess(payResult: PayResult) {
    FlowBus.post<PayResult>(PayEventType.ApiSuccess, data = payResult)
}

fun OmniBus.postPayApiCancel(gameTradeNo: String) {
    FlowBus.post<String>(PayEventType.ApiCancel, data = gameTradeNo)
}

/**
 * channelCodeMsg has no default and may be null, while order defaults to null.
 */
fun OmniBus.postPayProjectFailure(
    sdkCodeMsg: Pair<Int, String>,
    channelCodeMsg: Pair<Int, String>?,
    order: Order? = null,
) {
    FlowBus.post<PayResult>(
        PayEventType.ProjectFailure,
        data = PayResult(
            sdkCodeMsg,
            channelCodeMsg,
            order
        )
    )
}

fun OmniBus.postPayProjectSuccess(
    sdkCodeMsg: Pair<Int, String>,
    order: Order,
    isReprocessSuccess: Boolean = false,
) {
    // Success results carry no channel code pair; null is passed in that position.
    FlowBus.post<PayResult>(
        PayEventType.ProjectSuccess,
        data = PayResult(
            sdkCodeMsg,
            null,
            order,
            isReprocessSuccess
        )
    )
}

/**
 * Builds the same PayResult as postPayProjectSuccess, so listeners can tell background success
 * apart only by the ProjectBackgroundSuccess key.
 */
fun OmniBus.postPayProjectBackgroundSuccess(
    sdkCodeMsg: Pair<Int, String>,
    order: Order,
    isReprocessSuccess: Boolean = false,
) {
    FlowBus.post<PayResult>(
        PayEventType.ProjectBackgroundSuccess,
        data = PayResult(
            sdkCodeMsg,
            null,
            order,
            isReprocessSuccess
        )
    )
}

fun OmniBus.postPayProjectCancel() {
    FlowBus.post(PayEventType.ProjectCancel)
}

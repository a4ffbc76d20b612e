/*
 * Extension functions on OmniBus that announce how initialization ended by posting InitEventType
 * keys to FlowBus, logging each call first. Only the failure variant attaches data, the message
 * string.
 */
package com.velberia.shiyou.omnisdk.core.bus.entity

import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.core.bus.FlowBus
import com.velberia.shiyou.omnisdk.core.bus.OmniBus

/**
 * 初始化成功
 */
fun OmniBus.postInitSuccess() {
    LogUtils.e(
        "InitEvent", "postInitSuccess"
    )
    FlowBus.post(InitEventType.Success)
}

/**
 * 初始化成功延迟
 */
fun OmniBus.postInitSuccessWithDelay(
    delay: Long = 500L
) {
    LogUtils.d(
        "InitEvent", "postInitSuccessWithDelay: ${delay}ms"
    )
    // With no argument, 500 is forwarded; the value is only logged and passed on, never checked,
    // so zero or negative values reach FlowBus as given.
    FlowBus.post(InitEventType.Success, delay)
}


/**
 * 初始化失败
 */
fun OmniBus.postInitFailure(msg: String) {
    LogUtils.e("InitEvent", "postInitFailure")
    // Posts the message as String data with an explicit delay of 0.
    FlowBus.post<String>(
        event = InitEventType.Failure, data = msg, delay = 0
    )
}

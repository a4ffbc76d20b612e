package com.velberia.shiyou.omnisdk.core.entity

import com.velberia.shiyou.omnisdk.basic.build.SDK_VERSION
import o9.c

data class DataEvent(
    /**
     * 事件名称
     */
    @c("event") val event: String,
    @c("uid") var uid: String,
    @c("order_id") val orderId: String,
    @c("order_status") var orderStatus: String,
    @c("sdk_version") val sdkVersion: String,
    @c("timestamp") val timestamp: Long,
    @c("detail") var detail: Map<String, String>
) {

    /**
     * Fills sdkVersion with SDK_VERSION, so callers never pass it. uid, orderStatus and detail
     * stay mutable.
     */
    constructor(
        event: String,
        uid: String,
        orderId: String,
        orderStatus: String,
        timestamp: Long,
        detail: Map<String, String>
    ) : this(
        event, uid, orderId, orderStatus, SDK_VERSION, timestamp, detail
    )

}

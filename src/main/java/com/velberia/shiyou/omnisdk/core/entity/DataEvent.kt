/*
 * Event record serialized by Gson with snake_case keys, carrying an event name, uid, order id and
 * status, SDK version, timestamp and a string detail map; uid, status and detail stay mutable.
 */
package com.velberia.shiyou.omnisdk.core.entity

import com.velberia.shiyou.omnisdk.basic.build.SDK_VERSION
import com.google.gson.annotations.SerializedName

data class DataEvent(
    /**
     * 事件名称
     */
    @SerializedName("event") val event: String,
    @SerializedName("uid") var uid: String,
    @SerializedName("order_id") val orderId: String,
    @SerializedName("order_status") var orderStatus: String,
    @SerializedName("sdk_version") val sdkVersion: String,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("detail") var detail: Map<String, String>
) {

    /**
     * Fills sdkVersion from SDK_VERSION, so callers omit it.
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

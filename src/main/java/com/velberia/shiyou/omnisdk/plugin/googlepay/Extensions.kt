/*
 * Turns a Play Billing Purchase into an Order whose payload holds the signed JSON, signature and
 * order id, and maps ints to SkuType.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.Purchase
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.SkuType

/**
 * 获取一个google 支付的Order
 *
 * @return 一个google 支付的Order
 */
fun Purchase?.convertOrder(): Order? {
    return this?.let { it->
        Order(it.getOrderId(), "", it.getNotifyJson().toJson())
    }
}

fun Purchase.getNotifyJson(): Map<String, String> {
    return mapOf(
        "signed_data" to originalJson,
        "google_signature" to signature,
        "order_id" to getOrderId()
    )
}

fun Purchase.getOrderId(): String = accountIdentifiers?.obfuscatedProfileId ?: ""

/**
 * 类型转换
 *
 * @return SkuType
 */
internal fun Int.toSkuType(): SkuType {
    // 1 gives SUBS; 0 and any other value, e.g. 7, give INAPP.
    return when (this) {
        0 -> SkuType.INAPP
        1 -> SkuType.SUBS
        else -> SkuType.INAPP
    }
}

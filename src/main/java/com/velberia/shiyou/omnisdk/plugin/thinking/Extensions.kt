/*
 * Reads ThinkingData settings from SDKInfo and defines JSONObject extensions that fill event
 * properties. Every builder writes through addProperty, which skips nulls and blank strings and
 * swallows put failures. Each call therefore returns the same object and can be chained. The pay
 * helpers copy Product, Order or PayInfo fields under PropertyKey names. The error helpers copy
 * the key/value maps that ThinkingError builds.
 */
package com.velberia.shiyou.omnisdk.plugin.thinking

import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.PayInfo
import com.velberia.shiyou.omnisdk.core.entity.Product

import org.json.JSONObject

/**
 * OmniSDK中获取ThinkingData sdk config的方式 |
 * OmniGameSDK中获取ThinkingData sdk config的方式 |
 */
const val thinkingOmniConfigName = "OmniSDK"
const val thinkingOmniGameConfigName = "OmniGameSDK"

/**
 * 获取ThinkingData配置
 */
fun getThinkingServerUrl(): String = SDKInfo.getValue("p_thinking_server_url", "")

/**
 * Like the server URL getter, this reads a single SDKInfo key with an empty default.
 */
fun getThinkingAppId(): String = SDKInfo.getValue("p_thinking_app_id", "")

fun getOmniThinkingAppId(): String = SDKInfo.getValue("p_omni_thinking_app_id", "")

/**
 * ThinkingData 为 json obj 添加值（跳过 null 和空白字符串）
 */
inline fun <T> JSONObject.addProperty(key: String, value: T?): JSONObject {
    // A failure inside put, such as the JSONException org.json raises for a NaN or infinite
    // Double, is caught. The object is then returned without that key, and the stack trace is
    // printed only in debug builds.
    return try {
        value?.takeIf {
            // Only strings are tested for blankness. For example, "  " is skipped, while 0, false
            // or an empty list is still put.
            if (it is String && it.toString().isBlank()) false else true
        }?.run {
            this@addProperty.put(key, this)
        }
        this@addProperty
    } catch (e: Throwable) {
        if (DEBUG_MODE) e.printStackTrace()
        this@addProperty
    }
}

/**
 * The SDK order id is written only when an order is passed. Even then, a null or blank orderId is
 * dropped by addProperty.
 */
fun JSONObject.addPayDataProperties(product: Product, order: Order? = null): JSONObject {
    this@addPayDataProperties.addProperty(PropertyKey.PRODUCT_ID, product.productId)
        .addProperty(PropertyKey.MONEY_TYPE, product.productName)
        .addProperty(PropertyKey.MONEY, product.payAmount)
        .addProperty(PropertyKey.CURRENCY, product.currency)
        .addProperty(PropertyKey.GAME_ORDER_ID, product.gameTradeNo)
    order?.let {
        this@addPayDataProperties.addProperty(PropertyKey.SDK_ORDER_ID, it.orderId)
    }
    return this@addPayDataProperties
}

fun JSONObject.addPayInfoProperties(payInfo: PayInfo): JSONObject {
    // Unlike addPayDataProperties, this always attempts SDK_ORDER_ID, taking it from platTradeNo
    // under the same null and blank skipping.
    this@addPayInfoProperties.addProperty(PropertyKey.PRODUCT_ID, payInfo.productId)
        .addProperty(PropertyKey.MONEY_TYPE, payInfo.productName)
        .addProperty(PropertyKey.MONEY, payInfo.payAmount)
        .addProperty(PropertyKey.CURRENCY, payInfo.currencyName)
        .addProperty(PropertyKey.GAME_ORDER_ID, payInfo.gameTradeNo)
        .addProperty(PropertyKey.SDK_ORDER_ID, payInfo.platTradeNo)
    return this@addPayInfoProperties
}

fun JSONObject.addLoginError(
    sdkResult: Pair<Int, String>,
    t: Pair<Int, String>?
): JSONObject {
    // Entries are added one at a time so that null or blank values in the error map are left out.
    // A key already present on the object is overwritten by put.
    val errorMap = ThinkingError.buildLoginError(sdkResult, t)
    errorMap.forEach { (livePropKey, value) ->
        this@addLoginError.addProperty(livePropKey, value)
    }
    return this@addLoginError
}

fun JSONObject.addPayError(
    sdkResult: Pair<Int, String>,
    t: Pair<Int, String>?
): JSONObject {
    // Follows the same flow as addLoginError, using the map from ThinkingError.buildPayError.
    val errorInfo = ThinkingError.buildPayError(sdkResult, t)
    errorInfo.forEach { (livePropKey, value) ->
        this@addPayError.addProperty(livePropKey, value)
    }
    return this@addPayError
}

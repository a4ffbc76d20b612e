package com.velberia.shiyou.omnisdk.project

import android.content.Context

import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.fromJsonMapType
import com.velberia.shiyou.omnisdk.basic.toPlainContent
import com.velberia.shiyou.omnisdk.core.db.orderTradeDao
import com.velberia.shiyou.omnisdk.core.db.paySuccessUpdateOrderStatus
import com.velberia.shiyou.omnisdk.core.entity.OrderStatus
import com.velberia.shiyou.omnisdk.core.manager.UrlManager
import com.velberia.shiyou.omnisdk.project.manager.postForm

import org.json.JSONObject

/**
 * 补发货：把已支付、未发货订单保存的通知 json 再次发给服务端。
 */
suspend fun workerNotifyDelivered(tag: String, context: Context) {
    val trades = runCatching { orderTradeDao(context).getAll() }.getOrNull().orEmpty()
    trades.filter { it.orderStatus == OrderStatus.PURCHASED.name && it.notifyJson.isNotEmpty() }.forEach {
        LogUtils.i(tag, "notify delivered ${it.orderId}: ${notifyDelivered(context, it.orderId)}")
    }
}

/**
 * Sends the order's stored notify json to the pay notify url: 1 delivered now, 3 delivered before,
 * 2 not delivered (retry later). A delivered order is marked DELIVERED.
 */
internal suspend fun notifyDelivered(context: Context, orderId: String): Int {
    val trade = runCatching { orderTradeDao(context).getTrade(orderId) }.getOrNull()
    if (trade == null || trade.notifyJson.isEmpty()) return 2
    val notifyJson = trade.notifyJson.toPlainContent()
    val params = notifyJson.fromJsonMapType<String>() ?: return 2
    val body = postForm(context, UrlManager.instance.sdkUrl.pay.channelPayNotify, params) ?: return 2
    val status = try {
        val json = JSONObject(body)
        if (json.optInt("code", -1) == 0) json.optJSONObject("result")?.optInt("status", 2) ?: 2 else 2
    } catch (e: Exception) {
        if (DEBUG_MODE) e.printStackTrace()
        2
    }
    if (status == 1 || status == 3) {
        paySuccessUpdateOrderStatus(context, orderId, notifyJson).join()
    }
    return status
}

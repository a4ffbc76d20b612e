package com.velberia.shiyou.omnisdk.project.manager

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.google.gson.Gson
import com.velberia.shiyou.omnisdk.api.bus.annotation.OmniSubscribe
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.ApplicationContextProvider
import com.velberia.shiyou.omnisdk.basic.network.HttpClient
import com.velberia.shiyou.omnisdk.basic.network.service.ApiService
import com.velberia.shiyou.omnisdk.basic.sign
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.PayResult
import com.velberia.shiyou.omnisdk.core.bus.entity.postPayApiCancel
import com.velberia.shiyou.omnisdk.core.bus.entity.postPayApiFailure
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.ChannelFunctionName
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.db.insertOrder
import com.velberia.shiyou.omnisdk.core.db.insertProduct
import com.velberia.shiyou.omnisdk.core.db.orderTradeDao
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.OrderResult
import com.velberia.shiyou.omnisdk.core.entity.OrderStatus
import com.velberia.shiyou.omnisdk.core.entity.OrderTrade
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.interfaces.IPay
import com.velberia.shiyou.omnisdk.core.manager.CoreAccountManager
import com.velberia.shiyou.omnisdk.core.manager.DataReportManager
import com.velberia.shiyou.omnisdk.core.manager.UrlManager
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import com.velberia.shiyou.omnisdk.project.constant.PluginNode
import com.velberia.shiyou.omnisdk.project.notifyDelivered
import com.velberia.shiyou.omnisdk.project.ui.PAY_PARAM_ORDER
import com.velberia.shiyou.omnisdk.project.ui.PAY_PARAM_PRODUCT
import com.velberia.shiyou.omnisdk.project.ui.PayFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * 订单支付：创建订单、保存商品与订单、交给渠道或支付插件，并转发插件的结果。
 */
class OrderPayManager private constructor() {

    companion object {
        private const val TAG = "OrderPayManager# "

        @JvmField
        val instance: OrderPayManager = SingletonHolder.holder

        @JvmStatic
        fun getInstance() = instance
    }

    object SingletonHolder {
        val holder = OrderPayManager()
    }

    /** The product and order of the payment in progress; SdkProject clears them when it reports. */
    @Volatile
    var productInPayProcess: Product? = null

    @Volatile
    var orderInPayProcess: Order? = null

    fun onCreate() {
        OmniBus.register(this)
    }

    fun onDestroy() {
        OmniBus.unregister(this)
    }

    /** The channel when it takes payments itself, otherwise the pay plugin. */
    private fun payTarget(): IPay? {
        val channel = ChannelManager.instance.channel
        if (channel != null && !channel.isSupported(ChannelFunctionName.NO_PAY.name)) return channel
        return PluginManager.instance.getPlugin(PluginNode.GOOGLE_PAY.pluginName)
    }

    fun pay(activity: Activity, product: Product) {
        LogUtils.i(TAG, "pay: ${product.productId}, gameTradeNo: ${product.gameTradeNo}")
        DataReportManager.InternalMonitor.onPayStart(product)
        val target = payTarget()
        if (target == null) {
            OmniBus.postPayApiFailure(PayResult(OmniResponseCode.payNoPlugin, null))
            return
        }
        if (product.productId.isBlank()) {
            OmniBus.postPayApiFailure(PayResult(OmniResponseCode.payProductParameterError, null))
            return
        }
        CoroutineScope(Dispatchers.Main).launch {
            val result = createOrder(activity, product)
            val orderResult = result?.result
            if (result?.code != 0 || orderResult == null) {
                LogUtils.e(TAG, "create order failed: $result")
                OmniBus.postPayApiFailure(
                    PayResult(OmniResponseCode.payCreateOrderFailed, result?.let { it.code to it.reason })
                )
                return@launch
            }
            val order = Order(orderResult.tradeNo, product.gameTradeNo, product.extJson)
            insertProduct(activity, product)
            insertOrder(activity, order)
            insertTrade(activity, order, product)
            DataReportManager.InternalMonitor.onPayCreateOrderSuccess(product, order)
            productInPayProcess = product
            orderInPayProcess = order
            showPayFragment(activity, product, order)
            target.pay(activity, product, order)
        }
    }

    private suspend fun createOrder(context: Context, product: Product): SGResult<OrderResult>? {
        val params = mapOf<String, Any>(
            "uid" to (CoreAccountManager.instance.user?.authUserId ?: ""),
            "productId" to product.productId,
            "productName" to product.productName,
            "productPrice" to product.productPrice,
            "payAmount" to product.payAmount,
            "currency" to product.currency,
            "skuType" to product.skuType.ordinal,
            "serverId" to product.serverId,
            "roleId" to product.roleId,
            "gameTradeNo" to product.gameTradeNo,
            "gameCallbackUrl" to product.gameCallbackUrl,
            "extJson" to product.extJson
        )
        val body = postForm(context, UrlManager.instance.sdkUrl.pay.order, params) ?: return null
        return runCatching { Gson().fromJson<SGResult<OrderResult>>(body, CreateOrderTypeToken().type) }.getOrNull()
    }

    /** Each order gets its trade row, which follows it until the goods are delivered. */
    private fun insertTrade(context: Context, order: Order, product: Product) = CoroutineScope(Dispatchers.IO).launch {
        runCatching {
            orderTradeDao(context).insert(
                OrderTrade(
                    order.orderId, OrderStatus.CREATED.name, OrderStatus.CREATED.name,
                    product.skuType.ordinal, "", "", System.currentTimeMillis()
                )
            )
        }.onFailure { if (DEBUG_MODE) it.printStackTrace() }
    }

    private fun showPayFragment(activity: Activity, product: Product, order: Order) {
        if (activity.isFinishing || activity.isDestroyed) return
        val fragment = PayFragment().apply {
            arguments = Bundle().apply {
                putParcelable(PAY_PARAM_ORDER, order)
                putString(PAY_PARAM_PRODUCT, product.productId)
            }
        }
        @Suppress("DEPRECATION")
        activity.fragmentManager.apply {
            beginTransaction().add(android.R.id.content, fragment, PayFragment::class.java.name).commitAllowingStateLoss()
            executePendingTransactions()
        }
    }

    /** 补发：把已支付未发货的订单再次通知服务端。 */
    fun restoreNotify(activity: Activity) {
        CoroutineScope(Dispatchers.IO).launch {
            restoreNotifyDelivered(activity)
        }
    }

    /** Hands un-consumed or un-acknowledged purchases to the channel and the pay plugin. */
    fun payApi(context: Context) {
        ChannelManager.instance.channel?.payApi(context)
        PluginManager.instance.getPlugin(PluginNode.GOOGLE_PAY.pluginName)?.payApi(context)
    }

    @OmniSubscribe(eventType = "project_pay_success")
    fun onPaySuccess(payResult: PayResult) {
        LogUtils.i(TAG, "project_pay_success: $payResult")
        val order = payResult.order ?: return
        // The store's own order number goes to the server with the trade number.
        val payerOrderId = runCatching {
            JSONObject(JSONObject(order.extJson).optString("signed_data")).optString("orderId")
        }.getOrDefault("")
        val context = ApplicationContextProvider.autoContext ?: return
        CoroutineScope(Dispatchers.IO).launch {
            postForm(context, UrlManager.instance.sdkUrl.pay.saveChannelOrderId,
                mapOf("tradeNo" to order.orderId, "channelOrderId" to payerOrderId))
        }
    }

    @OmniSubscribe(eventType = "project_pay_background_success")
    fun onPayBackgroundSuccess(payResult: PayResult) {
        LogUtils.i(TAG, "project_pay_background_success: $payResult")
        val orderId = payResult.order?.orderId ?: return
        val context = ApplicationContextProvider.autoContext ?: return
        CoroutineScope(Dispatchers.IO).launch {
            LogUtils.i(TAG, "background deliver $orderId: ${notifyDelivered(context, orderId)}")
        }
    }

    @OmniSubscribe(eventType = "project_pay_failure")
    fun onPayFailure(payResult: PayResult) {
        LogUtils.i(TAG, "project_pay_failure: $payResult")
        OmniBus.postPayApiFailure(payResult)
    }

    @OmniSubscribe(eventType = "project_pay_cancel")
    fun onPayCancel() {
        LogUtils.i(TAG, "project_pay_cancel")
        OmniBus.postPayApiCancel(orderInPayProcess?.gameTradeNo ?: "")
    }
}

/** Posts signed form params; the body, or null when the request fails. */
internal suspend fun postForm(context: Context, url: String, params: Map<String, Any>): String? = withContext(Dispatchers.IO) {
    try {
        val client = HttpClient().newBuilder().context(context).url(url).params(sign(params)).build()
        val service = client.buildRetrofit(client.buildClient(client.interceptors)).create(ApiService::class.java)
        val response = service.post(client.url, client.params)
        response.body()?.string()
    } catch (e: Exception) {
        if (DEBUG_MODE) e.printStackTrace()
        null
    }
}

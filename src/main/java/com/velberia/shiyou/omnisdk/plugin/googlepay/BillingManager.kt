package com.velberia.shiyou.omnisdk.plugin.googlepay

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.velberia.shiyou.omnisdk.basic.ApplicationContextProvider
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.postPayProjectBackgroundSuccess
import com.velberia.shiyou.omnisdk.core.bus.entity.postPayProjectCancel
import com.velberia.shiyou.omnisdk.core.bus.entity.postPayProjectFailure
import com.velberia.shiyou.omnisdk.core.bus.entity.postPayProjectSuccess
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.db.orderTradeDao
import com.velberia.shiyou.omnisdk.core.db.updateTradeDao
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.OrderStatus
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.SkuType
import com.velberia.shiyou.omnisdk.plugin.googlepay.event.ERROR
import com.velberia.shiyou.omnisdk.plugin.googlepay.event.EventReport
import com.velberia.shiyou.omnisdk.plugin.googlepay.event.PayEvent
import com.velberia.shiyou.omnisdk.plugin.googlepay.ui.PayFailTipDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.json.JSONObject

internal fun getDisconnected(result: BillingResult): Boolean = result.disconnected

internal fun isResponseOk(result: BillingResult): Boolean = result.isResponseOk()

@OptIn(ExperimentalCoroutinesApi::class)
internal fun startConnectionFlow(billingClient: BillingClient): Flow<BillingResult?> =
    billingClient.startConnectionFlow()

internal suspend fun queryProductDetails(billingClient: BillingClient, skuType: SkuType, productId: String) =
    billingClient.queryProductDetails(skuType, productId)

internal suspend fun queryProductDetails(billingClient: BillingClient, productList: List<String>, skuType: SkuType) =
    billingClient.queryProductDetails(productList, skuType)

/**
 * Google Play 支付：连接、查询商品、拉起支付、消耗/确认、通知结果。
 * The order id travels as the purchase's obfuscated profile id, so a purchase finds its order again.
 */
class BillingManager private constructor() : PurchasesUpdatedListener {

    companion object {
        private const val TAG = "BillingManager# "
        private const val MAX_RECONNECT_TIME = 15 * 60 * 1000L

        val instance: BillingManager = SingletonHolder.holder
    }

    object SingletonHolder {
        val holder = BillingManager()
    }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var billingClient: BillingClient? = null
    private var connectJob: Job? = null

    /** The product and order of the billing flow in progress. */
    private var payingProduct: Product? = null
    private var payingOrder: Order? = null

    /** Delay before the next connection attempt after a failed setup; doubles up to 15 minutes. */
    var reconnectTime = 1000L

    fun printLog(message: () -> String) {
        LogUtils.d(TAG, message)
    }

    fun isReady(): Boolean = billingClient?.isReady == true

    fun initBillingClient(activity: Activity) {
        printLog(InitBillingClientMessage)
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity.applicationContext)
                .setListener(this)
                .enablePendingPurchases()
                .build()
        }
        connectToPlayBillingService()
    }

    fun connectToPlayBillingService() {
        val client = billingClient ?: return
        if (client.isReady) return
        val previous = connectJob
        connectJob = scope.launch {
            flow<BillingResult?> { StartConnectionFlatMapAction().run(this, client) }
                .collect(StartConnectionCollector(this@BillingManager))
        }
        previous?.cancel()
    }

    fun handleResponseCode(result: BillingResult, from: String) {
        printLog(ResponseCodeMessage("$from responseCode: ${result.responseCode}-${result.debugMessage}"))
        when (result.responseCode) {
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED,
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
            BillingClient.BillingResponseCode.ERROR -> {
                if (getDisconnected(result)) printLog(GpServiceDisconnectedMessage)
                val wait = reconnectTime
                reconnectTime = (reconnectTime * 2).coerceAtMost(MAX_RECONNECT_TIME)
                scope.launch {
                    delay(wait)
                    connectToPlayBillingService()
                }
            }
        }
    }

    fun onResume() {
        printLog(OnResumeReadyMessage(this))
        connectToPlayBillingService()
        scope.launch {
            printLog(ResumeDelayedQueryMessage)
            delay(5000L)
            val client = billingClient?.takeIf { it.isReady } ?: return@launch
            val result = client.queryPurchaseList(SkuType.INAPP)
            printLog(QueryPurchasesResultMessage(result))
            if (result.billingResult.isResponseOk() && result.purchasesList.isNotEmpty()) {
                handleUnConsumeOrUnAcknowledge()
            }
        }
    }

    fun onDestroy() {
        connectJob?.cancel()
        connectJob = null
        billingClient?.endConnection()
        billingClient = null
    }

    private fun waitUntilReady(): Flow<BillingClient?> = flow {
        WaitUntilReadyFlatMapAction(this@BillingManager, 1000L, 10_000L).run(this, billingClient)
    }

    fun queryProductDetailsAsync(productList: List<String>, skuType: SkuType, callback: ResultCallback) {
        scope.launch {
            val result = ProductListMapFlow(waitUntilReady(), productList, skuType).firstOrNull()
            if (result != null && result.billingResult.isResponseOk()) {
                callback.onSuccess(result.productDetailsList.orEmpty().map { it.toMap() }.toJson())
            } else {
                result?.let { LaunchBillingDisconnectCheck(it.billingResult, this@BillingManager).run() }
                callback.onFailure(
                    result?.billingResult?.let { it.responseCode to it.debugMessage } ?: OmniResponseCode.payInitFailed
                )
            }
        }
    }

    fun launchBillingFlow(activity: Activity, product: Product, order: Order) {
        printLog(LaunchBillingFlowStartMessage(order))
        payingProduct = product
        payingOrder = order
        scope.launch {
            val client = billingClient
            val result = ProductIdMapFlow(waitUntilReady(), product.skuType, product.productId).firstOrNull()
            if (client == null || result == null) {
                showPayFail(activity, OmniResponseCode.payInitFailed, OmniResponseCode.unspecified, order)
                return@launch
            }
            val billingResult = result.billingResult
            val list = result.productDetailsList.orEmpty()
            printLog(LaunchBillingFlowResultMessage(billingResult.responseCode, billingResult.debugMessage, list))
            LaunchBillingDisconnectCheck(billingResult, this@BillingManager).run()
            if (!billingResult.isResponseOk() || list.isEmpty()) {
                val sdkCodeMsg = if (billingResult.isResponseOk()) OmniResponseCode.payFailedNoProduct else OmniResponseCode.payFailed
                showPayFail(activity, sdkCodeMsg, billingResult.responseCode to billingResult.debugMessage, order)
                return@launch
            }
            printLog(LaunchBillingReadyMessage)
            val paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(list[0])
            if (product.skuType == SkuType.SUBS) {
                if (!client.isSubSupported()) {
                    showPayFail(activity, OmniResponseCode.payNoSupport, PaySDKResponseCode.isFeatureSupported(), order)
                    return@launch
                }
                val offerToken = list[0].subscriptionOfferDetails?.firstOrNull()?.offerToken.orEmpty()
                printLog(OfferTokenMessage(offerToken))
                paramsBuilder.setOfferToken(offerToken)
            }
            val flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(listOf(paramsBuilder.build()))
                .setObfuscatedProfileId(order.orderId)
                .build()
            val launchResult = client.launchBillingFlow(activity, flowParams)
            if (launchResult.isResponseOk()) {
                printLog(LaunchBillingStartFlowOkMessage)
            } else {
                LaunchBillingDisconnectCheck(launchResult, this@BillingManager).run()
                showPayFail(activity, OmniResponseCode.payFailed, launchResult.responseCode to launchResult.debugMessage, order)
            }
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        printLog(OnPurchasesUpdatedMessage(result, purchases))
        val order = payingOrder
        when {
            result.isResponseOk() && purchases != null -> scope.launch {
                purchases.forEach { processPurchases(it) }
            }
            result.userCanceled -> {
                printLog(OnPurchasesUserCanceledMessage)
                order?.let { CancelTradeAction(it.orderId).run() }
                OmniBus.postPayProjectCancel()
            }
            result.unconsumed -> {
                printLog(OnPurchasesHandleUnConsumeMessage)
                handleUnConsumeOrUnAcknowledge()
                val owned = if (payingProduct?.skuType == SkuType.SUBS) OmniResponseCode.payFailedRepeatSubscription else OmniResponseCode.payOwned
                notifyFailure(owned, result.responseCode to result.debugMessage, order)
            }
            else -> {
                printLog(OnPurchasesOtherResponseMessage)
                handleResponseCode(result, "onPurchasesUpdated")
                if (result.responseCode == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                    printLog(NotifyNetworkErrorMessage)
                    postFailure(OmniResponseCode.networkError, result.responseCode to result.debugMessage, order)
                } else {
                    printLog(NotifyErrorMessage(OmniResponseCode.payError))
                    postFailure(OmniResponseCode.payError, result.responseCode to result.debugMessage, order)
                }
            }
        }
    }

    private suspend fun processPurchases(purchase: Purchase) {
        printLog(ProcessPurchasesStartMessage(purchase))
        val converted = purchase.convertOrder() ?: return
        // The order of this flow keeps its game trade number; the purchase's notify json goes with it.
        val order = payingOrder?.takeIf { it.orderId == converted.orderId }?.copy(extJson = converted.extJson) ?: converted
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
                printLog(ProcessPurchasesPurchasedMessage)
                updateProcessState(OrderStatus.PURCHASED, purchase)
                val result = handlePurchase(purchase, skuTypeOf(order))
                if (result.isResponseOk()) {
                    printLog(NotifySuccessMessage)
                    OmniBus.postPayProjectSuccess(OmniResponseCode.paySuccess, order)
                } else {
                    notifyFailure(OmniResponseCode.payFailed, result.responseCode to result.debugMessage, order)
                }
            }
            Purchase.PurchaseState.PENDING -> {
                printLog(ProcessPurchasesPendingMessage)
                notifyFailure(OmniResponseCode.payFailedPending, OmniResponseCode.unspecified, order)
            }
            else -> {
                printLog(ProcessPurchasesUnspecifiedStateMessage)
                notifyFailure(OmniResponseCode.payFailedPurchaseUnknownState, OmniResponseCode.unspecified, order)
            }
        }
    }

    /** Consumes an in-app product, acknowledges a subscription once. */
    private suspend fun handlePurchase(purchase: Purchase, skuType: SkuType): BillingResult {
        printLog(HandlePurchaseStartMessage(skuType))
        val client = billingClient ?: return BillingResult.newBuilder()
            .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build()
        return if (skuType == SkuType.SUBS) {
            if (purchase.isAcknowledged) {
                printLog(ProcessPurchasesSubsAcknowledgedMessage(purchase))
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
            } else {
                printLog(HandleAcknowledgeStartMessage)
                client.acknowledge(purchase).also { printLog(HandleAcknowledgeResultMessage(it)) }
            }
        } else {
            printLog(HandleConsumeStartMessage)
            client.consume(purchase).also { printLog(HandleConsumeResultMessage(it)) }
        }
    }

    private suspend fun skuTypeOf(order: Order): SkuType {
        payingProduct?.takeIf { payingOrder?.orderId == order.orderId }?.let { return it.skuType }
        val context = ApplicationContextProvider.autoContext ?: return SkuType.INAPP
        return runCatching { orderTradeDao(context).getTrade(order.orderId)?.skuType?.toSkuType() }.getOrNull()
            ?: SkuType.INAPP
    }

    /** Keeps the purchase's notify json with its trade, so a missed delivery can be sent again. */
    private suspend fun updateProcessState(orderStatus: OrderStatus, purchase: Purchase) {
        printLog(UpdateProcessStateMessage(orderStatus, purchase))
        val context = ApplicationContextProvider.autoContext ?: return
        val payerOrderId = runCatching { JSONObject(purchase.originalJson).optString("orderId") }.getOrDefault("")
        updateTradeDao(
            context, purchase.getOrderId(), orderStatus, orderStatus.name,
            payerOrderId, purchase.getNotifyJson().toJson()
        ).join()
        printLog(UpdateProcessEndMessage)
    }

    fun handleUnConsumeOrUnAcknowledge() {
        scope.launch {
            val client = waitUntilReady().firstOrNull()?.takeIf { it.isReady } ?: return@launch
            val (successList, _) = client.handleUnConsumeOrUnAcknowledge()
            printLog(UnConsumeSuccessMessage(successList))
            successList.forEach { purchase ->
                updateProcessState(OrderStatus.PURCHASED, purchase)
                purchase.convertOrder()?.let {
                    OmniBus.postPayProjectBackgroundSuccess(OmniResponseCode.payConsumeSuccess, it)
                }
            }
        }
    }

    private fun notifyFailure(sdkCodeMsg: Pair<Int, String>, channelCodeMsg: Pair<Int, String>, order: Order?) {
        printLog(NotifyFailureMessage(sdkCodeMsg))
        postFailure(sdkCodeMsg, channelCodeMsg, order)
    }

    /** The billing flow could not start: the user reads why, and the failure goes on when the tip closes. */
    private fun showPayFail(activity: Activity, sdkCodeMsg: Pair<Int, String>, channelCodeMsg: Pair<Int, String>, order: Order) {
        printLog(NotifyFailureMessage(sdkCodeMsg))
        if (activity.isFinishing || activity.isDestroyed) {
            postFailure(sdkCodeMsg, channelCodeMsg, order)
            return
        }
        PayFailTipDialog(activity)
            .setPayFailTipDialogListener(PayFailDialogCloseListener(this, sdkCodeMsg, channelCodeMsg, order))
            .show()
    }

    fun postFailure(sdkCodeMsg: Pair<Int, String>, channelCodeMsg: Pair<Int, String>, order: Order?) {
        EventReport.trackEvent(PayEvent(ERROR.GOOGLE_PAY_ERROR, "${channelCodeMsg.first}-${channelCodeMsg.second}", "${sdkCodeMsg.first}"))
        OmniBus.postPayProjectFailure(sdkCodeMsg, channelCodeMsg, order)
    }
}

private fun ProductDetails.toMap(): Map<String, Any?> {
    val phase = subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()
    val oneTime = oneTimePurchaseOfferDetails
    return mapOf(
        "productId" to productId,
        "type" to productType,
        "title" to title,
        "name" to name,
        "description" to description,
        "price" to (oneTime?.formattedPrice ?: phase?.formattedPrice),
        "priceAmountMicros" to (oneTime?.priceAmountMicros ?: phase?.priceAmountMicros),
        "priceCurrencyCode" to (oneTime?.priceCurrencyCode ?: phase?.priceCurrencyCode),
        "subscriptionPeriod" to phase?.billingPeriod
    )
}

/*
 * Turns the callback-based Play Billing client into suspend functions and a Flow, so callers can
 * await acknowledge, consume, purchase and product-detail queries one after another. Each suspend
 * wrapper builds the library's params object, starts the async call and passes the listener's
 * result to resumeIfActive with the suspended continuation. handleUnConsumeOrUnAcknowledge chains
 * queryPurchaseList, consume and acknowledge into one cleanup pass. BillingResult helpers turn
 * response codes into booleans, and startConnectionFlow reports setup results and disconnects as
 * flow values.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import android.util.Log
import androidx.annotation.WorkerThread
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResult
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.resumeIfActive
import com.velberia.shiyou.omnisdk.core.entity.SkuType
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Appears in the log tag of startConnectionFlow's debug output only.
 */
private const val TAG = "BillingManager# "

@WorkerThread
suspend fun BillingClient.acknowledge(purchase: Purchase): BillingResult {
    val acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(
        purchase.purchaseToken
    ).build()
    return acknowledgePurchase(acknowledgeParams)
}

@WorkerThread
suspend fun BillingClient.acknowledgePurchase(
    acknowledgeParams: AcknowledgePurchaseParams,
): BillingResult {
    // Cancelling the waiting coroutine does not cancel the billing request, because no
    // invokeOnCancellation handler is registered; the listener can still fire later.
    return suspendCancellableCoroutine { resume ->
        acknowledgePurchase(acknowledgeParams) { result ->
            resumeIfActive(resume, result)
        }
    }
}

@WorkerThread
suspend fun BillingClient.consume(purchase: Purchase): BillingResult {
    val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
    // Only the BillingResult is returned; the purchase token carried in the ConsumeResult is
    // dropped.
    return consumePurchase(consumeParams).billingResult
}

@WorkerThread
suspend fun BillingClient.consumePurchase(consumeParams: ConsumeParams): ConsumeResult {
    // consumeAsync reports a result and a token separately, so both are packed into one
    // ConsumeResult to resume with a single value.
    return suspendCancellableCoroutine { resume ->
        consumeAsync(consumeParams) { billingResult, purchaseToken ->
            resumeIfActive(resume, ConsumeResult(billingResult, purchaseToken))
        }
    }
}

/**
 * Each of these four properties tests one response code, so for an OK result all four are false.
 */
val BillingResult.disconnected: Boolean
    get() = (responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)

val BillingResult.error: Boolean
    get() = (responseCode == BillingClient.BillingResponseCode.ERROR)

val BillingResult.unconsumed: Boolean
    get() = (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)

val BillingResult.userCanceled: Boolean
    get() = (responseCode == BillingClient.BillingResponseCode.USER_CANCELED)

/**
 * Consumes owned in-app purchases and acknowledges unacknowledged subscriptions.
 * Returns the purchases that succeeded and the ones that failed.
 */
@WorkerThread
suspend fun BillingClient.handleUnConsumeOrUnAcknowledge(): Pair<List<Purchase>, List<Purchase>> {
    // Both lists are queried before any consume or acknowledge runs, and each call is awaited in
    // turn.
    val queryInappPurchases = queryPurchaseList(BillingClient.ProductType.INAPP)
    val queryInSubsPurchases = queryPurchaseList(BillingClient.ProductType.SUBS)
    val successList = mutableListOf<Purchase>()
    val failList = mutableListOf<Purchase>()
    // If a query fails, none of its purchases reach either list; for example, a failed INAPP query
    // with two owned items returns them in neither.
    if (queryInappPurchases.billingResult.isResponseOk()) {
        // Every returned in-app purchase is consumed in sequence, each awaiting its result before
        // the next starts.
        queryInappPurchases.purchasesList.forEach { item ->
            if (consume(item).isResponseOk()) {
                successList.add(item)
            } else {
                failList.add(item)
            }
        }
    }

    if (queryInSubsPurchases.billingResult.isResponseOk()) {
        queryInSubsPurchases.purchasesList.forEach { item ->
            if (DEBUG_MODE) Log.d(
                "OmniSDK=> ${::handleUnConsumeOrUnAcknowledge.name}",
                "${::handleUnConsumeOrUnAcknowledge.name}:${item.originalJson}"
            )
            // Subscriptions that are already acknowledged are skipped, so the two returned lists
            // can together hold fewer items than were queried.
            if (!item.isAcknowledged) {
                if (acknowledge(item).isResponseOk()) {
                    successList.add(item)
                } else {
                    failList.add(item)
                }
            }
        }
    }
    // The first list holds the purchases that were handled successfully; the second holds the ones
    // whose consume or acknowledge failed.
    return Pair(successList, failList)
}

@WorkerThread
fun BillingClient.isProductDetailsSupported(): Boolean {
    // isFeatureSupported answers synchronously, and only an OK code counts as supported.
    return this.isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS).isResponseOk()
}

fun BillingResult.isResponseOk(): Boolean = responseCode == BillingClient.BillingResponseCode.OK

@WorkerThread
fun BillingClient.isSubSupported(): Boolean {
    return isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).isResponseOk()
}

@WorkerThread
suspend fun BillingClient.queryProductDetails(
    productList: List<String>,
    productType: SkuType,
): ProductDetailsResult {
    // One Product entry is built per ID, all sharing the same type; ["a","b"] with SUBS yields two
    // SUBS entries in one request.
    val products = mutableListOf<QueryProductDetailsParams.Product>()
    productList.forEach { productID ->
        products.add(
            QueryProductDetailsParams.Product.newBuilder().setProductId(productID)
                .setProductType(productType.toBillingClientProductType()).build()
        )
    }
    val queryProductDetailsParams =
        QueryProductDetailsParams.newBuilder().setProductList(products).build()
    return queryProductDetails(queryProductDetailsParams)
}

@WorkerThread
suspend fun BillingClient.queryPurchaseList(productType: SkuType): PurchasesResult {
    // Converts the SDK type and delegates to the String overload below.
    return queryPurchaseList(productType.toBillingClientProductType())
}

fun SkuType.toBillingClientProductType(): String {
    // The when is used as an expression with no else branch, so adding a SkuType entry stops
    // compilation until it is mapped here.
    val type = when (this) {
        SkuType.INAPP -> {
            BillingClient.ProductType.INAPP
        }
        SkuType.SUBS -> {
            BillingClient.ProductType.SUBS
        }
    }
    return type
}

@WorkerThread
suspend fun BillingClient.queryPurchaseList(
    productType: String
): PurchasesResult {
    val queryPurchasesParams =
        QueryPurchasesParams.newBuilder().setProductType(productType).build()
    // The result and the purchase list are wrapped together so the continuation resumes with one
    // PurchasesResult.
    return suspendCancellableCoroutine { resume ->
        queryPurchasesAsync(queryPurchasesParams) { billingResult, purchases ->
            resumeIfActive(resume, PurchasesResult(billingResult, purchases))
        }
    }
}

suspend fun BillingClient.queryProductDetails(
    productType: SkuType,
    productId: String,
): ProductDetailsResult {
    // Single-product form of the list overload: it builds a one-element product list and uses the
    // same async query.
    val queryProductDetailsParams =
        QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId)
                        .setProductType(productType.toBillingClientProductType())
                        .build()
                )
            ).build()
    return queryProductDetails(queryProductDetailsParams)
}

@WorkerThread
suspend fun BillingClient.queryProductDetails(queryProductDetailsParams: QueryProductDetailsParams): ProductDetailsResult {
    // Like the other wrappers, this resumes exactly once per listener call, through
    // resumeIfActive.
    return suspendCancellableCoroutine { resume ->
        queryProductDetailsAsync(queryProductDetailsParams) { result, productDetailsList ->
            resumeIfActive(resume, ProductDetailsResult(result, productDetailsList))
        }
    }
}

@ExperimentalCoroutinesApi
fun BillingClient.startConnectionFlow(): Flow<BillingResult?> = callbackFlow {
    startConnection(object : BillingClientStateListener {
        override fun onBillingSetupFinished(result: BillingResult) {
            if (DEBUG_MODE) Log.d(
                "OmniSDK=> ${TAG}",
                "${::startConnectionFlow.name} ${::onBillingSetupFinished.name} code: ${result.responseCode}"
            )
            // trySend is used because listener callbacks cannot suspend; whether the send
            // succeeded is not checked.
            trySend(result)
        }

        override fun onBillingServiceDisconnected() {
            if (DEBUG_MODE) Log.d(
                "OmniSDK=> ${TAG}",
                "${::startConnectionFlow.name} ${::onBillingServiceDisconnected.name}"
            )
            // null marks a disconnect, so collectors can tell it apart from any setup
            // BillingResult.
            trySend(null)
        }
    })
    // Keeps the flow open until the collector cancels; the block is empty, so closing the flow
    // does not end the billing connection.
    awaitClose { }
}

/*
 * Top-level helpers that run reads and writes on the SDK's Room database on the IO dispatcher,
 * each reaching its DAO through the shared SDKDatabase instance. getUser suspends and returns the
 * user or null. The insert and update helpers start fire-and-forget coroutines in a new
 * CoroutineScope, and only the update helpers return the Job. getUser, insertOrder and
 * updateTradeDao catch their own failures and print them only in DEBUG_MODE.
 */
package com.velberia.shiyou.omnisdk.core.db

import android.content.Context
import com.velberia.shiyou.omnisdk.basic.ApplicationContextProvider
import com.velberia.shiyou.omnisdk.basic.toSecretContent
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.OrderStatus
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The default argument is evaluated before the IO switch. Calling without a context therefore
 * needs ApplicationContextProvider.autoContext to be set, or the !! throws here, outside
 * runCatching, and the null result is never reached.
 */
suspend fun getUser(context: Context = ApplicationContextProvider.autoContext!!): User? {
    return withContext(Dispatchers.IO) {
        runCatching {
            sdkDatabase(context).userDao().getLatestLoggedInUser()
        }.onFailure {
            if (DEBUG_MODE) {
                it.printStackTrace()
            }
        }.getOrNull()
    }
}

/**
 * Returns at once, and the insert runs later on IO. Any exception is dropped after the optional
 * stack trace, so the caller cannot tell whether the row was written.
 */
fun insertOrder(context: Context, order: Order) {
    CoroutineScope(Dispatchers.IO).launch {
        runCatching {
            val orderDao = sdkDatabase(context).orderDao()
            orderDao.insert(order)
        }.onFailure {
            if (DEBUG_MODE) {
                it.printStackTrace()
            }
        }
    }
}

fun insertProduct(context: Context, product: Product) {
    CoroutineScope(Dispatchers.IO).launch {
        val productDao = sdkDatabase(context).productDao()
        productDao.insert(product)
    }
}

/**
 * Marks a paid order DELIVERED, adds DELIVERED to its event trail and stores the notification
 * payload. The returned Job lets the caller wait for the write.
 */
fun paySuccessUpdateOrderStatus(context: Context, orderId: String, notifyJson: String): Job {
    return updateTradeDao(
        context, orderId,
        orderStatus = OrderStatus.DELIVERED,
        orderEvent = OrderStatus.DELIVERED.name,
        notifyJson = notifyJson,
    )
}

/**
 * Loads the trade for orderId and, if one exists, overwrites its status and appends the event. For
 * example, a stored orderEvent "CREATED" with orderEvent "DELIVERED" becomes "CREATED;DELIVERED".
 * If no trade matches, nothing is written.
 */
fun updateTradeDao(
    context: Context,
    orderId: String,
    orderStatus: OrderStatus,
    orderEvent: String,
    payerOrderId: String = "",
    notifyJson: String = "",
): Job {
    return CoroutineScope(Dispatchers.IO).launch {
        runCatching {
            val orderTradeDao = orderTradeDao(context)
            val orderTrade = orderTradeDao.getTrade(orderId)
            orderTrade?.also {
                it.orderStatus = orderStatus.name
                it.orderEvent =
                    it.orderEvent + ";$orderEvent"
                // An empty string means no new value, so the stored notifyJson and payerOrderId
                // are kept. Non-empty values are stored in their toSecretContent form.
                if (notifyJson.isNotEmpty()) {
                    it.notifyJson = notifyJson.toSecretContent()
                }
                if (payerOrderId.isNotEmpty()) {
                    it.payerOrderId = payerOrderId.toSecretContent()
                }
                orderTradeDao.update(it)
            }
        }.onFailure {
            if (DEBUG_MODE) {
                it.printStackTrace()
            }
        }
    }

}

fun orderTradeDao(context: Context) = sdkDatabase(context).orderTradeDao()

fun sdkDatabase(context: Context) = SDKDatabase.getInstance(context)

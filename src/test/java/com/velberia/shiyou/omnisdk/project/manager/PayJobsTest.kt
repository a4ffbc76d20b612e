package com.velberia.shiyou.omnisdk.project.manager

import android.os.Looper
import com.ZalneRix.UnityProject.StartCommand
import com.android.billingclient.api.BillingClient
import com.velberia.shiyou.omnisdk.api.OmniSDK
import com.velberia.shiyou.omnisdk.core.db.orderTradeDao
import com.velberia.shiyou.omnisdk.core.entity.OrderTrade
import kotlinx.coroutines.runBlocking
import local.backend.Backend
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** The payment jobs from the game; each test buys its own product (the store keeps what it sold). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PayJobsTest {
    private val run = StartCommand()

    @Before
    fun start() {
        run.start()
        trades() // opens the database, which takes a while the first time
    }

    @After
    fun unpaid() = paid(false)

    /** The user's choice in the store's billing flow: only a test makes the user pay. */
    private fun paid(value: Boolean) =
        BillingClient::class.java.getDeclaredField("paid").apply { isAccessible = true }.setBoolean(null, value)

    private fun payJson(goods: Int, skuType: Int, orderId: String) = JSONObject(
        mapOf(
            "goodsID" to goods, "skuType" to skuType, "goodsName" to "Gems", "goodsDesc" to "gems",
            "rmb" to 499, "currency" to "USD", "serverID" to "s1", "roleID" to "r1", "orderID" to orderId
        )
    ).toString()

    private fun trades(): List<OrderTrade> =
        runBlocking { orderTradeDao(RuntimeEnvironment.getApplication()).getAll().orEmpty() }

    @Test
    fun unpaidPurchaseIsCancelledAndTheGameHearsIt() {
        run.command("__UnityCallPay " + payJson(1, 0, "game-1"))
        assertEquals("com.sy.global.azhx.1", JSONObject(run.game.last("_NativeCallOnPayRet")).getString("productId"))
        // The trade row of the order records the cancel once.
        assertEquals("CANCELLED" to "CREATED;CANCELLED", trades().single().let { it.orderStatus to it.orderEvent })
    }

    @Test
    fun paidSubscriptionIsAcknowledgedAndDelivered() {
        paid(true)
        run.command("__UnityCallPay " + payJson(101, 1, "game-2"))
        run.settle(1500)
        assertEquals("DELIVERED", trades().single().orderStatus)
        assertNull(run.game.last("_NativeCallOnPayRet"))
    }

    @Test
    fun productDetailsReachTheGame() {
        run.command("__UnityCallQuerySkuDetailsList {\"skuType\":0,\"skuList\":\"com.sy.global.azhx.2,com.sy.global.azhx.99\"}")
        val data = JSONArray(JSONObject(run.game.last("_NativeCallGetSkuDetailsList")).getString("data"))
        assertEquals("com.sy.global.azhx.2" to "USD 4.99", data.getJSONObject(0).let { it.getString("productId") to it.getString("price") })
        assertEquals(1, data.length())
    }

    @Test
    fun unknownProductShowsTheFailTipAndTheGameHearsTheFailure() {
        run.command("__UnityCallPay " + payJson(99, 0, "game-3"))
        assertNull(run.game.last("_NativeCallOnPayRet"))
        run.command("click omni_google_pay_dialog_sure_button")
        assertEquals("com.sy.global.azhx.99", JSONObject(run.game.last("_NativeCallOnPayRet")).getString("productId"))
    }

    @Test
    fun paymentUndeliveredWhileTheServerIsDownIsDeliveredLater() {
        paid(true)
        run.game.call("__UnityCallPay", payJson(3, 0, "game-4"))
        while (trades().isEmpty()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Backend.stop()
        run.settle(2000)
        assertEquals("PURCHASED", trades().single().orderStatus)
        assertNotNull(run.find("omni_pay_try_button"))
        Backend.start()
        OmniSDK.instance.restoreNotify(run.front())
        run.settle(1500)
        assertEquals("DELIVERED", trades().single().orderStatus)
    }
}

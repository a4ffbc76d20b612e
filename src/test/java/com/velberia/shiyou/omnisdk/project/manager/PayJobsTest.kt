package com.velberia.shiyou.omnisdk.project.manager

import com.ZalneRix.UnityProject.AppRunner
import com.ZalneRix.UnityProject.StartCommand
import com.android.billingclient.api.BillingClient
import com.velberia.shiyou.omnisdk.core.db.SDKDatabase
import com.velberia.shiyou.omnisdk.core.db.orderTradeDao
import com.velberia.shiyou.omnisdk.core.entity.OrderTrade
import kotlinx.coroutines.runBlocking
import local.backend.Backend
import local.backend.StatsApi
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.velberia.shiyou.omnisdk.project.worker.ConsumeWorker
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.shadows.ShadowNetworkCapabilities
import com.velberia.shiyou.omnisdk.api.OmniSDK

/** The payment jobs from the game (SdkAgent's __UnityCall*); each test buys its own product (the store keeps what it sold). */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PayJobsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun backend() { Backend.start() }
    }

    private val run = StartCommand()

    @Before
    fun start() {
        Backend.start() // again, if a test stopped it
        // A new application each test: its own database and WorkManager (the last ones are closed).
        SDKDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        run.start()
        if (run.find("bt_agree") != null) run.command("click bt_agree")
        until { run.game.last("_NativeCallOnInit") != null }
        trades() // opens the database, which takes a while the first time
    }

    @After
    fun unpaid() = paid(false)

    /** Settles up to that many seconds until the condition holds. */
    private fun until(seconds: Int = 30, condition: () -> Boolean): Boolean {
        for (i in 0 until seconds * 5) if (condition()) return true else run.settle(200)
        return condition()
    }

    /** The user's choice in the store's billing flow: only a test makes the user pay. */
    private fun paid(value: Boolean) =
        BillingClient::class.java.getDeclaredField("paid").apply { isAccessible = true }.setBoolean(null, value)

    private fun pay(goods: Int, skuType: Int, orderId: String) = run.command("__UnityCallPay " + JSONObject(
        mapOf(
            "goodsID" to goods, "skuType" to skuType, "goodsName" to "Gems", "goodsDesc" to "gems",
            "rmb" to 499, "currency" to "USD", "serverID" to "s1", "roleID" to "r1", "orderID" to orderId
        )
    ))

    private fun trades(): List<OrderTrade> =
        runBlocking { orderTradeDao(RuntimeEnvironment.getApplication()).getAll().orEmpty() }

    private fun status() = trades().singleOrNull()?.orderStatus

    @Test
    fun unpaidPurchaseIsCancelledAndPaidSubscriptionDelivered() {
        pay(1, 0, "game-1")
        assertTrue(until { run.game.last("_NativeCallOnPayRet") != null })
        assertEquals("com.sy.global.azhx.1", JSONObject(run.game.last("_NativeCallOnPayRet")).getString("productId"))
        assertEquals("CANCELLED" to "CREATED;CANCELLED", trades().single().let { it.orderStatus to it.orderEvent })
        run.game.replies.clear()
        paid(true)
        pay(101, 1, "game-2")
        assertTrue(until { trades().any { it.orderStatus == "DELIVERED" } })
        assertNull(run.game.last("_NativeCallOnPayRet"))
    }

    @Test
    fun productDetailsReachTheGame() {
        run.command("__UnityCallQuerySkuDetailsList {\"skuType\":0,\"skuList\":\"com.sy.global.azhx.2,com.sy.global.azhx.99\"}")
        assertTrue(until { run.game.last("_NativeCallGetSkuDetailsList") != null })
        val data = JSONArray(JSONObject(run.game.last("_NativeCallGetSkuDetailsList")).getString("data"))
        assertEquals("com.sy.global.azhx.2", data.getJSONObject(0).getString("productId"))
        assertEquals(1, data.length())
    }

    @Test
    fun payReportReachesTheTracking() {
        val report = JSONObject("{uid:u1,productId:'com.sy.global.azhx.2',productName:Gems,productDesc:gems,productUnit:gem," +
            "productUnitPrice:4.99,productQuantity:1,totalAmount:4.99,payAmount:4.99,currencyName:USD,roleId:r1,roleName:n1," +
            "roleLevel:'3',roleVipLevel:'0',serverId:s1,zoneId:z1,partyName:p1,virtualCurrencyBalance:'10'," +
            "gameTradeNo:'game-5',paymentTypeName:google,platTradeNo:'77'}")
        run.command("__UnityCallPayOutReport $report")
        assertTrue(until { StatsApi.received.any { it.startsWith("/thinking") && it.contains("delivery_success") } })
    }

    @Test
    fun unknownProductShowsTheFailTipAndTheGameHearsTheFailure() {
        pay(99, 0, "game-3")
        assertTrue(until { run.find("omni_google_pay_dialog_sure_button") != null })
        assertNull(run.game.last("_NativeCallOnPayRet"))
        run.command("click omni_google_pay_dialog_sure_button")
        assertEquals("com.sy.global.azhx.99", JSONObject(run.game.last("_NativeCallOnPayRet")).getString("productId"))
    }

    /** A paid purchase that the server, down at the time, didn't deliver; the server is back afterwards. */
    private fun undelivered(goods: Int) {
        paid(true)
        run.game.call("__UnityCallPay", JSONObject(mapOf("goodsID" to goods, "skuType" to 0, "goodsName" to "Gems",
            "goodsDesc" to "gems", "rmb" to 1499, "currency" to "USD", "serverID" to "s1", "roleID" to "r1", "orderID" to "game-$goods")).toString())
        // The pay screen shows once the order is made; the store answers on the main thread, so
        // nothing reaches the server before the next idle.
        for (i in 0 until 1500) if (run.find("omni_pay_progress") == null) Thread.sleep(20).also { shadowOf(Looper.getMainLooper()).idle() }
        Backend.stop()
        assertTrue(until { status() == "PURCHASED" })
        assertTrue(until { run.find("omni_pay_try_button") != null })
        run.settle(6000) // the check of the last resume finds the server down too
        Backend.start()
    }

    @Test
    fun undeliveredIsDeliveredByRestoreNotify() {
        undelivered(3)
        OmniSDK.instance.restoreNotify(run.front()) // no game call leads here
        assertTrue(until { status() == "DELIVERED" })
    }

    @Test
    fun undeliveredIsDeliveredWhenTheGameResumes() {
        undelivered(1)
        run.stack.last().pause().resume() // checkDelivered
        assertTrue(until { status() == "DELIVERED" })
    }

    @Test
    fun undeliveredIsDeliveredByThePayTradeWorkerAndConsumeWorkerWaits() {
        undelivered(2)
        val app = RuntimeEnvironment.getApplication()
        val work = WorkManager.getInstance(app) // configured on demand by GameApplication
        assertEquals(WorkInfo.State.ENQUEUED, work.getWorkInfosForUniqueWork("OmniPayTradeWorker").get().single().state)
        assertTrue(work.getWorkInfosByTag(ConsumeWorker::class.java.name).get().isNotEmpty()) // due after 5 min
        // Its constraints: a validated network, battery not low (storage not low holds).
        val net = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(net).setNetworkCapabilities(net.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 90)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL))
        assertTrue(until(90) { status() == "DELIVERED" }) // its first run is due 60 s after the start
    }
}

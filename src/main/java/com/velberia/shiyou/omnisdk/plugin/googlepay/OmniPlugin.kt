/*
 * Plugs Google Play billing into the SDK's plugin host by forwarding activity lifecycle and pay
 * calls to the shared BillingManager instance. onCreate initialises the billing client that the
 * later calls use, and onDestroy tears it down. Besides PAY, two method names are advertised for
 * calls by name, and the kept querySkuDetailsList overloads serve that path.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.annotation.Keep
import androidx.annotation.NonNull
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback
import com.velberia.shiyou.omnisdk.core.config.PluginFunctionName
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.SkuType
import com.velberia.shiyou.omnisdk.core.plugin.GeneralPlugin

class OmniPlugin : GeneralPlugin() {
    override fun onCreate(activity: Activity, savedInstance: Bundle?) {
        super.onCreate(activity, savedInstance)
        BillingManager.instance.initBillingClient(activity)
    }

    override fun onDestroy(activity: Activity) {
        super.onDestroy(activity)
        BillingManager.instance.onDestroy()
    }

    override fun onResume(activity: Activity) {
        super.onResume(activity)
        BillingManager.instance.onResume()
    }

    /**
     * Only the PAY function is claimed; every other name returns false.
     */
    override fun isSupported(functionName: String): Boolean {
        return functionName == PluginFunctionName.PAY.name
    }

    override fun pay(activity: Activity, product: Product, order: Order) {
        BillingManager.instance.launchBillingFlow(activity, product, order)
    }

    override fun payApi(context: Context) {
        // Ignores the context and asks BillingManager to handle purchases left unconsumed or
        // unacknowledged.
        BillingManager.instance.handleUnConsumeOrUnAcknowledge()
    }

    override fun isMethodSupported(methodName: String): Boolean {
        return "showScoreDialog" == methodName || "querySkuDetailsList" == methodName
    }

    /**
     * Kept from shrinking so it can be found by name at runtime; the Int form converts through
     * toSkuType, so unknown ints query INAPP.
     */
    @Keep
    fun querySkuDetailsList(@NonNull skusList: List<String>, @NonNull skuType: Int, @NonNull callback: ResultCallback) {
        BillingManager.instance.queryProductDetailsAsync(skusList, skuType.toSkuType(), callback)
    }

    @Keep
    fun querySkuDetailsList(@NonNull skusList: List<String>, @NonNull skuType: SkuType, @NonNull callback: ResultCallback) {
        BillingManager.instance.queryProductDetailsAsync(skusList, skuType, callback)
    }
}

/*
 * Base for data and analytics plugins that only observe SDK events; it provides empty defaults for
 * the IDataMonitor and IInternalDataMonitor hooks and for the Plugin contract. Feature queries and
 * the account, payment and social actions are final no-ops, so a subclass can never claim support
 * or act as a login or pay channel. A subclass overrides only the event, tracking and lifecycle
 * hooks it needs. Unlike GeneralPlugin, it extends Plugin directly, so its logout posts nothing to
 * OmniBus.
 */
package com.velberia.shiyou.omnisdk.core.plugin

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.RoleInfo
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.interfaces.IDataMonitor
import com.velberia.shiyou.omnisdk.core.interfaces.IInternalDataMonitor
import kotlin.Pair
import org.json.JSONException

abstract class DataPlugin : Plugin(), IDataMonitor, IInternalDataMonitor {

    /**
     * Final and always false, so no data plugin reports support for any function name; the
     * suppression silences the lint warning about the constant result.
     */
    @Suppress("SameReturnValue")
    final override fun isSupported(functionName: String): Boolean {
        return false
    }

    /**
     * Same rule as isSupported, applied to method names; because it is final, a subclass cannot
     * opt in.
     */
    @Suppress("SameReturnValue")
    final override fun isMethodSupported(methodName: String): Boolean {
        return false
    }

    /**
     * Receives only the Product, whereas the later pay callbacks also receive an Order.
     */
    override fun onPayStart(product: Product) {}


    override fun onAccountLoginStart() {}

    /**
     * All login hooks are empty here, so a subclass can override any one of them without the
     * others.
     */
    @Suppress("unused")
    override fun onAccountLoginSuccess(user: User) {}

    /**
     * sdkResult and channelResult share the type Pair<Int, String>: a code and its message.
     */
    @Suppress("unused")
    override fun onAccountLoginFail(
        sdkResult: Pair<Int, String>,
        channelResult: Pair<Int, String>
    ) {
    }

    @Suppress("unused")
    override fun onAccountLoginCancel() {}

    override fun onAccountRegisterStart() {}

    /**
     * Registration failure carries a single code/message pair, while login failure reports SDK and
     * channel results separately.
     */
    @Suppress("unused")
    override fun onAccountRegisterSuccess(accountId: String, type: String) {}

    @Suppress("unused")
    override fun onAccountRegisterFailed(result: Pair<Int, String>) {}

    override fun onRealNameSuccess(accountId: String) {
    }

    override fun onRealNameFailed(result: Pair<Int, String>) {
    }

    override fun onAccountLogoutStart() {}

    override fun onAccountLogoutSuccess() {}

    /**
     * Logout failure follows the same two-result pattern as login failure.
     */
    @Suppress("unused")
    override fun onAccountLogoutFail(
        sdkResult: Pair<Int, String>,
        channelResult: Pair<Int, String>
    ) {
    }

    @Suppress("unused")
    override fun onPaySuccess(product: Product, order: Order) {}

    /**
     * order is nullable here, unlike in onPaySuccess, onPayCancel and onPayCreateOrderSuccess, so
     * an override must handle a failure that arrives without an Order.
     */
    @Suppress("unused")
    override fun onPayFail(
        sdkResult: Pair<Int, String>,
        channelResult: Pair<Int, String>,
        product: Product,
        order: Order?
    ) {
    }

    @Suppress("unused")
    override fun onPayCancel(product: Product, order: Order) {}

    @Suppress("unused")
    override fun onPayCreateOrderSuccess(product: Product, order: Order) {
    }

    override fun onInitStart() {}

    override fun onInitSuccess() {}

    /**
     * Init failure also arrives as separate SDK and channel code/message pairs.
     */
    @Suppress("unused")
    override fun onInitFail(
        sdkResult: Pair<Int, String>,
        channelResult: Pair<Int, String>
    ) {
    }

    /**
     * Two overloads exist: this one names the event by numeric code and name, the next by failure
     * step and API call. Both take log data that may be null.
     */
    override fun trackChannelLoginEvent(
        code: Int,
        eventName: String,
        logData: Map<String, *>?
    ) {
    }

    override fun trackChannelLoginEvent(
        sdkLoginFailStep: String, apiCall: String,
        logData: Map<String, *>?
    ) {
    }

    /**
     * The pay overloads mirror the login ones: one takes a code and event name, the other takes
     * error, reason and domain strings.
     */
    override fun trackChannelPayEvent(
        code: Int,
        eventName: String,
        logData: Map<String, *>?
    ) {
    }

    override fun trackChannelPayEvent(
        error: String,
        errorReason: String,
        errorDomain: String,
        logData: Map<String, *>?
    ) {
    }

    @Throws(JSONException::class)
    override fun trackChannelCustomEvent(
        eventId: String,
        eventDesc: String,
        successFailFlag: Int,
        eventData: Map<String, *>
    ) {
    }

    /**
     * Ignored by default; no attribute is kept unless an override stores it.
     */
    override fun addCommonAttribute(key: String, value: String) {}

    override fun dataConsumeEvent(roleInfo: RoleInfo, errCode: Int) {}

    /**
     * Final no-op: account actions reach a data plugin but never do anything, and subclasses
     * cannot change that.
     */
    final override fun login(activity: Activity, loginParam: Map<String, String>) {
    }

    final override fun logout(activity: Activity) {
    }

    /**
     * pay and payApi are final no-ops as well, so a data plugin never starts a payment.
     */
    final override fun pay(activity: Activity, product: Product, order: Order) {
    }

    final override fun payApi(context: Context) {
    }

    final override fun switchAccount(activity: Activity, switchParam: Map<String, String>) {
    }

    final override fun bindAccount(activity: Activity, bindParam: Map<String, String>) {
    }

    /**
     * The social calls are final and never invoke their callbacks, so a caller waiting for a
     * result from a data plugin receives none.
     */
    final override fun getSocialInfo(activity: Activity, callback: ResultCallback) {
    }

    final override fun getFriendInfo(activity: Activity, callback: ResultCallback) {
    }

    final override fun invite(activity: Activity, json: String, callback: ResultCallback) {
    }

    final override fun share(activity: Activity, param: ShareParam, callback: ResponseCallback) {
    }

    /**
     * needPopUp has no effect because both account-maintenance calls are final no-ops.
     */
    final override fun restoreAccount(activity: Activity, needPopUp: Boolean) {
    }

    final override fun deleteAccount(activity: Activity, needPopUp: Boolean) {
    }

    /**
     * Lifecycle hooks stay open, so a subclass overrides only those it needs.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onNewIntent(activity: Activity, intent: Intent?) {}

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onDelayReportActive(activity: Activity) {}

    override fun onStart(activity: Activity) {}

    override fun onPause(activity: Activity) {}

    override fun onRestart(activity: Activity) {}

    override fun onResume(activity: Activity) {}

    override fun onStop(activity: Activity) {}

    override fun onDestroy(activity: Activity) {}

    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}

    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {}

    override fun onBackPressed(activity: Activity) {}

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle) {}

    override fun onSaveInstanceState(activity: Activity, outState: Bundle) {}

    /**
     * Returns false unless overridden, which by Android's key-handling convention reports the key
     * as not handled.
     */
    override fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    /**
     * context is nullable, so an override must not assume one is present.
     */
    override fun onApplicationAttachBaseContext(context: Context?) {}

    override fun onApplicationCreate(application: Application) {}

    override fun onApplicationTrimMemory() {}

    override fun onApplicationLowMemory() {}

    override fun onApplicationTerminate() {}

    override fun onNewUserMission(roleInfo: RoleInfo) {}

    /**
     * The mission hooks share one signature: role, mission id and name, a big and small version
     * pair, and a custom parameter string.
     */
    override fun onMissionBegin(
        roleInfo: RoleInfo,
        missionId: String,
        missionName: String,
        bigVersion: Int,
        smallVersion: Int,
        customParams: String
    ) {}

    override fun onMissionSuccess(
        roleInfo: RoleInfo,
        missionId: String,
        missionName: String,
        bigVersion: Int,
        smallVersion: Int,
        customParams: String
    ) {}

    override fun onMissionFail(
        roleInfo: RoleInfo,
        missionId: String,
        missionName: String,
        bigVersion: Int,
        smallVersion: Int,
        customParams: String
    ) {}

    /**
     * The public and private code-use hooks take the same arguments and differ only by name.
     */
    override fun onPublicFunCodeUse(
        roleInfo: RoleInfo,
        funCode: String,
        funCodeDesc: String,
        funCodeType: String,
        funCodeBatchId: String
    ) {}

    override fun onPrivateFunCodeUse(
        roleInfo: RoleInfo,
        funCode: String,
        funCodeDesc: String,
        funCodeType: String,
        funCodeBatchId: String
    ) {}

    /**
     * Amounts are plain Int values; the reward, consume and purchase hooks differ in what they
     * add: gain channel and trade number, item details, or the trade number alone.
     */
    override fun onVirtualCurrencyReward(
        roleInfo: RoleInfo,
        orderAmount: Int,
        virtualCurrencyType: String,
        currencyAmount: Int,
        gainChannel: String,
        gainChannelType: String,
        gameTradeNo: String
    ) {}

    override fun onVirtualCurrencyConsume(
        roleInfo: RoleInfo, orderAmount: Int, virtualCurrencyType: String, currencyAmount: Int, itemName: String, itemCount: Int, itemType: String
    ) {}

    override fun onVirtualCurrencyPurchase(roleInfo: RoleInfo, orderAmount: Int, virtualCurrencyType: String, currencyAmount: Int, gameTradeNo: String) {}

    override fun onOpenAnnouncement() {}

    override fun onCloseAnnouncement() {}

    override fun onGameLoadResource() {}

    override fun onGameLoadConfig() {}

    /**
     * eventBody arrives as a string and nothing here parses it.
     */
    override fun onEvent(roleInfo: RoleInfo, eventId: String, eventDesc: String, bigVersion: Int, eventBody: String) {}
}

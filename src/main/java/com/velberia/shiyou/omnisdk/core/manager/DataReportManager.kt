/*
 * Fans out Android lifecycle callbacks and analytics events to the data plugins registered with
 * PluginManager. The outer object forwards IPlugin lifecycle calls. ExternalMonitor forwards
 * IDataMonitor events that the game reports, and InternalMonitor forwards IInternalDataMonitor
 * events for SDK init, login, logout, registration, real-name and payment flows. All three read
 * PluginManager.instance.dataPlugins afresh on each call and cast it to the interface they need,
 * so nothing is cached here and a null list turns every call into a no-op.
 * trackChannelCustomEventWithDataPlugins alone picks DataPlugin entries out of allPlugin by key.
 */
package com.velberia.shiyou.omnisdk.core.manager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.PayInfo
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.RoleInfo
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.interfaces.IDataMonitor
import com.velberia.shiyou.omnisdk.core.interfaces.IInternalDataMonitor
import com.velberia.shiyou.omnisdk.core.plugin.DataPlugin
import com.velberia.shiyou.omnisdk.core.plugin.IPlugin
import com.velberia.shiyou.omnisdk.core.plugin.Plugin
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import org.json.JSONException

/**
 * Implements IPlugin itself, so callers can drive every data plugin through this one object as if
 * it were a single plugin. As a Kotlin object it exists once per process.
 */
object DataReportManager : IPlugin {

    /**
     * Custom getter with no backing field: every access re-reads the manager's list, so plugins
     * added or removed there take effect on the next callback. The cast is unchecked, so every
     * element of that list is expected to implement IPlugin.
     */
    private val dataPluginList: MutableList<IPlugin>?
        get() = PluginManager.instance.dataPlugins as MutableList<IPlugin>?

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, intent: Intent?) {
        // Every forwarding method follows this pattern. A null list skips the loop and an empty
        // one does nothing. A plugin that throws ends the loop, so the plugins after it never see
        // the call. The intent may be null and is passed on as it is.
        dataPluginList?.forEach {
            it.onActivityResult(activity, requestCode, resultCode, intent)
        }
    }

    /**
     * The nullable context is handed to each plugin unchanged, null included.
     */
    override fun onApplicationAttachBaseContext(context: Context?) {
        dataPluginList?.forEach {
            it.onApplicationAttachBaseContext(context)
        }
    }

    override fun onApplicationCreate(application: Application) {
        dataPluginList?.forEach {
            it.onApplicationCreate(application)
        }
    }

    override fun onApplicationLowMemory() {
        dataPluginList?.forEach {
            it.onApplicationLowMemory()
        }
    }

    override fun onApplicationTerminate() {
        dataPluginList?.forEach {
            it.onApplicationTerminate()
        }
    }

    /**
     * No trim level is taken or passed, so plugins learn only that memory should be trimmed.
     */
    override fun onApplicationTrimMemory() {
        dataPluginList?.forEach {
            it.onApplicationTrimMemory()
        }
    }

    /**
     * Only notifies the plugins; returning Unit, this method cannot report the back press as
     * consumed.
     */
    override fun onBackPressed(activity: Activity) {
        dataPluginList?.forEach {
            it.onBackPressed(activity)
        }
    }

    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {
        dataPluginList?.forEach {
            it.onConfigurationChanged(activity, newConfig)
        }
    }

    /**
     * The nullable saved-state bundle is forwarded as received, null included, to each plugin in
     * list order.
     */
    override fun onCreate(activity: Activity, bundle: Bundle?) {
        dataPluginList?.forEach {
            it.onCreate(activity, bundle)
        }
    }

    override fun onDestroy(activity: Activity) {
        dataPluginList?.forEach {
            it.onDestroy(activity)
        }
    }

    /**
     * Does not forward to the data plugins and always returns false, so key events are never
     * reported as handled from here.
     */
    override fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {
        dataPluginList?.forEach {
            it.onNewIntent(activity, intent)
        }
    }

    override fun onPause(activity: Activity) {
        dataPluginList?.forEach {
            it.onPause(activity)
        }
    }

    /**
     * The same permissions and grantResults arrays are passed to every plugin in turn, so a change
     * one plugin makes to their contents is seen by the plugins after it.
     */
    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        dataPluginList?.forEach {
            it.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
        }
    }

    override fun onRestart(activity: Activity) {
        dataPluginList?.forEach {
            it.onRestart(activity)
        }
    }

    /**
     * Every plugin reads the same savedInstanceState object; nothing here filters or copies it.
     */
    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle) {
        dataPluginList?.forEach {
            it.onRestoreInstanceState(activity, savedInstanceState)
        }
    }

    override fun onResume(activity: Activity) {
        dataPluginList?.forEach {
            it.onResume(activity)
        }
    }

    /**
     * All plugins write into the one outState bundle in list order, so if two use the same key,
     * the later plugin's value is the one saved.
     */
    override fun onSaveInstanceState(activity: Activity, outState: Bundle) {
        dataPluginList?.forEach {
            it.onSaveInstanceState(activity, outState)
        }
    }

    override fun onStart(activity: Activity) {
        dataPluginList?.forEach {
            it.onStart(activity)
        }
    }

    override fun onStop(activity: Activity) {
        dataPluginList?.forEach {
            it.onStop(activity)
        }
    }

    /**
     * Forwards game-reported events (roles, missions, payments, virtual currency, announcements
     * and loading stages) to the same data plugin list, this time cast to IDataMonitor.
     */
    object ExternalMonitor : IDataMonitor {

        /**
         * Appended to the "OmniSDK=> " prefix at each log call, giving the tag "OmniSDK=>
         * DataReportManager(ExternalMonitor)# ".
         */
        private const val tag = "DataReportManager(ExternalMonitor)# "

        /**
         * Reads the same dataPlugins list as the outer object, so one plugin receives both
         * lifecycle and game events. The unchecked cast means each element is expected to
         * implement IDataMonitor as well.
         */
        private val externalDataMonitors: MutableList<IDataMonitor>?
            get() = PluginManager.instance.dataPlugins as MutableList<IDataMonitor>?

        override fun addCommonAttribute(
            key: String,
            value: String
        ) {
            // In this monitor, debug logging records only the method name, never the key, value or
            // other arguments. When DEBUG_MODE is false, nothing is logged and the call is
            // forwarded directly.
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "addCommonAttribute(...) called")
            }
            externalDataMonitors?.forEach {
                it.addCommonAttribute(key, value)
            }
        }

        /**
         * roleInfo and amount reach each plugin untouched; no range check is made, so zero or
         * negative amounts are forwarded too.
         */
        override fun dataConsumeEvent(roleInfo: RoleInfo, amount: Int) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "dataConsumeEvent(...) called")
            }
            externalDataMonitors?.forEach {
                it.dataConsumeEvent(roleInfo,amount)
            }
        }

        override fun onCloseAnnouncement() {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onCloseAnnouncement(...) called")
            }
            externalDataMonitors?.forEach {
                it.onCloseAnnouncement()
            }
        }

        override fun onCreateRole(roleInfo: RoleInfo) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onCreateRole(...) called")
            }
            externalDataMonitors?.forEach {
                it.onCreateRole(roleInfo)
            }
        }

        /**
         * Passes the activity on unchanged; this object adds no delay or scheduling of its own.
         */
        override fun onDelayReportActive(activity: Activity) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onDelayReportActive(...) called")
            }
            externalDataMonitors?.forEach {
                it.onDelayReportActive(activity)
            }
        }

        override fun onEnterGame(roleInfo: RoleInfo) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onEnterGame(...) called")
            }
            externalDataMonitors?.forEach {
                it.onEnterGame(roleInfo)
            }
        }

        /**
         * Arguments are forwarded in declared order: roleInfo, eventId, eventDesc, eventType,
         * eventBody. eventBody is a plain String and is not parsed here.
         */
        override fun onEvent(
            roleInfo: RoleInfo,
            eventId: String,
            eventDesc: String,
            eventType: Int,
            eventBody: String
        ) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onEvent(...) called")
            }
            externalDataMonitors?.forEach {
                it.onEvent(
                    roleInfo,
                    eventId,
                    eventDesc,
                    eventType,
                    eventBody
                )
            }
        }

        override fun onGameLoadConfig() {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onGameLoadConfig(...) called")
            }
            externalDataMonitors?.forEach {
                it.onGameLoadConfig()
            }
        }

        override fun onGameLoadResource() {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onGameLoadResource(...) called")
            }
            externalDataMonitors?.forEach {
                it.onGameLoadResource()
            }
        }

        /**
         * onMissionBegin, onMissionFail and onMissionSuccess share one parameter list and the same
         * forwarding. missionType and missionFlag are raw Ints passed on without validation.
         */
        override fun onMissionBegin(
            roleInfo: RoleInfo,
            missionId: String,
            missionName: String,
            missionType: Int,
            missionFlag: Int,
            customParams: String
        ) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onMissionBegin(...) called")
            }
            externalDataMonitors?.forEach {
                it.onMissionBegin(
                    roleInfo,
                    missionId,
                    missionName,
                    missionType,
                    missionFlag,
                    customParams
                )
            }
        }

        override fun onMissionFail(
            roleInfo: RoleInfo,
            missionId: String,
            missionName: String,
            missionType: Int,
            missionFlag: Int,
            customParams: String
        ) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onMissionFail(...) called")
            }
            externalDataMonitors?.forEach {
                it.onMissionFail(
                    roleInfo,
                    missionId,
                    missionName,
                    missionType,
                    missionFlag,
                    customParams
                )
            }
        }

        override fun onMissionSuccess(
            roleInfo: RoleInfo,
            missionId: String,
            missionName: String,
            missionType: Int,
            missionFlag: Int,
            customParams: String
        ) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onMissionSuccess(...) called")
            }
            externalDataMonitors?.forEach {
                it.onMissionSuccess(
                    roleInfo,
                    missionId,
                    missionName,
                    missionType,
                    missionFlag,
                    customParams
                )
            }
        }

        override fun onNewUserMission(roleInfo: RoleInfo) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onNewUserMission(...) called")
            }
            externalDataMonitors?.forEach {
                it.onNewUserMission(roleInfo)
            }
        }

        override fun onOpenAnnouncement() {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onOpenAnnouncement(...) called")
            }
            externalDataMonitors?.forEach {
                it.onOpenAnnouncement()
            }
        }

        /**
         * payInfo is the only argument; unlike most events in this monitor, this one carries no
         * RoleInfo.
         */
        override fun onPayFinish(payInfo: PayInfo) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onPayFinish(...) called")
            }
            externalDataMonitors?.forEach {
                it.onPayFinish(payInfo)
            }
        }

        /**
         * The private and public fun-code events take the same five arguments and forward them in
         * the same order; only the interface method called differs.
         */
        override fun onPrivateFunCodeUse(
            roleInfo: RoleInfo,
            funCode: String,
            funCodeDesc: String,
            funCodeType: String,
            funCodeBatchId: String
        ) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onPrivateFunCodeUse(...) called")
            }
            externalDataMonitors?.forEach {
                it.onPrivateFunCodeUse(roleInfo, funCode,funCodeDesc, funCodeType, funCodeBatchId)
            }
        }

        override fun onPublicFunCodeUse(
            roleInfo: RoleInfo,
            funCode: String,
            funCodeDesc: String,
            funCodeType: String,
            funCodeBatchId: String
        ) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onPublicFunCodeUse(...) called")
            }
            externalDataMonitors?.forEach {
                it.onPublicFunCodeUse(roleInfo, funCode,funCodeDesc, funCodeType, funCodeBatchId)
            }
        }

        override fun onRoleLevelUp(roleInfo: RoleInfo) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onRoleLevelUp(...) called")
            }
            externalDataMonitors?.forEach {
                it.onRoleLevelUp(roleInfo)
            }
        }

        /**
         * payID and type are Ints and the rest are Strings. All seven values reach each plugin in
         * declared order, without conversion.
         */
        override fun onVirtualCurrencyConsume(
            roleInfo: RoleInfo,
            payID: Int,
            virtualCurrencyType: String,
            type: Int,
            itemName: String,
            itemCount: Int,
            itemType: String
        ) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onVirtualCurrencyConsume(...) called")
            }
            externalDataMonitors?.forEach {
                it.onVirtualCurrencyConsume(
                    roleInfo,
                    payID, virtualCurrencyType, type, itemName, itemCount, itemType
                )
            }
        }

        override fun onVirtualCurrencyPurchase(
            roleInfo: RoleInfo,
            payID: Int,
            virtualCurrencyType: String,
            type: Int,
            gameTradeNo: String
        ) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onVirtualCurrencyPurchase(...) called")
            }
            externalDataMonitors?.forEach {
                it.onVirtualCurrencyPurchase(
                    roleInfo,
                    payID, virtualCurrencyType, type, gameTradeNo
                )
            }
        }

        /**
         * Carries gainChannel and gainChannelType besides gameTradeNo. All are passed
         * positionally, so this argument order must match the IDataMonitor declaration.
         */
        override fun onVirtualCurrencyReward(
            roleInfo: RoleInfo,
            payID: Int,
            virtualCurrencyType: String,
            type: Int,
            gainChannel: String,
            gainChannelType: String,
            gameTradeNo: String
        ) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onVirtualCurrencyReward(...) called")
            }
            externalDataMonitors?.forEach {
                it.onVirtualCurrencyReward(
                    roleInfo,
                    payID,
                    virtualCurrencyType,
                    type,
                    gainChannel,
                    gainChannelType,
                    gameTradeNo
                )
            }
        }

    }

    /**
     * Forwards SDK-internal milestones to the data plugins, cast to IInternalDataMonitor. These
     * cover init, account login, logout and registration, real-name checks, payment steps and
     * channel tracking events.
     */
    object InternalMonitor : IInternalDataMonitor {

        private const val tag = "DataReportManager(InternalMonitor)# "

        /**
         * Same list as the other two dispatchers, read on every access; its elements are expected
         * to implement IInternalDataMonitor as well.
         */
        private val internalDataMonitors: MutableList<IInternalDataMonitor>?
            get() = PluginManager.instance.dataPlugins as MutableList<IInternalDataMonitor>?

        override fun onAccountLoginCancel() {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onAccountLoginCancel(...) called")
            }
            internalDataMonitors?.forEach {
                it.onAccountLoginCancel()
            }
        }

        /**
         * Forwards two Pair<Int, String> results, sdkResult first and channelResult second, each
         * as it is; nothing here merges or inspects the codes.
         */
        override fun onAccountLoginFail(
            sdkResult: Pair<Int, String>,
            channelResult: Pair<Int, String>
        ) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onAccountLoginFail(...) called")
            }
            internalDataMonitors?.forEach {
                it.onAccountLoginFail(sdkResult, channelResult)
            }
        }

        override fun onAccountLoginStart() {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onAccountLoginStart() called")
            }
            internalDataMonitors?.forEach {
                it.onAccountLoginStart()
            }
        }

        /**
         * The User is handed to plugins as it is; this method does not store it in
         * CoreAccountManager.
         */
        override fun onAccountLoginSuccess(user: User) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onAccountLoginSuccess(...) called")
            }
            internalDataMonitors?.forEach {
                it.onAccountLoginSuccess(user)
            }
        }

        override fun onAccountLogoutFail(
            sdkResult: Pair<Int, String>,
            channelResult: Pair<Int, String>
        ) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onAccountLogoutFail(...) called")
            }
            internalDataMonitors?.forEach {
                it.onAccountLogoutFail(sdkResult, channelResult)
            }
        }

        override fun onAccountLogoutStart() {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onAccountLogoutStart(...) called")
            }
            internalDataMonitors?.forEach {
                it.onAccountLogoutStart()
            }
        }

        override fun onAccountLogoutSuccess() {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onAccountLogoutSuccess(...) called")
            }
            internalDataMonitors?.forEach {
                it.onAccountLogoutSuccess()
            }
        }

        /**
         * Registration failure takes a single Pair result, unlike the login, logout, init and pay
         * failures, which each take an SDK pair and a channel pair.
         */
        override fun onAccountRegisterFailed(result: Pair<Int, String>) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onAccountRegisterFailed(...) called")
            }
            internalDataMonitors?.forEach {
                it.onAccountRegisterFailed(result)
            }
        }

        override fun onAccountRegisterStart() {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onAccountRegisterStart() called")
            }
            internalDataMonitors?.forEach {
                it.onAccountRegisterStart()
            }
        }

        /**
         * accountId and type are passed through with no check for empty values.
         */
        override fun onAccountRegisterSuccess(accountId: String, type: String) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onAccountRegisterSuccess(...) called")
            }
            internalDataMonitors?.forEach {
                it.onAccountRegisterSuccess(accountId, type)
            }
        }

        override fun onInitFail(
            sdkResult: Pair<Int, String>,
            channelResult: Pair<Int, String>
        ) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onInitFail(...) called")
            }
            internalDataMonitors?.forEach {
                it.onInitFail(sdkResult, channelResult)
            }
        }

        override fun onInitStart() {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onInitStart() called")
            }
            internalDataMonitors?.forEach {
                it.onInitStart()
            }
        }

        override fun onInitSuccess() {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onInitSuccess() called")
            }
            internalDataMonitors?.forEach {
                it.onInitSuccess()
            }
        }

        /**
         * Cancellation carries both the product and a non-null order.
         */
        override fun onPayCancel(product: Product, order: Order) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onPayCancel() called")
            }
            internalDataMonitors?.forEach {
                it.onPayCancel(product, order)
            }
        }

        override fun onPayCreateOrderSuccess(product: Product, order: Order) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onPayCreateOrderSuccess(...) called")
            }
            internalDataMonitors?.forEach {
                it.onPayCreateOrderSuccess(product, order)
            }
        }

        /**
         * Unlike the other pay callbacks that take an order, this order is nullable, and a null
         * order is forwarded as null; product is always non-null.
         */
        override fun onPayFail(
            sdkResult: Pair<Int, String>,
            channelResult: Pair<Int, String>,
            product: Product,
            order: Order?
        ) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onPayFail(...) called")
            }
            internalDataMonitors?.forEach {
                it.onPayFail(sdkResult, channelResult, product, order)
            }
        }

        override fun onPayStart(product: Product) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onPayStart(...) called")
            }
            internalDataMonitors?.forEach {
                it.onPayStart(product)
            }
        }

        override fun onPaySuccess(product: Product, order: Order) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onPaySuccess() called")
            }
            internalDataMonitors?.forEach {
                it.onPaySuccess(product, order)
            }
        }

        override fun onRealNameFailed(result: Pair<Int, String>) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onRealNameFailed(...) called")
            }
            internalDataMonitors?.forEach {
                it.onRealNameFailed(result)
            }
        }

        /**
         * Only accountId is forwarded; no User or result pair travels with a real-name success.
         */
        override fun onRealNameSuccess(accountId: String) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "onRealNameSuccess(...) called")
            }
            internalDataMonitors?.forEach {
                it.onRealNameSuccess(accountId)
            }
        }

        @Throws(JSONException::class)
        override fun trackChannelCustomEvent(
            eventId: String,
            eventDesc: String,
            level: Int,
            eventData: Map<String, *>
        ) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "trackChannelCustomEvent(...) called")
            }
            internalDataMonitors?.forEach {
                it.trackChannelCustomEvent(eventId, eventDesc, level, eventData)
            }
        }

        /**
         * 通过客户端调用第三方渠道数据插件的自定义事件上报
         * @param onlyTrackPlugins 需要上报的渠道数据插件名称列表，默认为只对ThinkingData上报 ["thinking"]
         * @param ignoredTrackPlugins 屏蔽上报的渠道数据插件名称列表（仅在 onlyTrackPlugins 为空时生效）
         */
        @Throws(JSONException::class)
        fun trackChannelCustomEventWithDataPlugins(
            eventId: String,
            eventDesc: String,
            level: Int,
            eventData: Map<String, Any>,
            onlyTrackPlugins: Set<String>? = setOf("thinking"), // 仅对这些插件上报数据,默认仅对TA上报
            ignoredTrackPlugins: Set<String>? = null, // 对除了这些插件之外的其他渠道插件上报数据
        ) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "trackChannelCustomEventWithDataPlugins(...) called")
            }
            // Keeps only the allPlugin entries whose value is a DataPlugin, keyed as in allPlugin.
            // Unlike the other methods, this one ignores dataPlugins and reaches only plugins
            // selected by key.
            val dataPluginEntries = PluginManager.instance.allPlugin.filter {
                it.value is DataPlugin
            }
            // A non-empty onlyTrackPlugins wins, and ignoredTrackPlugins is used only when
            // onlyTrackPlugins is null or empty. If both are null or empty, nothing is reported.
            // With DataPlugin keys {thinking, a, b}: the default {thinking} gives {thinking}; only
            // = null and ignored = {a} gives {thinking, b}; only = {c} gives an empty set, because
            // unknown names drop out of the intersection.
            val targetKeys = when {
                !onlyTrackPlugins.isNullOrEmpty() -> {
                    dataPluginEntries.keys.intersect(onlyTrackPlugins)
                }
                !ignoredTrackPlugins.isNullOrEmpty() -> {
                    dataPluginEntries.keys.subtract(ignoredTrackPlugins)
                }
                else -> setOf()
            }
            // Every key in targetKeys came from dataPluginEntries, so the lookup is non-null and
            // the cast holds. toSet collapses a plugin registered under two keys, so it is called
            // once.
            val targetDataPlugins = targetKeys.map { dataPluginEntries[it] as DataPlugin }.toSet()
            // Plugins are called in the iteration order of targetKeys, which follows the key order
            // of allPlugin. In debug mode, each call is logged with the plugin's class name.
            targetDataPlugins.forEach {
                if (DEBUG_MODE) {
                    Log.d("OmniSDK=> $tag", "${it::class.java.name}.trackChannelCustomEvent(...) called")
                }
                // eventData, a Map<String, Any>, goes straight to
                // DataPlugin.trackChannelCustomEvent rather than through internalDataMonitors.
                it.trackChannelCustomEvent(eventId, eventDesc, level, eventData)
            }
        }

        /**
         * Two overloads share this name: this one takes an Int result and an event name, and the
         * one below takes a failure step and an API call. Kotlin picks between them by the type of
         * the first argument. Unlike most methods here, the debug log includes argument values.
         */
        override fun trackChannelLoginEvent(result:Int ,eventName:String, customData: Map<String, *>?) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "trackChannelLoginEvent(...) called: [ $result , $eventName ]")
            }
            internalDataMonitors?.forEach {
                it.trackChannelLoginEvent(result, eventName, customData)
            }
        }

        /**
         * Overloaded like trackChannelLoginEvent: this form takes an Int result, while the form
         * below takes three error strings plus customData.
         */
        override fun trackChannelPayEvent(result:Int ,eventName:String, customData: Map<String, *>?) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "trackChannelPayEvent(...) called: [ $result , $eventName ]")
            }
            internalDataMonitors?.forEach {
                it.trackChannelPayEvent(result, eventName, customData)
            }
        }

        /**
         * customData may be null and reaches plugins as null; the debug log shows the failure step
         * and the API call.
         */
        override fun trackChannelLoginEvent(sdkLoginFailStep: String, apiCall: String, customData: Map<String, *>?) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "trackChannelLoginEvent(...) called: [ $sdkLoginFailStep ,$apiCall ]")
            }
            internalDataMonitors?.forEach {
                it.trackChannelLoginEvent(sdkLoginFailStep, apiCall, customData)
            }
        }

        /**
         * The only four-argument tracking call: error, errorReason and errorDomain are logged in
         * debug mode and forwarded along with customData, which may be null.
         */
        override fun trackChannelPayEvent(error:String ,errorReason:String, errorDomain:String, customData: Map<String, *>?) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "trackChannelPayEvent(...) called: [ $error , $errorReason ,$errorDomain ]")
            }
            internalDataMonitors?.forEach {
                it.trackChannelPayEvent(error, errorReason, errorDomain, customData)
            }
        }
    }
}

private inline fun <reified T : Plugin> filterPlugins(whoFirst: Set<String>?, whoLast: Set<String>?): Set<T> {
    val allPlugin: Map<String, Plugin> = PluginManager.instance.allPlugin
    val mapFilter = mutableMapOf<String, Plugin>()
    allPlugin.forEach { (key, value) ->
        if (value is T) {
            mapFilter[key] = value
        }
    }

    val keys = if (!whoFirst.isNullOrEmpty()) {
        mapFilter.keys intersect whoFirst
    } else if (!whoLast.isNullOrEmpty()) {
        mapFilter.keys subtract whoLast
    } else {
        emptySet()
    }
    return keys.mapTo(LinkedHashSet()) {
        mapFilter[it] as T
    }
}

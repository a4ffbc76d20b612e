/*
 * Acts as the single entry point a game calls into, fanning each call out to the general plugins,
 * the data-report monitors and the active channel, and catching and swallowing most exceptions
 * along the way. Lifecycle callbacks go in a fixed order (plugins, then DataReportManager, then
 * channel), while game events go to the external monitor first and then to the channel. Results of
 * account, pay, init and permission flows do not return directly; they arrive as OmniBus events on
 * the subscribed methods, which forward them to the notifiers the game registered through the
 * setters. onCreate must run first so those subscriptions are live, and onDestroy removes them.
 * Pay tracking shares state with OrderPayManager's in-process product and order, plus the last
 * product handed to pay.
 */
package com.velberia.shiyou.omnisdk.project

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.api.bus.annotation.OmniSubscribe
import com.velberia.shiyou.omnisdk.basic.DialogUIUtils
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.ReflectUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.getString
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult
import com.velberia.shiyou.omnisdk.core.bus.entity.PayResult
import com.velberia.shiyou.omnisdk.core.bus.entity.getPermissionResultJson
import com.velberia.shiyou.omnisdk.core.callback.inner.AdLoadCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.AdShowCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.PreloadAdListener
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ShowAdListener
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.InitParams
import com.velberia.shiyou.omnisdk.core.entity.PayInfo
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.RoleInfo
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.core.entity.error.SdkErrorCode
import com.velberia.shiyou.omnisdk.core.entity.options.SdkAdOptions
import com.velberia.shiyou.omnisdk.core.entity.result.SdkResult
import com.velberia.shiyou.omnisdk.core.getCpsOriginal
import com.velberia.shiyou.omnisdk.core.manager.DataReportManager
import com.velberia.shiyou.omnisdk.core.manager.PermissionManager
import com.velberia.shiyou.omnisdk.core.permission.PermissionHelper
import com.velberia.shiyou.omnisdk.core.permission.callback.RequestCallback
import com.velberia.shiyou.omnisdk.core.permission.entity.PermissionRequestModel
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import com.velberia.shiyou.omnisdk.project.callback.AccountNotifier
import com.velberia.shiyou.omnisdk.project.callback.EmulatorCallback
import com.velberia.shiyou.omnisdk.project.callback.ExitCallback
import com.velberia.shiyou.omnisdk.project.callback.InitNotifier
import com.velberia.shiyou.omnisdk.project.callback.PayNotifier
import com.velberia.shiyou.omnisdk.project.callback.PermissionCallback
import com.velberia.shiyou.omnisdk.project.emulator.EmulatorUtils
import com.velberia.shiyou.omnisdk.project.interfaces.IAction
import com.velberia.shiyou.omnisdk.project.interfaces.Project
import com.velberia.shiyou.omnisdk.project.manager.AccountManager
import com.velberia.shiyou.omnisdk.project.manager.FunctionManager
import com.velberia.shiyou.omnisdk.project.manager.OrderPayManager
import com.velberia.shiyou.omnisdk.project.manager.ShareManager
import com.velberia.shiyou.omnisdk.project.utils.BrowserUtils

import kotlinx.coroutines.runBlocking

/**
 * Singleton with a private constructor; callers reach it only through instance, so every notifier
 * and pay field below is shared by the whole process.
 */
class SdkProject private constructor() : Project, IAction {

    /**
     * Holds the one instance; a Kotlin object is built the first time it is accessed, so the
     * instance is created on first use of SdkProject.instance.
     */
    object SingletonHolder {
        val holder = SdkProject()
    }

    companion object {
        private const val TAG = "SdkProject# "

        /**
         * Reads the holder once at companion initialisation, so every read returns the same
         * object.
         */
        val instance: SdkProject = SingletonHolder.holder

        /**
         * Click handler for the SDK's own exit dialog; it ignores which button was pressed, so any
         * click closes the dialog and reports onExit(false), telling the game the SDK dialog was
         * used rather than its own.
         */
        private fun handleExitDialogClick(callback: ExitCallback,
            di: DialogInterface, which: Int) {
            di.dismiss()
            callback.onExit(false)
        }
    }

    /**
     * Assigned only in onApplicationCreate after canInit passes; reading sdkApplication before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var _sdkApplication: Application

    val sdkApplication: Application get() = _sdkApplication

    /**
     * All four callbacks stay null until the matching setter or register call, and every use goes
     * through ?., so a result posted before registration is silently dropped.
     */
    private var initNotifier: InitNotifier? = null
    private var payNotifier: PayNotifier? = null
    private var accountNotifier: AccountNotifier? = null
    private var permissionCallback: PermissionCallback? = null

    /**
     * Set on every pay call and never cleared in this class; onPayFailure falls back to it when
     * the failed result carries no order id, so it always holds the most recent product passed to
     * pay.
     */
    @Volatile
    private var productToBeReported: Product? = null//用于上报 app 侧到渠道侧都无订单号的情况

    /**
     * Runs the activity-side startup in a fixed order: FunctionManager.loadFirst, each general
     * plugin's onCreate, the common ad-channel attribute, reporting start, account and order
     * managers, the channel, and then the FunctionManager steps. Any exception that escapes the
     * inner catches aborts the remaining steps and is reported once through
     * initNotifier.onFailure.
     */
    internal fun init(activity: Activity, savedInstanceState: Bundle?) {
        try {
            // Runs before the plugins so whatever it loads is available to their onCreate.
            FunctionManager.instance.loadFirst(activity)

            // Each plugin has its own try, so one plugin throwing does not stop the others from
            // receiving onCreate.
            PluginManager.instance.generalPlugins.forEach {
                try {
                    it.onCreate(activity, savedInstanceState)
                } catch (e: Exception) {
                    if (DEBUG_MODE) e.printStackTrace()
                }
            }

            // Goes through addCommonAttribute, so the value reaches both the external monitor and
            // the channel; the channel's onCreate has not run yet at this point.
            addCommonAttribute("ad_channel_id", SharePreferenceUtils.getCpsOriginal(activity))
            DataReportManager.onCreate(activity, savedInstanceState)
            // Marks the start of init for internal monitoring; the end is reported later by
            // initSuccess or initFailure when the bus posts the outcome.
            DataReportManager.InternalMonitor.onInitStart()
            //初始化账号
            AccountManager.instance.onCreate()
            //初始化订单
            OrderPayManager.instance.onCreate()


            //初始化渠道
            try {
                // A channel failure is caught here, so initNotifier.onFailure fires but the
                // FunctionManager steps below still run; the game can therefore see a failure even
                // though later setup went ahead.
                ChannelManager.instance.channel?.onCreate(activity, savedInstanceState)
            } catch (e: Exception) {
                if (DEBUG_MODE) e.printStackTrace()
                //处理初始化回调
                initNotifier?.onFailure(e.message.toString())
            }
            // These steps run after the channel's onCreate, whether or not it succeeded.
            FunctionManager.instance.let {
                it.sdkBaseInfo(activity)//base
                it.fetchDeviceId(activity)//设备id
                it.startWorker(activity)
                it.loadDataSwitch(activity)
                it.setDataConfig(activity)
            }

        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
            // Reached when anything outside the inner catches throws; e.message may be null, in
            // which case toString() yields the text "null" for the notifier.
            initNotifier?.onFailure(e.message.toString())
        }
    }

    /**
     * Chooses who shows the exit prompt: with gameCustom true the game is told at once with
     * onExit(true); otherwise the SDK shows a non-cancellable-flag dialog built from the
     * exit_title and exit_message strings, and a click reports onExit(false).
     */
    internal fun showExitDialog(gameCustom: Boolean, activity: Activity, callback: ExitCallback) {
        LogUtils.i(TAG,"showExitDialog, gameCustom $gameCustom")
        if (gameCustom) {
            //让游戏自定义
            callback.onExit(true)
        } else {
            //没有支持退出的平台 就让sdk自身显示dialog
            DialogUIUtils.showDialog(
                activity,
                getString("exit_title", activity),
                getString("exit_message", activity),
                false,
                DialogInterface.OnClickListener { dialog, which -> handleExitDialogClick(callback, dialog, which) },
            )
        }
    }

    /**
     * Reports the end of the current payment to internal monitoring and then clears
     * OrderPayManager's in-process product and order. Both must be non-null for a report; the
     * clear happens in every case, so a second result for the same payment reports nothing. For
     * example, a failure with sdkResult null and channelResult (5, "x") reports unspecified for
     * the SDK side and (5, "x") for the channel side.
     */
    private fun trackPayResult(
        code: Int,
        sdkResult: Pair<Int, String>? = null,
        channelResult: Pair<Int, String>? = null
    ) {
        LogUtils.i(TAG, "trackPayResult(...) called")
        val productInPayProcess = OrderPayManager.instance.productInPayProcess
        if (productInPayProcess != null) {
            val orderInPayProcess = OrderPayManager.instance.orderInPayProcess
            if (orderInPayProcess != null) {
                // Only the success, cancel and failure codes are reported; any other code skips
                // reporting but still clears the fields below.
                when (code) {
                    OmniResponseCode.paySuccess.first -> {
                        DataReportManager.InternalMonitor.onPaySuccess(productInPayProcess, orderInPayProcess)
                    }
                    OmniResponseCode.payCancel.first -> {
                        DataReportManager.InternalMonitor.onPayCancel(productInPayProcess, orderInPayProcess)
                    }
                    OmniResponseCode.payFailed.first -> {
                        DataReportManager.InternalMonitor.onPayFail(
                            sdkResult ?: OmniResponseCode.unspecified,
                            channelResult ?: OmniResponseCode.unspecified,
                            productInPayProcess,
                            orderInPayProcess
                        )
                    }
                }
            }
        }
        OrderPayManager.instance.productInPayProcess = null
        OrderPayManager.instance.orderInPayProcess = null
    }

    /**
     * Sends the attribute to the external monitor and then the channel inside one try, so if the
     * monitor throws, the channel never receives it.
     */
    override fun addCommonAttribute(key: String, value: String) {
        try {
            DataReportManager.ExternalMonitor.addCommonAttribute(key, value)
            ChannelManager.instance.channel?.addCommonAttribute(key, value)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Delegates to AccountManager; the outcome comes back later through the api_account_success or
     * api_account_failure bus events.
     */
    override fun bindAccount(activity: Activity, bindParam: Map<String, String>) {
        try {
            AccountManager.instance.bindAccount(activity, bindParam)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Not wrapped in a try, so any exception from EmulatorUtils reaches the caller; the result and
     * the optional callback both come from readSysProperty.
     */
    override fun checkIsEmulator(context: Context, callback: EmulatorCallback?, queryType: Int): Boolean {
        return EmulatorUtils.getInstance().readSysProperty(context, callback, queryType)
    }

    /**
     * Unlike most event forwarders, the monitor and the channel each have their own try, so a
     * monitor failure does not stop the channel from getting the event.
     */
    override fun dataConsumeEvent(roleInfo: RoleInfo, itemCount: Int) {
        try {
            DataReportManager.ExternalMonitor.dataConsumeEvent(roleInfo, itemCount)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
        try {
            ChannelManager.instance.channel?.dataConsumeEvent(roleInfo, itemCount)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * No try here, so exceptions from AccountManager propagate to the game; the same holds for the
     * mode getters and getUserInfo below.
     */
    override fun deleteAccount(activity: Activity, isForce: Boolean) {
        AccountManager.instance.deleteAccount(activity, isForce)
    }

    override fun getAccountMode(context: Context): Int {
        return AccountManager.instance.getAccountMode(context)
    }

    override fun getBindAccountMode(context: Context): Int {
        return AccountManager.instance.getBindAccountMode(context)
    }

    /**
     * Looks up a plugin registered under platformName; when none exists, it falls back to
     * invokeMethod, which tries the channel and then the general plugins by the method name
     * getFriendInfo.
     */
    override fun getFriendInfo(activity: Activity, platformName: String, callback: ResultCallback) {
        try {
            val socialPlugin = PluginManager.instance.getPlugin(platformName)
            if (socialPlugin != null) {
                socialPlugin.getFriendInfo(activity, callback)
            } else {
                invokeMethod("getFriendInfo", activity, callback)
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Returns only the status field of the helper's result, so callers get an Int code rather than
     * the full result object.
     */
    override fun getPermissionGrantedStatus(activity: Activity, permission: String): Int {
        return PermissionHelper.getPermissionGrantedStatus(activity, permission).status
    }

    /**
     * Same lookup as getFriendInfo: plugin by platformName first, otherwise a reflective
     * getSocialInfo call through invokeMethod.
     */
    override fun getSocialInfo(activity: Activity, platformName: String, callback: ResultCallback) {
        try {
            val socialPlugin = PluginManager.instance.getPlugin(platformName)
            if (socialPlugin != null) {
                socialPlugin.getSocialInfo(activity, callback)
            } else {
                invokeMethod("getSocialInfo", activity, callback)
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun getSwitchAccountMode(context: Context): Int {
        return AccountManager.instance.getSwitchAccountMode(context)
    }

    override fun getUserInfo(): String? {
        return AccountManager.instance.getUserInfo()
    }

    override fun hideBanner(activity: Activity, adId: String) {
        try {
            ChannelManager.instance.channel?.hideBanner(activity, adId)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Bus handler for init failure; it reports the failure with unspecified as the SDK code and
     * the posted message paired with the unspecified code number as the channel part, then tells
     * the game.
     */
    @OmniSubscribe(eventType = "project_init_failure")
    fun initFailure(message: String) {
        LogUtils.d(TAG, "initFailure")
        DataReportManager.InternalMonitor.onInitFail(
            OmniResponseCode.unspecified,
            Pair(OmniResponseCode.unspecified.first, message))
        initNotifier?.onFailure(message)
    }

    /**
     * Bus handler for init success; it closes the monitoring started in init and then tells the
     * game.
     */
    @OmniSubscribe(eventType = "project_init_success")
    fun initSuccess() {
        LogUtils.d(TAG, "initSuccess")
        DataReportManager.InternalMonitor.onInitSuccess()
        initNotifier?.onSuccess()
    }

    /**
     * Only stores the parameters in SDKInfo; nothing is started here, so it must run before any
     * code that reads SDKInfo.initParams.
     */
    override fun initialize(initParams: InitParams) {
        LogUtils.d(TAG, "initialize called: $initParams")
        SDKInfo.initParams = initParams
    }

    /**
     * Same plugin-or-reflection routing as getFriendInfo, with json passed through as an extra
     * argument.
     */
    override fun invite(activity: Activity, platformName: String, json: String, callback: ResultCallback) {
        try {
            val socialPlugin = PluginManager.instance.getPlugin(platformName)
            if (socialPlugin != null) {
                socialPlugin.invite(activity, json, callback)
            } else {
                invokeMethod("invite", activity, json, callback)
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Calls a method by name through reflection. The channel is tried first and, if it supports
     * the name, the plugins are skipped; otherwise every general plugin that supports it is
     * called, not just the first. With no arguments, the no-argument reflect overload is used. An
     * exception from one reflective call ends the loop, so later plugins are not called. For
     * example, invokeMethod("invite", a, j, c) with a channel lacking invite and two supporting
     * plugins calls invite on both.
     */
    override fun invokeMethod(methodName: String, vararg objects: Any?) {
        LogUtils.i(TAG,"methodName: $methodName ,size ${objects.size}")
        try {
            //动态调用
            var flag = false
            ChannelManager.instance.channel?.let {
                if (it.isMethodSupported(methodName)) {
                    LogUtils.i(TAG,"channel support")
                    flag = true
                    if (objects.isEmpty()) {
                        ReflectUtils.reflect(it).method(methodName)
                    } else {
                        ReflectUtils.reflect(it).method(methodName, *objects)
                    }
                }
            }
            // flag stays false only when the channel is null or does not support the name.
            if (!flag) {
                PluginManager.instance.generalPlugins.forEach {
                    if (it.isMethodSupported(methodName)) {
                        LogUtils.i(TAG,"plugin support")
                        flag = true
                        if (objects.isEmpty()) {
                            ReflectUtils.reflect(it).method(methodName)
                        } else {
                            ReflectUtils.reflect(it).method(methodName, *objects)
                        }
                    }
                }
            }
            // Only logs; the caller gets no signal that nothing handled the call, which is why
            // showScoreDialog checks isMethodSupported first.
            if (!flag) {
                LogUtils.e(TAG,
                    "OmniSDK not support this method: $methodName, check method name and params.")
            }
        } catch (e: Exception) {
            LogUtils.e(TAG,"invokeMethod-error: check method name and params.")
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Returns false when there is no channel or when the channel throws; the varargs are passed
     * through unchanged.
     */
    override fun isBannerReady(vararg objects: Any?): Boolean {
        try {
            return ChannelManager.instance.channel?.isBannerReady(*objects) ?: false
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
            return false
        }
    }

    override fun isInterstitialReady(vararg objects: Any?): Boolean {
        try {
            return ChannelManager.instance.channel?.isInterstitialReady(*objects) ?: false
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
            return false
        }
    }

    /**
     * Uses the same search order as invokeMethod and returns at the first supporter; the return
     * inside forEach leaves the whole method because forEach is inline.
     */
    override fun isMethodSupported(methodName: String): Boolean {
        try {
            ChannelManager.instance.channel?.let {
                if (it.isMethodSupported(methodName)) {
                    return true
                }
            }
            PluginManager.instance.generalPlugins.forEach {
                if (it.isMethodSupported(methodName)) {
                    return true
                }
            }
            return false
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
            return false
        }
    }

    /**
     * Same rule as isBannerReady: no channel or an exception gives false.
     */
    override fun isRewardReady(vararg objects: Any?): Boolean {
        try {
            return ChannelManager.instance.channel?.isRewardReady(*objects) ?: false
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
            return false
        }
    }

    /**
     * Ad loading and showing by id go only to the channel; with no channel the call does nothing
     * and the callback is never invoked.
     */
    override fun loadBanner(activity: Activity, adId: String, callback: AdLoadCallback) {
        try {
            ChannelManager.instance.channel?.loadBanner(activity, adId, callback)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun loadInterstitial(context: Context, adId: String, callback: AdLoadCallback) {
        try {
            ChannelManager.instance.channel?.loadInterstitial(context, adId, callback)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun loadReward(context: Context, adId: String, callback: AdLoadCallback) {
        try {
            ChannelManager.instance.channel?.loadReward(context, adId, callback)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * The result arrives asynchronously as an account bus event rather than from this call.
     */
    override fun login(activity: Activity, loginParam: Map<String, String>) {
        try {
            AccountManager.instance.login(activity, loginParam)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun logout(activity: Activity) {
        try {
            AccountManager.instance.logout(activity)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Bus handler for any failed account action; isCancelled is computed only for the log line,
     * and the game receives the raw SDK and channel pairs to decide on cancellation itself.
     */
    @OmniSubscribe(eventType = "api_account_failure")
    fun onAccountFailure(
        resultType: AccountResult.Type,
        sdkResult: Pair<Int, String>,
        channelResult: Pair<Int, String>
    ) {
        val isCancelled = sdkResult.first == OmniResponseCode.accountCancelled.first
        LogUtils.e(TAG,"onAccountFailure posted(${resultType}) : [ $sdkResult , $channelResult, isCancelled = $isCancelled ]")
        accountNotifier?.onFailure(resultType, sdkResult, channelResult)
    }

    /**
     * Maps each account result type to its own notifier method; any type not listed falls into the
     * empty else and is dropped.
     */
    @OmniSubscribe(eventType = "api_account_success")
    fun onAccountSuccess(type: AccountResult.Type) {
        LogUtils.i(TAG,"onAccountSuccess posted(${type})")
        when (type) {
            AccountResult.Type.LOGIN -> {
                accountNotifier?.onLoginSuccess()
            }
            AccountResult.Type.SWITCH -> {
                accountNotifier?.onSwitchSuccess()
            }
            AccountResult.Type.BIND -> {
                accountNotifier?.onBindSuccess()
            }
            AccountResult.Type.LOGOUT -> {
                accountNotifier?.onLogoutSuccess()
            }
            AccountResult.Type.DELETE -> {
                accountNotifier?.onDeleteSuccess()
            }
            AccountResult.Type.RESTORE -> {
                accountNotifier?.onRestoreSuccess()
            }
            else -> {}
        }
    }

    /**
     * All lifecycle forwarders below share one try, so an exception from a plugin skips the
     * remaining plugins, DataReportManager and the channel for that call.
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            PluginManager.instance.generalPlugins.forEach {
                it.onActivityResult(activity, requestCode, resultCode, data)
            }
            DataReportManager.onActivityResult(activity, requestCode, resultCode, data)
            ChannelManager.instance.channel?.onActivityResult(activity, requestCode, resultCode, data)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Checks canInit on the possibly null context before doing anything; when it returns false, no
     * init work is done at all.
     */
    override fun onApplicationAttachBaseContext(context: Context?) {
        try {
            if (!context.canInit()) {
                LogUtils.i(TAG,"onApplicationAttachBaseContext can not Init")
                return
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }

        LogUtils.i(TAG,"init start")
        // runBlocking holds the calling thread until attachBaseContextInit finishes, so
        // application startup waits for it.
        runBlocking { attachBaseContextInit(context!!) }
        LogUtils.i(TAG,"init end")
    }

    /**
     * Stores the application before any other step, so later code in the same call can read
     * sdkApplication; returns early without storing it when canInit is false.
     */
    override fun onApplicationCreate(application: Application) {
        try {
            if (!application.canInit()) {
                LogUtils.i(TAG,"onApplicationCreate can not Init")
                return
            }

            _sdkApplication = application
            // Loads libraries before any plugin's onApplicationCreate, so plugins can rely on
            // them.
            FunctionManager.instance.loadLibrary(application)
            PluginManager.instance.generalPlugins.forEach {
                it.onApplicationCreate(application)
            }
            DataReportManager.onApplicationCreate(application)
            ChannelManager.instance.channel?.onApplicationCreate(application)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onApplicationLowMemory() {
        try {
            PluginManager.instance.generalPlugins.forEach {
                it.onApplicationLowMemory()
            }
            DataReportManager.onApplicationLowMemory()
            ChannelManager.instance.channel?.onApplicationLowMemory()
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onApplicationTerminate() {
        try {
            PluginManager.instance.generalPlugins.forEach {
                it.onApplicationTerminate()
            }
            DataReportManager.onApplicationTerminate()
            ChannelManager.instance.channel?.onApplicationTerminate()
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onApplicationTrimMemory() {
        try {
            PluginManager.instance.generalPlugins.forEach {
                it.onApplicationTrimMemory()
            }
            DataReportManager.onApplicationTrimMemory()
            ChannelManager.instance.channel?.onApplicationTrimMemory()
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Back presses go only to plugins and the channel; DataReportManager does not receive them.
     */
    override fun onBackPressed(activity: Activity) {
        try {
            PluginManager.instance.generalPlugins.forEach {
                it.onBackPressed(activity)
            }
            ChannelManager.instance.channel?.onBackPressed(activity)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Game-event forwarders like this one report to the external monitor first, then pass the same
     * values to the channel.
     */
    override fun onCloseAnnouncement() {
        try {
            DataReportManager.ExternalMonitor.onCloseAnnouncement()
            ChannelManager.instance.channel?.onCloseAnnouncement()
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {
        try {
            PluginManager.instance.generalPlugins.forEach {
                it.onConfigurationChanged(activity, newConfig)
            }
            DataReportManager.onConfigurationChanged(activity, newConfig)
            ChannelManager.instance.channel?.onConfigurationChanged(activity, newConfig)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        LogUtils.d(TAG,"onCreate")
        //注册自身
        OmniBus.register(this)
        //显示authorize
        showPrivacyAgreement(activity, onCreateCallback(activity, this, savedInstanceState))
    }

    override fun onCreateRole(roleInfo: RoleInfo) {
        try {
            DataReportManager.ExternalMonitor.onCreateRole(roleInfo)
            ChannelManager.instance.channel?.onCreateRole(roleInfo)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Unregisters from the bus first, so no result events reach the notifiers while managers,
     * plugins, reporting and the channel are torn down.
     */
    override fun onDestroy(activity: Activity) {
        try {
            OmniBus.unregister(this)
            AccountManager.instance.onDestroy()
            OrderPayManager.instance.onDestroy()
            PluginManager.instance.generalPlugins.forEach {
                it.onDestroy(activity)
            }
            DataReportManager.onDestroy(activity)
            ChannelManager.instance.channel?.onDestroy(activity)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onEnterGame(roleInfo: RoleInfo) {
        try {
            DataReportManager.ExternalMonitor.onEnterGame(roleInfo)
            ChannelManager.instance.channel?.onEnterGame(roleInfo)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onEvent(roleInfo: RoleInfo, eventId: String, eventDesc: String, eventEx: Int, eventBody: String) {
        try {
            DataReportManager.ExternalMonitor.onEvent(roleInfo, eventId, eventDesc, eventEx, eventBody)
            ChannelManager.instance.channel?.onEvent(roleInfo, eventId, eventDesc, eventEx, eventBody)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * With a channel present, the channel handles exit through a wrapper built from the game's
     * callback and the custom-dialog flag; only when no channel is set does the SDK choose between
     * the game's dialog and its own.
     */
    override fun onExit(activity: Activity, callback: ExitCallback, supportCustomExitDialog: Boolean) {
        try {
            ChannelManager.instance.channel?.let {
                it.onExit(activity, onExitCallback(callback, this, supportCustomExitDialog, activity))
            } ?: showExitDialog(supportCustomExitDialog, activity, callback)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onGameLoadConfig() {
        try {
            DataReportManager.ExternalMonitor.onGameLoadConfig()
            ChannelManager.instance.channel?.onGameLoadConfig()
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onGameLoadResource() {
        try {
            DataReportManager.ExternalMonitor.onGameLoadResource()
            ChannelManager.instance.channel?.onGameLoadResource()
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Not wrapped in a try; returns false, meaning the key was not consumed, when there is no
     * channel.
     */
    override fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?): Boolean {
        return ChannelManager.instance.channel?.onKeyDown(activity, keyCode, event) ?: false
    }

    /**
     * Bus handler for being kicked out; forceLogout is passed straight to the game.
     */
    @OmniSubscribe(eventType = "api_kicked_out_success")
    fun onKickedOutSuccess(forceLogout: Boolean) {
        LogUtils.e(TAG,"AccountEventType.ApiKickedOutSuccess posted : forceLogout = $forceLogout")
        accountNotifier?.onKickedOut(forceLogout)
    }

    override fun onMissionBegin(roleInfo: RoleInfo, missionId: String, missionName: String, orderId: Int, taskGroup: Int, customParams: String) {
        try {
            DataReportManager.ExternalMonitor.onMissionBegin(roleInfo,missionId,missionName,orderId,taskGroup,customParams)
            ChannelManager.instance.channel?.onMissionBegin(roleInfo,missionId,missionName,orderId,taskGroup,customParams)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onMissionFail(roleInfo: RoleInfo, missionId: String, missionName: String, orderId: Int, taskGroup: Int, customParams: String) {
        try {
            DataReportManager.ExternalMonitor.onMissionFail(roleInfo,missionId,missionName,orderId,taskGroup,customParams)
            ChannelManager.instance.channel?.onMissionFail(roleInfo,missionId,missionName,orderId,taskGroup,customParams)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onMissionSuccess(roleInfo: RoleInfo, missionId: String, missionName: String, orderId: Int, taskGroup: Int, customParams: String) {
        try {
            DataReportManager.ExternalMonitor.onMissionSuccess(roleInfo,missionId,missionName,orderId,taskGroup,customParams)
            ChannelManager.instance.channel?.onMissionSuccess(roleInfo,missionId,missionName,orderId,taskGroup,customParams)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {
        try {
            PluginManager.instance.generalPlugins.forEach {
                it.onNewIntent(activity, intent)
            }
            DataReportManager.onNewIntent(activity, intent)
            ChannelManager.instance.channel?.onNewIntent(activity, intent)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onNewUserMission(roleInfo: RoleInfo) {
        try {
            DataReportManager.ExternalMonitor.onNewUserMission(roleInfo)
            ChannelManager.instance.channel?.onNewUserMission(roleInfo)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onOpenAnnouncement() {
        try {
            DataReportManager.ExternalMonitor.onOpenAnnouncement()
            ChannelManager.instance.channel?.onOpenAnnouncement()
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onPause(activity: Activity) {
        try {
            PluginManager.instance.generalPlugins.forEach {
                it.onPause(activity)
            }
            DataReportManager.onPause(activity)
            ChannelManager.instance.channel?.onPause(activity)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Bus handler for a cancelled payment; it reports the cancel for the in-process order, clears
     * that order, and then tells the game.
     */
    @OmniSubscribe(eventType = "api_pay_cancel")
    fun onPayCancel(gameTradeNo: String) {
        LogUtils.i(TAG,"onPayCancel")
        trackPayResult(OmniResponseCode.payCancel.first)
        payNotifier?.onCancel()
    }

    /**
     * Bus handler for a failed payment, split on whether the result carries an order id. With an
     * id, the normal in-process tracking runs and is cleared. Without one (order null or empty
     * id), it reports against the last product given to pay with the possibly null order and does
     * not clear OrderPayManager's fields. For example, an order whose orderId is "" takes the
     * second branch.
     */
    @OmniSubscribe(eventType = "api_pay_failure")
    fun onPayFailure(payResult: PayResult) {
        LogUtils.i(TAG,"onPayFailure, payResult: $payResult")
        if (!payResult.order?.orderId.isNullOrEmpty()) {//有cp订单,使用现在逻辑
            trackPayResult(
                OmniResponseCode.payFailed.first,
                payResult.sdkCodeMsg,
                payResult.channelCodeMsg
                    ?: OmniResponseCode.unspecified
            )
        } else {//无cp订单 且 SDK中有一笔订单即将发起支付
            // Reports nothing when pay has never been called, since productToBeReported is then
            // null.
            productToBeReported?.let { product ->
                DataReportManager.InternalMonitor.onPayFail(payResult.sdkCodeMsg,
                    payResult.channelCodeMsg
                        ?: OmniResponseCode.unspecified, product, payResult.order
                )
            }
        }
        // The game is told in both branches, receiving the raw channel pair, which may be null
        // here even though the report above substituted unspecified.
        payNotifier?.onFailure(payResult.sdkCodeMsg, payResult.channelCodeMsg, payResult.order)
    }

    override fun onPayFinish(payInfo: PayInfo) {
        try {
            DataReportManager.ExternalMonitor.onPayFinish(payInfo)
            ChannelManager.instance.channel?.onPayFinish(payInfo)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Bus handler for a successful payment; it reports success for the in-process order, clears
     * it, and then passes the SDK result and order to the game.
     */
    @OmniSubscribe(eventType = "api_pay_success")
    fun onPaySuccess(payResult: PayResult) {
        LogUtils.i(TAG,"onPaySuccess, payResult: $payResult")
        trackPayResult(OmniResponseCode.paySuccess.first)
        payNotifier?.onSuccess(payResult.sdkCodeMsg, payResult.order)
    }

    /**
     * Bus handler that relays a permission result JSON unchanged to the registered permission
     * callback.
     */
    @OmniSubscribe(eventType = "api_permission_result")
    fun onPermissionResult(permissionJson: String) {
        LogUtils.i(TAG, "onPermissionResult, permissionJson $permissionJson")
        permissionCallback?.onResult(permissionJson)
    }

    override fun onPrivateFunCodeUse(roleInfo: RoleInfo, funCode: String, funCodeDesc: String, funCodeType: String, funCodeBatchId: String) {
        try {
            DataReportManager.ExternalMonitor.onPrivateFunCodeUse(roleInfo,funCode,funCodeDesc,funCodeType,funCodeBatchId)
            ChannelManager.instance.channel?.onPrivateFunCodeUse(roleInfo,funCode,funCodeDesc,funCodeType,funCodeBatchId)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onPublicFunCodeUse(roleInfo: RoleInfo, funCode: String, funCodeDesc: String, funCodeType: String, funCodeBatchId: String) {
        try {
            DataReportManager.ExternalMonitor.onPublicFunCodeUse(roleInfo,funCode,funCodeDesc,funCodeType,funCodeBatchId)
            ChannelManager.instance.channel?.onPublicFunCodeUse(roleInfo,funCode,funCodeDesc,funCodeType,funCodeBatchId)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Permission results go only to plugins and the channel; DataReportManager is not told.
     */
    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        try {
            PluginManager.instance.generalPlugins.forEach {
                it.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
            }
            ChannelManager.instance.channel?.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onRestart(activity: Activity) {
        try {
            PluginManager.instance.generalPlugins.forEach {
                it.onRestart(activity)
            }
            DataReportManager.onRestart(activity)
            ChannelManager.instance.channel?.onRestart(activity)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle) {
        try {
            PluginManager.instance.generalPlugins.forEach {
                it.onRestoreInstanceState(activity, savedInstanceState)
            }
            DataReportManager.onRestoreInstanceState(activity, savedInstanceState)
            ChannelManager.instance.channel?.onRestoreInstanceState(activity, savedInstanceState)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * checkDelivered runs after the channel's onResume on every resume, giving deliverable
     * functions another chance to run; it is skipped if anything earlier in the try throws.
     */
    override fun onResume(activity: Activity) {
        try {
            PluginManager.instance.generalPlugins.forEach {
                it.onResume(activity)
            }
            DataReportManager.onResume(activity)
            ChannelManager.instance.channel?.onResume(activity)
            //检查是否有交付类型的功能以让其不遗漏执行
            FunctionManager.instance.checkDelivered(activity)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onRoleLevelUp(roleInfo: RoleInfo) {
        try {
            DataReportManager.ExternalMonitor.onRoleLevelUp(roleInfo)
            ChannelManager.instance.channel?.onRoleLevelUp(roleInfo)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onSaveInstanceState(activity: Activity, outState: Bundle) {
        try {
            PluginManager.instance.generalPlugins.forEach {
                it.onSaveInstanceState(activity, outState)
            }
            DataReportManager.onSaveInstanceState(activity, outState)
            ChannelManager.instance.channel?.onSaveInstanceState(activity, outState)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onStart(activity: Activity) {
        try {
            PluginManager.instance.generalPlugins.forEach {
                it.onStart(activity)
            }
            DataReportManager.onStart(activity)
            ChannelManager.instance.channel?.onStart(activity)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onStop(activity: Activity) {
        try {
            PluginManager.instance.generalPlugins.forEach {
                it.onStop(activity)
            }
            DataReportManager.onStop(activity)
            ChannelManager.instance.channel?.onStop(activity)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onVirtualCurrencyConsume(roleInfo: RoleInfo, consumeType: Int, virtualCurrencyType: String, virtualCurrencyAmount: Int, itemName: String, itemCount: Int, itemType: String) {
        try {
            DataReportManager.ExternalMonitor.onVirtualCurrencyConsume(roleInfo, consumeType, virtualCurrencyType, virtualCurrencyAmount, itemName, itemCount, itemType)
            ChannelManager.instance.channel?.onVirtualCurrencyConsume(roleInfo,consumeType,virtualCurrencyType,virtualCurrencyAmount,itemName,itemCount,itemType)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onVirtualCurrencyPurchase(roleInfo: RoleInfo, currencyType: Int, virtualCurrencyType: String, virtualCurrencyAmount: Int, gameTradeNo: String) {
        try {
            DataReportManager.ExternalMonitor.onVirtualCurrencyPurchase(roleInfo, currencyType, virtualCurrencyType, virtualCurrencyAmount, gameTradeNo)
            ChannelManager.instance.channel?.onVirtualCurrencyPurchase(roleInfo,currencyType,virtualCurrencyType,virtualCurrencyAmount,gameTradeNo)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun onVirtualCurrencyReward(roleInfo: RoleInfo, rewardType: Int, virtualCurrencyType: String, virtualCurrencyAmount: Int, gainChannel: String, gainChannelType: String, gameTradeNo: String) {
        try {
            DataReportManager.ExternalMonitor.onVirtualCurrencyReward(roleInfo, rewardType, virtualCurrencyType, virtualCurrencyAmount, gainChannel, gainChannelType, gameTradeNo)
            ChannelManager.instance.channel?.onVirtualCurrencyReward(roleInfo,rewardType,virtualCurrencyType,virtualCurrencyAmount,gainChannel,gainChannelType,gameTradeNo)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * No try here, so exceptions from BrowserUtils reach the caller.
     */
    override fun openBrowserActivity(context: Context, intent: Intent) {
        BrowserUtils.startBrowser(context, intent)
    }

    /**
     * No try and no fallback: with no channel nothing opens.
     */
    override fun openUserCenter(context: Context) {
        //交给渠道自身逻辑去打开
        ChannelManager.instance.channel?.openUserCenter(context)
    }

    /**
     * The product is recorded before OrderPayManager.pay runs, so a failure event posted during
     * pay, even one without an order id, can still be reported against it.
     */
    override fun pay(activity: Activity, product: Product) {
        productToBeReported = product
        try {
            OrderPayManager.instance.pay(activity, product)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Without any ads plugin, the listener gets a FUNCTION_NOT_SUPPORTED failure at once.
     * Otherwise every ads plugin gets the same listener, so it may be called once per plugin; if
     * one throws, later plugins are skipped and the listener also receives a failure, possibly
     * after earlier results.
     */
    override fun preloadAd(activity: Activity, adOpts: SdkAdOptions, listener: PreloadAdListener) {

        val adPlugin = PluginManager.instance.adsPlugin
        if (adPlugin == null) {
            listener.onPreloadAd(SdkResult.fail(SdkErrorCode.FUNCTION_NOT_SUPPORTED.convertError()))
            return
        }
        try {
            adPlugin.forEach {
                it.preloadAd(activity, adOpts, listener)
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
            listener.onPreloadAd(SdkResult.fail(SdkErrorCode.FUNCTION_NOT_SUPPORTED.convertError()))
        }
    }

    /**
     * Replaces any earlier callback; the bus handler and requestPermissions both report through
     * this one field.
     */
    override fun registerPermissionsCallback(callback: PermissionCallback) {
        permissionCallback = callback
    }

    /**
     * Parses the request with Gson into PermissionRequestModel. Malformed JSON and any other parse
     * exception both yield null, as does empty input, and a null model ends the request at once
     * with a result of not all granted and two empty lists. Otherwise PermissionManager runs the
     * request and its answer is turned into the same JSON shape through getPermissionResultJson.
     */
    override fun requestPermissions(activity: Activity, permissionJson: String) {
        val permissionRequestModel: PermissionRequestModel? = try {
            Gson().fromJson(permissionJson, object : TypeToken<PermissionRequestModel?>() {}.type)
        } catch (e: com.google.gson.JsonSyntaxException) {
            if (DEBUG_MODE) e.printStackTrace()
            null
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
            null
        }
        if (permissionRequestModel == null) {
            LogUtils.e(TAG,"permissionRequestModel is null, request finish.")
            permissionCallback?.onResult(getPermissionResultJson(false, listOf(), listOf()))
        } else {
            PermissionManager.requestPermissions(
                activity,
                permissionRequestModel,
                object : RequestCallback {
                    override fun onResult(isAllGrant: Boolean,
                        grantedList: List<String>,
                        deniedList: List<String>) {
                        permissionCallback?.onResult(getPermissionResultJson(isAllGrant,
                            grantedList,
                            deniedList))
                    }
                })
        }
    }

    /**
     * No try here; the outcome of the restore comes back as a RESTORE account bus event.
     */
    override fun restoreAccount(activity: Activity, isForce: Boolean) {
        AccountManager.instance.restoreAccount(activity, isForce)
    }

    override fun restoreNotify(activity: Activity) {
        OrderPayManager.instance.restoreNotify(activity)
    }

    /**
     * Each setter replaces the previous notifier; only the last one set receives events.
     */
    override fun setAccountNotifier(notifier: AccountNotifier) {
        accountNotifier = notifier
    }

    override fun setInitNotifier(notifier: InitNotifier) {
        initNotifier = notifier
    }

    override fun setPayNotifier(notifier: PayNotifier) {
        payNotifier = notifier
    }

    /**
     * Hands the whole share flow to ShareManager; the game's callback is passed along and is not
     * called here, even when an exception is caught.
     */
    override fun share(activity: Activity, platform: String, param: ShareParam, callback: ResponseCallback) {
        try {
            ShareManager.instance.launchShareEntryUi(
                activity,
                platform,
                param,
                callback
            )
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Same routing as preloadAd: a FUNCTION_NOT_SUPPORTED failure when no ads plugin exists,
     * otherwise every ads plugin shows with the shared listener, and an exception adds a failure
     * callback.
     */
    override fun showAd(activity: Activity, adOpts: SdkAdOptions, listener: ShowAdListener) {
        val adPlugin = PluginManager.instance.adsPlugin
        if (adPlugin == null) {
            listener.onShowAd(SdkResult.fail(SdkErrorCode.FUNCTION_NOT_SUPPORTED.convertError()))
            return
        }
        try {
            adPlugin.forEach {
                it.showAd(activity, adOpts, listener)
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
            listener.onShowAd(SdkResult.fail(SdkErrorCode.FUNCTION_NOT_SUPPORTED.convertError()))
        }
    }

    /**
     * Banner position and parent view pass straight to the channel; with no channel nothing shows
     * and the callback is not invoked.
     */
    override fun showBanner(activity: Activity, adId: String, position: Int, parentView: ViewGroup?, callback: AdShowCallback) {
        try {
            ChannelManager.instance.channel?.showBanner(activity,adId,position,parentView,callback)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun showInterstitial(context: Context, adId: String, callback: AdShowCallback) {
        try {
            ChannelManager.instance.channel?.showInterstitial(context,adId,callback)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun showReward(context: Context, adId: String, callback: AdShowCallback) {
        try {
            ChannelManager.instance.channel?.showReward(context,adId,callback)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    /**
     * Checks support before invoking, because invokeMethod only logs when nothing handles a name;
     * an unsupported call therefore reaches the game as methodNoSupport on the callback. When
     * supported, context and callback are passed as the two reflective arguments.
     */
    override fun showScoreDialog(context: Context, callback: ResponseCallback) {
        try {
            if (isMethodSupported("showScoreDialog")) {
                invokeMethod("showScoreDialog", context, callback)
            } else {
                callback.onFailure(OmniResponseCode.methodNoSupport)
                LogUtils.e(TAG,"Channel not support this method")
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    override fun switchAccount(activity: Activity, switchParam: Map<String, String>) {
        try {
            AccountManager.instance.switchAccount(activity, switchParam)
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

}

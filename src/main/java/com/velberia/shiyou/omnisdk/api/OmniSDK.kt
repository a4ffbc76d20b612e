/*
 * OmniSDK is the public entry point that a host app calls for login, payment, sharing, analytics
 * events, ads, permissions and lifecycle forwarding. There is one shared instance, and almost
 * every method hands its work to SdkProject.instance. Entity and callback arguments are first
 * passed through the matching convert overload; strings, numbers, maps, contexts and activities go
 * through as they are. A few answers are produced here instead: channel, app and version values,
 * the CPS name, the WorkManager configuration, the app-details settings Intent, and the deprecated
 * permission methods, which only show a toast or log. The event bus is set up in
 * onApplicationCreate, registered in each onCreate and unregistered in the matching onDestroy, so
 * the host must forward those callbacks for the bus to receive this instance.
 */
package com.velberia.shiyou.omnisdk.api

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.util.Log
import android.view.KeyEvent
import android.view.ViewGroup
import androidx.work.Configuration
import com.velberia.shiyou.omnisdk.api.callback.AccountNotifier
import com.velberia.shiyou.omnisdk.api.callback.AdLoadCallback
import com.velberia.shiyou.omnisdk.api.callback.AdShowCallback
import com.velberia.shiyou.omnisdk.api.callback.EmulatorCallback
import com.velberia.shiyou.omnisdk.api.callback.ExitCallback
import com.velberia.shiyou.omnisdk.api.callback.InitNotifier
import com.velberia.shiyou.omnisdk.api.callback.PayNotifier
import com.velberia.shiyou.omnisdk.api.callback.Permission2Callback
import com.velberia.shiyou.omnisdk.api.callback.PermissionCallback
import com.velberia.shiyou.omnisdk.api.callback.ResponseCallback
import com.velberia.shiyou.omnisdk.api.callback.ResultCallback
import com.velberia.shiyou.omnisdk.api.entity.InitParams
import com.velberia.shiyou.omnisdk.api.entity.PayInfo
import com.velberia.shiyou.omnisdk.api.entity.Product
import com.velberia.shiyou.omnisdk.api.entity.RoleInfo
import com.velberia.shiyou.omnisdk.api.entity.ShareParam
import com.velberia.shiyou.omnisdk.api.interfaces.IOmni
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.ToastUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.build.SDK_VERSION
import com.velberia.shiyou.omnisdk.basic.startSafeActivity
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.getCpsOriginal
import com.velberia.shiyou.omnisdk.project.SdkProject

/**
 * OmniSDK
 */
class OmniSDK private constructor() : IOmni {

    /**
     * instance reads SingletonHolder.holder, so each Java or Kotlin caller gets the same object,
     * built once when the holder is first loaded; the private constructor prevents any other
     * instance.
     */
    companion object {
        /**
         * Used inside log tags, so debug lines come out under a tag such as "OmniSDK=> OmniSDK# ".
         */
        const val tag = "OmniSDK# "

        /**
         * 单例对象
         */
        @JvmStatic
        val instance: OmniSDK = SingletonHolder.holder
    }

    /**
     * 独立Holder类以达到静态内部类单例的目的：
     * 1.使用final变量holder 持有 OmniSDK
     * 2.暴露出了getInstance(), without synchronization.足够了，任何并发问题和同步问题由 类加载器 保证
     * */
    object SingletonHolder {
        /**
         * build a singleton instance
         */
        val holder = OmniSDK()
    }

    /**
     * init SDK with given params
     * @param initParams: InitParams
     */
    override fun initialize(initParams: InitParams) {
        // The public InitParams is converted before it is handed on; the caller's object is what
        // convert receives.
        SdkProject.instance.initialize(convert(initParams))
    }

    /**
     * Key and value are forwarded unchanged, with no conversion or validation at this layer.
     */
    override fun addCommonAttribute(key: String, value: String) {
        SdkProject.instance.addCommonAttribute(key, value)
    }

    /**
     * @param loginParam: Map<String, String> login params
     */
    override fun login(activity: Activity, loginParam: Map<String, String>) {
        // The login map is passed through as-is; an empty map is forwarded like any other.
        SdkProject.instance.login(activity, loginParam)
    }

    /**
     * log out account
     * if [DEBUG_MODE] is true, it will print debug log
     */
    override fun logout(activity: Activity) {
        // Logging depends only on DEBUG_MODE; the logout call below runs either way.
        if (DEBUG_MODE) {
            Log.i("OmniSDK=> $tag", "logout...")
        }
        SdkProject.instance.logout(activity)
    }

    /**
     * switch account
     * @param switchParam: Map<String, String> switchParam params
     */
    override fun switchAccount(activity: Activity, switchParam: Map<String, String>) {
        // Switch parameters are forwarded unchanged, in the same way as the login map.
        SdkProject.instance.switchAccount(activity, switchParam)
    }

    /**
     * bind account
     * @param bindParam: Map<String, String> bindParam params
     */
    override fun bindAccount(activity: Activity, bindParam: Map<String, String>) {
        // Bind parameters are forwarded unchanged.
        SdkProject.instance.bindAccount(activity, bindParam)
    }

    /**
     * get user info
     */
    override fun getUserInfo(): String? {
        // The result is returned exactly as SdkProject gives it, including null.
        return SdkProject.instance.getUserInfo()
    }

    /**
     * SDK pay product, payment param Product object
     * @param product: Product
     */
    override fun pay(activity: Activity, product: Product) {
        // Only the Product is converted; the activity is forwarded as given.
        SdkProject.instance.pay(activity, convert(product))
    }

    /**
     * share data to friends
     * @param activity
     * @param platform: share platform
     * @param param: ShareParam
     * @param callback: ResponseCallback
     */
    override fun share(activity: Activity, platform: String, param: ShareParam, callback: ResponseCallback) {
        // Both the share parameters and the callback are converted, while the platform string
        // passes through untouched.
        SdkProject.instance.share(activity, platform, convert(param), convert(callback))
    }

    /**
     * @param activity
     * @param platform: Platform
     * @param callback: ResultCallback
     */
    override fun getFriendInfo(activity: Activity, platform: String, callback: ResultCallback) {
        // The callback is converted before forwarding, the same pattern as getSocialInfo and
        // invite.
        SdkProject.instance.getFriendInfo(activity, platform, convert(callback))
    }

    /**
     * @param activity
     * @param platform: Platform
     * @param callback: ResultCallback
     */
    override fun getSocialInfo(activity: Activity, platform: String, callback: ResultCallback) {
        // Same conversion pattern as getFriendInfo; the platform string selects nothing at this
        // layer.
        SdkProject.instance.getSocialInfo(activity, platform, convert(callback))
    }

    /**
     * @param activity
     * @param platform: Platform
     * @param json invite params
     */
    override fun invite(activity: Activity, platform: String, json: String, callback: ResultCallback) {
        // The invite JSON is passed on as a raw string; no parsing happens here.
        SdkProject.instance.invite(activity, platform, json, convert(callback))
    }

    /**
     * @param context
     * @param callback: EmulatorCallback
     * @param mode
     */
    override fun checkIsEmulator(context: Context, callback: EmulatorCallback?, mode: Int): Boolean {
        // The callback is nullable, so the convert overload used here accepts null; the Boolean
        // comes straight back from SdkProject.
        return SdkProject.instance.checkIsEmulator(context, convert(callback), mode)
    }

    /**
     * reward amount & count
     */
    override fun onVirtualCurrencyReward(
        roleInfo: RoleInfo,
        virtualCurrencyAmount: Int,
        virtualCurrencyType: String,
        virtualCurrencyBalance: Int,
        gainChannel: String,
        gainChannelType: String,
        gameTradeNo: String
    ) {
        // RoleInfo is converted; the amounts, balance and channel fields are forwarded in the
        // order they were declared.
        SdkProject.instance.onVirtualCurrencyReward(
            convert(roleInfo),
            virtualCurrencyAmount,
            virtualCurrencyType,
            virtualCurrencyBalance,
            gainChannel,
            gainChannelType,
            gameTradeNo
        )
    }

    /**
     * purchase amount & count
     */
    override fun onVirtualCurrencyPurchase(
        roleInfo: RoleInfo,
        virtualCurrencyAmount: Int,
        virtualCurrencyType: String,
        virtualCurrencyBalance: Int,
        gameTradeNo: String
    ) {
        // Same shape as the reward report, minus the gain-channel fields.
        SdkProject.instance.onVirtualCurrencyPurchase(
            convert(roleInfo),
            virtualCurrencyAmount,
            virtualCurrencyType,
            virtualCurrencyBalance,
            gameTradeNo
        )
    }

    /**
     * game consume
     */
    override fun onVirtualCurrencyConsume(
        roleInfo: RoleInfo,
        virtualCurrencyAmount: Int,
        virtualCurrencyType: String,
        virtualCurrencyBalance: Int,
        itemName: String,
        itemCount: Int,
        itemType: String
    ) {
        // The consumed item's name, count and type follow the currency fields in the forwarded
        // call.
        SdkProject.instance.onVirtualCurrencyConsume(
            convert(roleInfo),
            virtualCurrencyAmount,
            virtualCurrencyType,
            virtualCurrencyBalance,
            itemName,
            itemCount,
            itemType
        )
    }

    /**
     * open browser and jump to url
     */
    override fun openBrowserActivity(context: Context, url: String, jsonParams: String) {
        // The Intent carries only extras, with no action or component set here; what opens it is
        // left to SdkProject.openBrowserActivity.
        val intent = Intent()
        // The extra keys "hrefUrl" and "customParams" are what the receiver of this Intent will
        // find, so renaming them changes what it gets.
        intent.putExtra("hrefUrl", url)
        intent.putExtra("customParams", jsonParams)
        SdkProject.instance.openBrowserActivity(context, intent)
    }

    /**
     * set init notifier
     * @param notifier InitNotifier
     */
    override fun setInitNotifier(notifier: InitNotifier) {
        // The notifier is converted, so the object stored downstream is the converted form, not
        // the caller's instance.
        SdkProject.instance.setInitNotifier(convert(notifier))
    }

    /**
     * set login notifier
     * if [DEBUG_MODE] is true, it will print debug log.
     * @param notifier AccountNotifier
     */
    override fun setAccountNotifier(notifier: AccountNotifier) {
        // Logging is debug-only; the notifier is set regardless.
        if (DEBUG_MODE) {
            Log.i("OmniSDK=> $tag", "setAccountNotifier(...) called")
        }
        SdkProject.instance.setAccountNotifier(convert(notifier))
    }

    /**
     * set pay notifier
     * @param notifier PayNotifier
     */
    override fun setPayNotifier(notifier: PayNotifier) {
        // Converted before being handed on, like the other notifiers.
        SdkProject.instance.setPayNotifier(convert(notifier))
    }

    /**
     * report a custom event
     */
    override fun onEvent(roleInfo: RoleInfo, eventId: String, eventDesc: String, eventValue: Int, eventBody: String) {
        // Only RoleInfo is converted; the event id, description, value and body go through
        // unchanged.
        SdkProject.instance.onEvent(convert(roleInfo), eventId, eventDesc, eventValue, eventBody)
    }

    override fun getCpsName(context: Context): String {
        // Answered locally through the getCpsOriginal extension on SharePreferenceUtils, without
        // going through SdkProject.
        return SharePreferenceUtils.getCpsOriginal(context)
    }

    /**
     * Different social platform receive results end here
     */
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        // data may be null and is forwarded as null; nothing is filtered by requestCode here.
        SdkProject.instance.onActivityResult(activity, requestCode, resultCode, data)
    }

    /**
     * Check if SDK supports the relative method.
     * @return true if supports , else false.
     */
    override fun isMethodSupported(methodName: String): Boolean {
        // The check is delegated by method name, so it reflects whatever SdkProject reports and
        // not the methods of this class.
        return SdkProject.instance.isMethodSupported(methodName)
    }

    override fun getChannelId(): String {
        // Read from SDKInfo rather than SdkProject, as are the app id and channel name below.
        return SDKInfo.getOmniChannelId()
    }

    /**
     * get SDK AppId.
     */
    override fun getAppId(): String {
        // Comes from SDKInfo, like the channel id.
        return SDKInfo.getOmniAppId()
    }

    /**
     * get Channel name.
     */
    override fun getChannelName(): String {
        // Comes from SDKInfo, like the channel id and app id.
        return SDKInfo.getOmniChannelName()
    }

    /**
     * get SDK version.
     */
    override fun getSDKVersion(): String {
        // This is a build constant, so it does not depend on initialization having run.
        return SDK_VERSION
    }

    /**
     * if [DEBUG_MODE] is true, it will print debug log.
     * @return WorkManager [Configuration] with INFO minimum logging level.
     */
    fun getWorkManagerConfiguration(): Configuration {
        // This is not part of IOmni. Each call builds a new Configuration whose only custom
        // setting is the INFO minimum log level.
        if (DEBUG_MODE) {
            Log.i("OmniSDK=> $tag", "getWorkManagerConfiguration called...")
        }
        return Configuration.Builder()
            .setMinimumLoggingLevel(android.util.Log.INFO)
            .build()
    }

    override fun onApplicationCreate(application: Application) {
        // SdkProject gets the application first, then the bus is initialized; an Activity's
        // onCreate runs after Application.onCreate, so init happens before onCreate registers this
        // instance.
        SdkProject.instance.onApplicationCreate(application)
        /* initialize event bus */
        OmniBus.init()
    }


    /**
     * @see Application.onTrimMemory
     */
    override fun onApplicationTrimMemory() {
        // Pure forwarding; see the Application callback named above.
        SdkProject.instance.onApplicationTrimMemory()
    }

    /**
     * @see Application.onTerminate
     */
    override fun onApplicationTerminate() {
        // Pure forwarding; see the Application callback named above.
        SdkProject.instance.onApplicationTerminate()
    }

    /**
     * @see Application.attachBaseContext
     */
    override fun onApplicationAttachBaseContext(context: Context?) {
        // context is nullable and is forwarded as given.
        SdkProject.instance.onApplicationAttachBaseContext(context)
    }

    /**
     * @see Application.onLowMemory
     */
    override fun onApplicationLowMemory() {
        // Pure forwarding; see the Application callback named above.
        SdkProject.instance.onApplicationLowMemory()
    }

    /**
     * request permissions described by a json string
     */
    override fun requestPermissions(activity: Activity, permissionJson: String) {
        // This overload takes the permission set as a JSON string; it differs from the deprecated
        // overload, which takes a request code and vararg names.
        SdkProject.instance.requestPermissions(activity, permissionJson)
    }

    /**
     * get a permission result
     * @param activity
     * @param permission the permission to check
     */
    override fun getPermissionGrantedStatus(activity: Activity, permission: String): Int {
        // The Int status is returned as SdkProject computes it; this is the replacement the
        // deprecated hasPermission points to.
        return SdkProject.instance.getPermissionGrantedStatus(activity, permission)
    }

    /**
     * The singleton registers itself before SdkProject sees the activity; onDestroy undoes this,
     * so the two calls must stay paired.
     */
    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        /* register event bus */
        OmniBus.register(this)
        SdkProject.instance.onCreate(activity, savedInstanceState)
    }

    override fun onStart(activity: Activity) {
        SdkProject.instance.onStart(activity)
    }

    override fun onRestart(activity: Activity) {
        SdkProject.instance.onRestart(activity)
    }

    override fun onResume(activity: Activity) {
        SdkProject.instance.onResume(activity)
    }

    override fun onPause(activity: Activity) {
        SdkProject.instance.onPause(activity)
    }

    override fun onStop(activity: Activity) {
        SdkProject.instance.onStop(activity)
    }

    override fun onDestroy(activity: Activity) {
        /* unregister event bus */
        OmniBus.unregister(this)
        // Unregistration happens before SdkProject is told of the destroy, mirroring the order
        // used in onCreate.
        SdkProject.instance.onDestroy(activity)
    }

    /**
     * activity onBackPressed
     *
     * @param activity from super
     * @see Activity.onBackPressed
     */
    override fun onBackPressed(activity: Activity) {
        // Forwarded as-is; nothing here decides whether the back press is consumed.
        SdkProject.instance.onBackPressed(activity)
    }

    override fun restoreNotify(activity: Activity) {
        // Pure forwarding to SdkProject.
        SdkProject.instance.restoreNotify(activity)
    }

    override fun onSaveInstanceState(activity: Activity, outState: Bundle) {
        // outState is forwarded unchanged so SdkProject can write into the same Bundle.
        SdkProject.instance.onSaveInstanceState(activity, outState)
    }

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle) {
        // Pure forwarding of the restored Bundle.
        SdkProject.instance.onRestoreInstanceState(activity, savedInstanceState)
    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {
        // A null intent is forwarded as null.
        SdkProject.instance.onNewIntent(activity, intent)
    }

    /**
     * The fully qualified type is needed because the Configuration import in this file refers to
     * WorkManager's class.
     */
    override fun onConfigurationChanged(activity: Activity, newConfig: android.content.res.Configuration) {
        SdkProject.instance.onConfigurationChanged(activity, newConfig)
    }

    /**
     * @deprecated only shows a toast.
     */
    override fun requestPermissions(activity: Activity, requestCode: Int, requestRationale: String, vararg permissionNames: String) {
        // Deprecated: no permission is requested and the arguments are ignored; the caller only
        // sees a long toast telling them to switch to the JSON requestPermissions.
        ToastUtils.showLong(activity,"requestPermissions 本接口已废弃，请替换新的requestPermissions")
    }

    /**
     * @deprecated
     * only shows a toast and always returns false.
     * if [DEBUG_MODE] is true, it will print debug log.
     * @see getPermissionGrantedStatus
     */
    override fun hasPermission(context: Context, permission: String): Boolean {
        if (DEBUG_MODE) {
            Log.i("OmniSDK=> $tag", "hasPermission($permission) called")
        }
        // A deprecation notice is shown on every call, so calling this in a loop shows repeated
        // toasts.
        ToastUtils.showLong(context,"hasPermission 本接口已废弃，请替换新接口 getPermissionGrantedStatus")
        // Returns false whatever the real grant state is, so any caller still using this treats
        // each permission as not granted.
        return false
    }

    /**
     * set permissions request callback
     */
    override fun registerPermissionsCallback(callback: Permission2Callback) {
        // Callback registration is the working path; the converted callback is what SdkProject
        // keeps.
        SdkProject.instance.registerPermissionsCallback(convert(callback))
    }


    /**
     * @deprecated only prints a debug log.
     */
    override fun registerRequestPermissions(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
        callback: PermissionCallback
    ) {
        // Deprecated: the results and the callback are ignored, so the callback is never invoked
        // from here.
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "registerRequestPermissions  本接口已废弃，请直接移除.")
        }
    }


    /**
     * @deprecated
     * only shows a toast and always returns false.
     * @see IOmni.checkCanRequestPermission
     */
    override fun checkCanRequestPermission(context: Context, permission: String): Boolean {
        // A toast is shown and false is returned whatever the permission, so callers always take
        // the cannot-request path.
        ToastUtils.showLong(context,"checkCanRequestPermission 本接口已废弃")
        return false
    }

    /**
     * request permission result
     * @param activity
     * @param requestCode request code
     * @param permissions permissions requested
     * @param grantResults
     */
    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The permissions and grantResults arrays are forwarded as they came from the Activity.
        SdkProject.instance.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
    }

    /**
     * @see Activity.onKeyDown
     */
    override fun onKeyDown(activity: Activity, keyCode: Int, keyEvent: KeyEvent?): Boolean {
        // The Boolean tells the host whether the key event was consumed, as SdkProject decides.
        return SdkProject.instance.onKeyDown(activity, keyCode, keyEvent)
    }

    /**
     * load config
     */
    override fun onGameLoadConfig() {
        // A game-progress signal with no arguments; forwarded as-is.
        SdkProject.instance.onGameLoadConfig()
    }

    /**
     * load resource
     */
    override fun onGameLoadResource() {
        // Forwarded as-is, like onGameLoadConfig.
        SdkProject.instance.onGameLoadResource()
    }

    /**
     * enter game
     */
    override fun onEnterGame(roleInfo: RoleInfo) {
        // RoleInfo is converted, as in each role-based event below.
        SdkProject.instance.onEnterGame(convert(roleInfo))
    }

    /**
     * created a new role
     */
    override fun onCreateRole(roleInfo: RoleInfo) {
        // Same conversion as onEnterGame.
        SdkProject.instance.onCreateRole(convert(roleInfo))
    }

    /**
     * user has a new mission
     */
    override fun onNewUserMission(roleInfo: RoleInfo) {
        // Same conversion as onEnterGame.
        SdkProject.instance.onNewUserMission(convert(roleInfo))
    }

    /**
     * user has finished a mission
     */
    override fun onMissionSuccess(
        roleInfo: RoleInfo,
        missionId: String,
        missionName: String,
        missionType: Int,
        missionStep: Int,
        customParams: String
    ) {
        // Mission id, name, type, step and custom params pass through unchanged after the
        // converted role.
        SdkProject.instance.onMissionSuccess(
            convert(roleInfo),
            missionId,
            missionName,
            missionType,
            missionStep,
            customParams
        )
    }

    /**
     * user upgraded level
     */
    override fun onRoleLevelUp(roleInfo: RoleInfo) {
        // Same conversion as onEnterGame.
        SdkProject.instance.onRoleLevelUp(convert(roleInfo))
    }

    /**
     * user finished a payment
     */
    override fun onPayFinish(payInfo: PayInfo) {
        // PayInfo, not RoleInfo, is converted for this report.
        SdkProject.instance.onPayFinish(convert(payInfo))
    }

    /**
     * user started a mission
     */
    override fun onMissionBegin(
        roleInfo: RoleInfo,
        missionId: String,
        missionName: String,
        missionType: Int,
        missionStep: Int,
        customParams: String
    ) {
        // Same argument layout as onMissionSuccess and onMissionFail.
        SdkProject.instance.onMissionBegin(
            convert(roleInfo),
            missionId,
            missionName,
            missionType,
            missionStep,
            customParams
        )
    }

    /**
     * user failed to achieve the mission
     */
    override fun onMissionFail(
        roleInfo: RoleInfo,
        missionId: String,
        missionName: String,
        missionType: Int,
        missionStep: Int,
        customParams: String
    ) {
        // Same argument layout as onMissionBegin.
        SdkProject.instance.onMissionFail(
            convert(roleInfo),
            missionId,
            missionName,
            missionType,
            missionStep,
            customParams
        )
    }

    /**
     * user used a public funCode
     */
    override fun onPublicFunCodeUse(
        roleInfo: RoleInfo,
        funCode: String,
        funCodeDesc: String,
        funCodeType: String,
        funCodeBatchId: String
    ) {
        // Only the role is converted; the fun-code fields are forwarded as strings.
        SdkProject.instance.onPublicFunCodeUse(convert(roleInfo), funCode, funCodeDesc, funCodeType, funCodeBatchId)
    }

    /**
     * user used a private funCode
     */
    override fun onPrivateFunCodeUse(
        roleInfo: RoleInfo,
        funCode: String,
        funCodeDesc: String,
        funCodeType: String,
        funCodeBatchId: String
    ) {
        // Same shape as the public fun-code report.
        SdkProject.instance.onPrivateFunCodeUse(convert(roleInfo), funCode, funCodeDesc, funCodeType, funCodeBatchId)
    }

    /**
     * the dataConsume of data
     */
    override fun dataConsumeEvent(roleInfo: RoleInfo, consumeDataMb: Int) {
        // consumeDataMb is forwarded as an Int with no range check here.
        SdkProject.instance.dataConsumeEvent(convert(roleInfo), consumeDataMb)
    }

    override fun onOpenAnnouncement() {
        // Forwarded as-is; pairs with onCloseAnnouncement.
        SdkProject.instance.onOpenAnnouncement()
    }

    override fun onCloseAnnouncement() {
        // Forwarded as-is; pairs with onOpenAnnouncement.
        SdkProject.instance.onCloseAnnouncement()
    }

    override fun isInterstitialAdReady(vararg objects: Any): Boolean {
        // The spread operator forwards the vararg elements one by one; the SdkProject method name
        // drops the "Ad" suffix.
        return SdkProject.instance.isInterstitialReady(*objects)
    }

    override fun loadInterstitialAd(context: Context, adId: String, callback: AdLoadCallback) {
        // The load callback is converted; adId passes through unchanged.
        SdkProject.instance.loadInterstitial(context, adId, convert(callback))
    }

    override fun showInterstitialAd(context: Context, adId: String, callback: AdShowCallback) {
        // The show callback is converted; context and adId are forwarded unchanged.
        SdkProject.instance.showInterstitial(context, adId, convert(callback))
    }

    override fun isRewardAdReady(vararg objects: Any): Boolean {
        // Same spread forwarding as the interstitial readiness check.
        return SdkProject.instance.isRewardReady(*objects)
    }

    override fun loadRewardAd(context: Context, adId: String, callback: AdLoadCallback) {
        // Same conversion pattern as loadInterstitialAd.
        SdkProject.instance.loadReward(context, adId, convert(callback))
    }

    override fun showRewardAd(context: Context, adId: String, callback: AdShowCallback) {
        // Same conversion pattern as showInterstitialAd.
        SdkProject.instance.showReward(context, adId, convert(callback))
    }

    override fun onExit(activity: Activity, callback: ExitCallback, showSDKCloseDialog: Boolean) {
        // showSDKCloseDialog is forwarded unchanged, and the exit callback is converted.
        SdkProject.instance.onExit(activity, convert(callback), showSDKCloseDialog)
    }

    override fun getSwitchAccountMode(context: Context): Int {
        // The Int mode comes straight from SdkProject.
        return SdkProject.instance.getSwitchAccountMode(context)
    }

    override fun openUserCenter(context: Context) {
        // Pure forwarding to SdkProject.
        SdkProject.instance.openUserCenter(context)
    }

    override fun getAccountMode(context: Context): Int {
        // The Int mode comes straight from SdkProject.
        return SdkProject.instance.getAccountMode(context)
    }

    override fun getBindAccountMode(context: Context): Int {
        // The Int mode comes straight from SdkProject.
        return SdkProject.instance.getBindAccountMode(context)
    }

    override fun loadBannerAd(activity: Activity, adId: String, callback: AdLoadCallback) {
        // Unlike the other ad loads, a banner load takes an Activity rather than a Context.
        SdkProject.instance.loadBanner(activity, adId, convert(callback))
    }

    override fun isBannerAdReady(vararg objects: Any): Boolean {
        // Same spread forwarding as the other readiness checks.
        return SdkProject.instance.isBannerReady(*objects)
    }

    override fun showBannerAd(
        activity: Activity,
        adId: String,
        bannerAdPosition: Int,
        customAdContainer: ViewGroup?,
        callback: AdShowCallback
    ) {
        // customAdContainer may be null and is forwarded as null; bannerAdPosition is passed
        // through as a raw Int.
        SdkProject.instance.showBanner(activity, adId, bannerAdPosition, customAdContainer, convert(callback))
    }

    override fun hideBannerAd(activity: Activity, adId: String) {
        // No callback is involved, so nothing is converted.
        SdkProject.instance.hideBanner(activity, adId)
    }

    /**
     * callbacks among the arguments are converted before being passed on
     */
    override fun invokeMethod(methodName: String, vararg objects: Any?) {
        // With no arguments there is nothing to convert, so the empty array is spread straight
        // through.
        if (objects.isEmpty()) {
            SdkProject.instance.invokeMethod(methodName, *objects)
        } else {
            // A copy is built so that the caller's array is left untouched while callbacks are
            // replaced.
            val mutableList = mutableListOf<Any?>()
            for (p in objects) {
                // Element count and order are kept. ResponseCallback is checked first, so an
                // object that is both kinds is converted as a ResponseCallback. Nulls and other
                // values fall to else unchanged; for example, ("a", cb, null) becomes ("a",
                // convert(cb), null).
                when (p) {
                    is ResponseCallback -> mutableList.add(convert(p))
                    is ResultCallback -> mutableList.add(convert(p))
                    else -> mutableList.add(p)
                }
            }
            // toTypedArray yields an Array<Any?>, which the spread turns back into separate vararg
            // arguments.
            SdkProject.instance.invokeMethod(methodName, *mutableList.toTypedArray())
        }
    }

    override fun openApplicationDetailsSettings(context: Context) {
        // The data URI names this app's own package, for example "package:com.example.game", so
        // settings opens the detail page for the calling app.
        val intent =  Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:${context.packageName}")
        // The Intent is started through startSafeActivity rather than context.startActivity.
        startSafeActivity(context, intent)
    }

    override fun showScoreDialog(context: Context, callback: ResponseCallback) {
        // The callback is converted before the dialog request is forwarded.
        SdkProject.instance.showScoreDialog(context, convert(callback))
    }

}

/*
 * Gives a channel subclass a default for each callback it inherits from IChannel here, covering
 * the lifecycle, account, payment, ad, data-report and share calls, so the subclass overrides only
 * what its platform needs. Most bodies do nothing. A few still produce a result, so a caller
 * waiting on them gets an answer: onCreate posts init success through OmniBus, logout posts a
 * LOGOUT account result, and onExit answers its callback at once. Queries return a negative
 * default: false, an empty array or an empty string. A subclass that overrides onCreate or logout
 * without calling super no longer posts those events, so any listener waiting for them depends on
 * the subclass posting them.
 */
package com.velberia.shiyou.omnisdk.core.channel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountChannelSuccess
import com.velberia.shiyou.omnisdk.core.bus.entity.postInitSuccess
import com.velberia.shiyou.omnisdk.core.callback.inner.AdLoadCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.AdShowCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ExitCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.PayInfo
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.RoleInfo
import com.velberia.shiyou.omnisdk.core.entity.ShareParam

/**
 * <p>
 *  The abstract class of channel [Channel], implement [IChannel]
 * <p>
 */
abstract class Channel : IChannel {

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle) {
    }

    override fun onRestart(activity: Activity) {

    }

    override fun onStop(activity: Activity) {

    }

    override fun onStart(activity: Activity) {

    }

    override fun onSaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onResume(activity: Activity) {

    }

    override fun onPause(activity: Activity) {

    }

    override fun onNewIntent(activity: Activity, intent: Intent?) {

    }

    /**
     * Returns false for every key, which by the Android key-event convention reports the event as
     * not handled, so the default key handling still runs.
     */
    override fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onDestroy(activity: Activity) {

    }

    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {

    }

    override fun onBackPressed(activity: Activity) {

    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {

    }

    /**
     * Posts init success as soon as the activity is created, with no platform setup behind it. A
     * channel whose setup finishes later should override this and post only once it is ready.
     */
    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        OmniBus.postInitSuccess()
    }

    /**
     * An empty array means the base channel asks for no runtime permissions.
     */
    override fun permissions(): Array<String> {
        return arrayOf()
    }

    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }

    override fun onOpenAnnouncement() {

    }

    override fun onNewUserMission(roleInfo: RoleInfo) {

    }

    override fun onMissionSuccess(roleInfo: RoleInfo, missionId: String, missionName: String, missionType: Int, missionStage: Int, customParams: String) {

    }

    override fun onMissionFail(roleInfo: RoleInfo, missionId: String, missionName: String, missionType: Int, missionStage: Int, customParams: String) {

    }

    override fun onMissionBegin(roleInfo: RoleInfo, missionId: String, missionName: String, missionType: Int, missionStage: Int, customParams: String) {

    }

    override fun onEvent(roleInfo: RoleInfo, eventId: String, eventDesc: String, eventType: Int, eventBody: String) {

    }

    override fun onCreateRole(roleInfo: RoleInfo) {

    }

    override fun onCloseAnnouncement() {

    }

    override fun bindAccount(activity: Activity, bindParam: Map<String, String>) {

    }

    override fun addCommonAttribute(key: String, value: String) {

    }

    override fun dataConsumeEvent(roleInfo: RoleInfo, clientTradeId: Int) {

    }

    /**
     * Returns an empty string, so by default no channel-specific extra data is attached to a
     * payment for this product.
     */
    override fun getChannelPayExtInfo(product: Product): String {
        return ""
    }

    override fun onApplicationLowMemory() {

    }

    override fun onEnterGame(roleInfo: RoleInfo) {

    }

    /**
     * Answers the callback synchronously with false, so the exit flow gets a reply even when the
     * channel shows no exit dialog of its own.
     */
    override fun onExit(activity: Activity, callback: ExitCallback) {
        callback.onExit(false)
    }

    override fun onGameLoadConfig() {

    }

    override fun onGameLoadResource() {

    }

    override fun onPayFinish(payInfo: PayInfo) {

    }

    override fun onPrivateFunCodeUse(roleInfo: RoleInfo, funCode: String, funCodeDesc: String, funCodeType: String, funCodeBatchId: String) {

    }

    override fun onPublicFunCodeUse(roleInfo: RoleInfo, funCode: String, funCodeDesc: String, funCodeType: String, funCodeBatchId: String) {

    }

    override fun onRoleLevelUp(roleInfo: RoleInfo) {

    }

    override fun onVirtualCurrencyConsume(roleInfo: RoleInfo, diamond: Int, virtualCurrencyType: String, propertyId: Int, itemName: String, propertyNumber: Int, itemType: String) {

    }

    override fun onVirtualCurrencyPurchase(roleInfo: RoleInfo, diamond: Int, virtualCurrencyType: String, currencyAmount: Int, gameTradeNo: String) {

    }

    override fun onVirtualCurrencyReward(roleInfo: RoleInfo, diamond: Int, virtualCurrencyType: String, currencyAmount: Int, gainChannel: String, gainChannelType: String, gameTradeNo: String) {

    }

    override fun pay(activity: Activity, product: Product, order: Order) {

    }

    override fun payApi(context: Context) {

    }

    override fun restoreAccount(activity: Activity, isRestore: Boolean) {

    }

    override fun onDelayReportActive(activity: Activity) {
        // Runs the default body that IChannel inherits from its parent interfaces, so the base
        // class keeps that behaviour unchanged.
        super<IChannel>.onDelayReportActive(activity)
    }

    override fun logout(activity: Activity) {
        // Reports LOGOUT as succeeded without contacting any channel service. Login, switchAccount
        // and deleteAccount post nothing by default, so a channel with a real account system
        // should override all four together.
        OmniBus.postAccountChannelSuccess(AccountResult.Type.LOGOUT)
    }

    override fun isMethodSupported(methodName: String): Boolean {
        // Returns false for any method name, so every optional method counts as unsupported until
        // a subclass answers true for it.
        return false
    }

    override fun onApplicationCreate(application: Application) {
    }

    override fun onApplicationTerminate() {
    }

    override fun onApplicationTrimMemory() {
    }

    override fun onApplicationAttachBaseContext(context: Context?) {
    }


    override fun deleteAccount(activity: Activity, isDelete: Boolean) {
    }

    /**
     * 展示广告
     */
    override fun showBanner(activity: Activity, adId: String, align: Int, group: ViewGroup?, callback: AdShowCallback) {
    }

    /**
     * 隐藏广告
     */
    override fun hideBanner(activity: Activity, adId: String) {
    }

    /**
     * 获取广告是否可播放状态
     */
    override fun isBannerReady(vararg objects: Any?): Boolean {
        // Returns false whatever arguments are passed, so a banner never counts as ready unless
        // the subclass overrides this.
        return false
    }

    override fun loadBanner(activity: Activity, adId: String, callback: AdLoadCallback) {
    }

    override fun loadReward(context: Context, adId: String, callback: AdLoadCallback) {
    }

    /**
     * 展示广告
     */
    override fun showReward(context: Context, adId: String, callback: AdShowCallback) {
    }

    /**
     * 获取广告是否可播放状态
     */
    override fun isRewardReady(vararg objects: Any?): Boolean {
        // Returns false for any arguments, matching the empty loadReward and showReward.
        return false
    }

    override fun loadInterstitial(context: Context, adId: String, callback: AdLoadCallback) {
    }

    override fun showInterstitial(context: Context, adId: String, callback: AdShowCallback) {
    }

    override fun isInterstitialReady(vararg objects: Any?): Boolean {
        // Returns false for any arguments, because loadInterstitial here loads nothing.
        return false
    }

    override fun openUserCenter(context: Context) {
    }

    override fun login(activity: Activity, loginParam: Map<String, String>) {
    }

    override fun switchAccount(activity: Activity, switchParam: Map<String, String>) {
    }

    override fun share(activity: Activity, param: ShareParam, callback: ResponseCallback) {
    }

    override fun showScoreDialog(context: Context, callback: ResponseCallback) {
    }


}

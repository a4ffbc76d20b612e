package com.velberia.shiyou.omnisdk.plugin.thinking

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import cn.thinkingdata.android.ThinkingAnalyticsSDK
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.PayInfo
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.RoleInfo
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.plugin.DataPlugin
import org.json.JSONObject

/**
 * ThinkingData 数据插件：SDK 的登录与支付过程记为 sdk_login / sdk_pay 事件，发往游戏的
 * (OmniGameSDK) 和 SDK 的 (OmniSDK) 两个 ThinkingData 实例；未配置 app id 的实例不创建。
 */
class OmniPlugin : DataPlugin() {
    private val tag = "ThinkingPlugin# "

    private var instances: List<ThinkingAnalyticsSDK> = emptyList()

    /**
     * The instances are made once the config names an app id and a server URL: at application
     * create when it is already loaded, otherwise at the first activity create.
     */
    private fun setUp(context: Context) {
        if (instances.isNotEmpty()) return
        instances = listOf(
            getThinkingAppId() to thinkingOmniGameConfigName,
            getOmniThinkingAppId() to thinkingOmniConfigName
        ).mapNotNull { (appId, name) ->
            ThinkingConfig.createTDConfig(context, appId, name)?.let { ThinkingAnalyticsSDK.sharedInstance(it) }
        }
        instances.forEach { ThinkingConfig.initialize(context, it) }
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "instances: ${instances.size}")
    }

    private fun track(eventName: String, properties: JSONObject) {
        instances.forEach { it.track(eventName, properties) }
    }

    private fun Map<String, *>?.toProperties(): JSONObject {
        val properties = JSONObject()
        this?.forEach { (key, value) -> properties.addProperty(key, value) }
        return properties
    }

    private fun loginEvent(event: Map<String, Any>, extra: JSONObject = JSONObject()) {
        track(ThinkingEventName.LOGIN_CATEGORY_EVENT, event.toProperties().let { p ->
            extra.keys().forEach { p.put(it, extra.get(it)) }; p
        })
    }

    private fun payEvent(event: Map<String, Any>, extra: JSONObject) {
        track(ThinkingEventName.PAY_CATEGORY_EVENT, event.toProperties().let { p ->
            extra.keys().forEach { p.put(it, extra.get(it)) }; p
        })
    }

    override fun onApplicationCreate(application: Application) = setUp(application)

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) = setUp(activity.applicationContext)

    override fun onInitStart() = loginEvent(ThinkingEvent.INIT_START)

    override fun onInitSuccess() = loginEvent(ThinkingEvent.INIT_SUCCESS)

    override fun onInitFail(sdkResult: Pair<Int, String>, channelResult: Pair<Int, String>) =
        loginEvent(ThinkingEvent.INIT_FAIL, JSONObject().addLoginError(sdkResult, channelResult))

    override fun onAccountLoginStart() = loginEvent(ThinkingEvent.LOGIN_START)

    override fun onAccountLoginSuccess(user: User) = loginEvent(ThinkingEvent.LOGIN_SUCCESS)

    override fun onAccountLoginFail(sdkResult: Pair<Int, String>, channelResult: Pair<Int, String>) =
        loginEvent(ThinkingEvent.LOGIN_FAIL, JSONObject().addLoginError(sdkResult, channelResult))

    override fun onAccountLoginCancel() = loginEvent(ThinkingEvent.LOGIN_CANCEL)

    override fun onAccountRegisterStart() = loginEvent(ThinkingEvent.REGISTER_START)

    override fun onAccountRegisterSuccess(accountId: String, type: String) = loginEvent(ThinkingEvent.REGISTER_SUCCESS)

    override fun onAccountRegisterFailed(result: Pair<Int, String>) =
        loginEvent(ThinkingEvent.REGISTER_FAIL, JSONObject().addLoginError(result, null))

    override fun onRealNameSuccess(accountId: String) = loginEvent(ThinkingEvent.REAL_NAME_SUCCESS)

    override fun onRealNameFailed(result: Pair<Int, String>) =
        loginEvent(ThinkingEvent.REAL_NAME_FAIL, JSONObject().addLoginError(result, null))

    override fun onPayStart(product: Product) = payEvent(ThinkingEvent.PAY_START, JSONObject().addPayDataProperties(product))

    override fun onPayFail(sdkResult: Pair<Int, String>, channelResult: Pair<Int, String>, product: Product, order: Order?) =
        payEvent(ThinkingEvent.PAY_FAIL, JSONObject().addPayDataProperties(product, order).addPayError(sdkResult, channelResult))

    override fun onPayCancel(product: Product, order: Order) =
        payEvent(ThinkingEvent.PAY_CANCEL, JSONObject().addPayDataProperties(product, order))

    /** The game's delivery report. */
    override fun onPayFinish(payInfo: PayInfo) =
        payEvent(ThinkingEvent.PAY_FINISH_DELIVERY_SUCCESS, JSONObject().addPayInfoProperties(payInfo))

    override fun onCreateRole(roleInfo: RoleInfo) {}

    /** The new level goes on later events. */
    override fun onRoleLevelUp(roleInfo: RoleInfo) = ThinkingConfig.recordLatestRoleInfo(roleInfo)

    /** The role goes on every later event as dynamic super properties. */
    override fun onEnterGame(roleInfo: RoleInfo) {
        ThinkingConfig.recordLatestRoleInfo(roleInfo)
        loginEvent(ThinkingEvent.ROLE_LOGIN_SUCCESS)
    }

    override fun trackChannelLoginEvent(code: Int, eventName: String, logData: Map<String, *>?) =
        loginEvent(ThinkingEvent.buildLoginCategoryEvent(code, eventName), logData.toProperties())

    override fun trackChannelLoginEvent(sdkLoginFailStep: String, apiCall: String, logData: Map<String, *>?) =
        loginEvent(ThinkingEvent.buildLoginCategoryEvent(sdkLoginFailStep, apiCall), logData.toProperties())

    override fun trackChannelPayEvent(code: Int, eventName: String, logData: Map<String, *>?) =
        payEvent(ThinkingEvent.buildPayCategoryEvent(code, eventName), logData.toProperties())

    override fun trackChannelPayEvent(error: String, errorReason: String, errorDomain: String, logData: Map<String, *>?) =
        payEvent(ThinkingEvent.buildPayCategoryEvent(error, errorReason, errorDomain), logData.toProperties())

    override fun trackChannelCustomEvent(eventId: String, eventDesc: String, successFailFlag: Int, eventData: Map<String, *>) =
        track(eventId, eventData.toProperties()
            .addProperty(PropertyKey.SDK_CUSTOM_EVENT_DESC, eventDesc)
            .addProperty(PropertyKey.SDK_CUSTOM_EVENT_VALUE, successFailFlag))
}

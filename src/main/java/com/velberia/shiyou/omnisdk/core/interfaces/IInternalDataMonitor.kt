/*
 * Declares internal tracking for SDK flows. Initialization, login, registration, real-name
 * verification, logout and payment each get start or outcome callbacks, and channel-specific
 * login, custom and pay events are tracked separately. Failure callbacks carry results as Int and
 * String pairs.
 */
package com.velberia.shiyou.omnisdk.core.interfaces

import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.User
import org.json.JSONException

/**
 * 内部事件跟踪
 */
interface IInternalDataMonitor {
    fun onInitStart()
    fun onInitSuccess()
    /**
     * The two pairs let a failure report the SDK's own result and the channel's result separately.
     */
    fun onInitFail(baseResult: Pair<Int, String>, channelResult: Pair<Int, String>)

    fun onAccountLoginStart()
    fun onAccountLoginSuccess(user: User)
    fun onAccountLoginFail(baseResult: Pair<Int, String>, channelResult: Pair<Int, String>)
    /**
     * Among the flows other than payment, only login has a cancel callback.
     */
    fun onAccountLoginCancel()

    fun onAccountRegisterStart()
    fun onAccountRegisterSuccess(name: String, id: String)
    /**
     * Registration failure carries only a base result, with no channel pair.
     */
    fun onAccountRegisterFailed(baseResult: Pair<Int, String>)

    fun onRealNameSuccess(certId: String)
    /**
     * Real-name failure also carries only a base result.
     */
    fun onRealNameFailed(baseResult: Pair<Int, String>)

    fun onAccountLogoutStart()
    fun onAccountLogoutSuccess()
    /**
     * Logout failure carries both pairs, as init and login failures do.
     */
    fun onAccountLogoutFail(baseResult: Pair<Int, String>, channelResult: Pair<Int, String>)


    /**
     * The start callback has only the product, and the order first appears in
     * onPayCreateOrderSuccess.
     */
    fun onPayStart(product: Product)
    fun onPayCreateOrderSuccess(product: Product, order: Order)
    fun onPaySuccess(product: Product, order: Order)
    /**
     * order is nullable only in the failure case, unlike success and cancel, so a failure can be
     * reported without any order.
     */
    fun onPayFail(baseResult: Pair<Int, String>, channelResult: Pair<Int, String>, product: Product, order: Order?)
    fun onPayCancel(product: Product, order: Order)

    /**
     * 渠道登录数据跟踪
     * 登录成功时调用
     *
     * ```
     *   "account":"$account",
     *   "channels":[
     *       {
     *           "subSDKName":"$channelName",
     *           "ChannelParams":{
     *                ...渠道自定义参数...
     *            }
     *       }
     *   ]
     * ```
     * @param type 登录类型
     * @param account 游戏账号
     * @param extras 登录回调的渠道数据
     */
    fun trackChannelLoginEvent(type: Int, account: String, extras: Map<String, *>?)

    /**
     * Overload that takes the login type as a String instead of the Int form documented above.
     */
    fun trackChannelLoginEvent(loginType: String, account: String, extras: Map<String, *>?)

    /**
     * 渠道自定义事件数据跟踪
     */
    @Throws(JSONException::class)
    fun trackChannelCustomEvent(
        tag: String,
        id: String,
        paramsType: Int,
        extras: Map<String, *>
    )
    /**
     * 渠道付费数据跟踪
     *
     * ```
     *   "channels":[
     *       {
     *           "subSDKName":"$channelName",
     *           "ChannelParams":{
     *                ...渠道自定义参数...
     *            }
     *            "paymentList": [
     *            //渠道实际支付参数，如果有多个就放多个
     *                {
     *                    "ext": "{"customSku": "gold_100",
     *                              "receipt": "xxxxxxxxxxxx",
     *                              "payload": "xxxxxxxxxxx",
     *                              "signature": "xxxxxxxxx=",
     *                              "transactionID": "xxxxxxxxxxxx"}"
     *                 }
     *             ]
     *       }
     *   ]
     * ```
     * @param type 支付类型
     * @param orderId 订单号
     * @param extras 支付回调的渠道数据
     */
    fun trackChannelPayEvent(
        type: Int,
        orderId: String,
        extras: Map<String, *>?
    )

    /**
     * Overload that identifies the payment by cpid and paySdkName instead of an Int type.
     */
    fun trackChannelPayEvent(
        cpid: String, orderId: String, paySdkName: String, extras: Map<String, *>?
    )
}

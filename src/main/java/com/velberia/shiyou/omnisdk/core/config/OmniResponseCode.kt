/*
 * Builds SDK response codes as pairs of a numeric state and a message string. Each category in
 * Code has its own numeric base and message prefix, and the named properties call a category with
 * a small offset. Most properties are getters, so each read builds a new pair.
 */
package com.velberia.shiyou.omnisdk.core.config

import com.velberia.shiyou.omnisdk.basic.getErrorString

object OmniResponseCode {

    /**
     * Each category owns a numeric band: general codes start at 0, account codes at 100000, pay at
     * 200000, social at 300000 and ad at 400000.
     */
    enum class Code(private val base: Int, private val prefix: String) {
        CODE(0, "omni_state_code"),
        ACCOUNT_CODE(100000, "omni_state_account_code"),
        PAY_CODE(200000, "omni_state_pay_code"),
        SOCIAL_CODE(300000, "omni_state_social_code"),
        AD_CODE(400000, "omni_state_ad_code");

        /**
         * Adds base, 100 times sub, and code. For example, PAY_CODE(50) gives 200050, and
         * PAY_CODE(50, 2) gives 200250. The message comes from getErrorString, which is given the
         * state and this category's prefix.
         */
        operator fun invoke(code: Int, sub: Int = 0): Pair<Int, String> {
            val state = base + (100 * sub) + code
            return Pair(state, getErrorString(state, prefix))
        }
    }

    /**
     * 未指定, 一般是未知的
     */
    val unspecified = Code.CODE(999)

    /**
     * Each getter rebuilds its pair on every read, while unspecified above is built once when the
     * object first initializes.
     */
    val success get() = Code.CODE(0)
    val networkError get() = Code.CODE(400) //网络错误
    val unknownError get() = Code.CODE(500) //其他错误
    val methodNoSupport get() = Code.CODE(501) //未实现的方法


    /* account */
    val loginFailed get() = Code.ACCOUNT_CODE(10) //登录失败
    val loginNoPlugin get() = Code.ACCOUNT_CODE(11) //未找到登录实现
    val loginQuickDoubleClick get() = Code.ACCOUNT_CODE(12) //点击过快
    val accountCancelled get() = Code.ACCOUNT_CODE(90) //取消登录

    val logoutFailed get() = Code.ACCOUNT_CODE(20) //登出失败
    val bindFailed get() = Code.ACCOUNT_CODE(30) //绑定失败


    /* share */
    val shareFailed get() = Code.SOCIAL_CODE(10) //分享失败
    val shareTypeError get() = Code.SOCIAL_CODE(11) //分享类型错误
    val shareFailedWithSdCard get() = Code.SOCIAL_CODE(15) //分享时检查SDCard错误

    /* pay & iap */
    val paySuccess get() = Code.PAY_CODE(0) //支付成功
    val payConsumeSuccess get() = Code.PAY_CODE(1) //消耗支付成功
    val payNotifyServiceFailed get() = Code.PAY_CODE(2) //通知服务端失败
    val payProcessing get() = Code.PAY_CODE(3) //处理中
    val payUnKnown get() = Code.PAY_CODE(4) //未知支付错误
    val payCancel get() = Code.PAY_CODE(10) //取消支付
    val payProductParameterError get() = Code.PAY_CODE(11) //购买参数不合法
    val payQuickDoubleClick get() = Code.PAY_CODE(12) //购买过于频繁
    val payOneOrderInPayment get() = Code.PAY_CODE(13) //支付中不允许再次发起支付
    val payNoPlugin get() = Code.PAY_CODE(40) //不存在支付插件,支付方式不支持
    val payFailed get() = Code.PAY_CODE(50) //支付失败
    val payInitFailed get() = Code.PAY_CODE(51) //初始化失败
    val payNoSupport get() = Code.PAY_CODE(52) //不支持支付
    val payCreateOrderFailed get() = Code.PAY_CODE(53) //创建订单失败
    val payOwned get() = Code.PAY_CODE(54) // 已拥有此物品
    val payError get() = Code.PAY_CODE(55) //支付错误
    val payCreateOrderNotLoggedIn get() = Code.PAY_CODE(56) //创建订单失败未登录
    val payFailedProductNoSupport get() = Code.PAY_CODE(80) //商品不支持、已下架
    val payFailedNoProduct get() = Code.PAY_CODE(81) //商品已下架、不存在
    val payFailedPending get() = Code.PAY_CODE(82) //正在处理此订单
    val payFailedPurchaseUnknownState get() = Code.PAY_CODE(83) //购买成功 但待处理中
    val payFailedRepeatSubscription get() = Code.PAY_CODE(84) //重复订阅
    /**
     * The numeric order of the pay codes does not follow their order in this list. For example, 60
     * comes after 84.
     */
    val paySignVerificationError get() = Code.PAY_CODE(60) //签名验证失败/校验失败


    /* ad */
    val adFailedToLoadError get() = Code.AD_CODE(10) //广告加载失败
    val adShownError get() = Code.AD_CODE(20) // 广告展示失败


}

/*
 * Collects the property key strings written into ThinkingData event JSON. The keys are loosely
 * grouped into channel, server and role fields; payment fields; app, device, source and
 * environment fields; then login-failure and pay-failure fields. Callers such as the pay and error
 * helpers in Extensions refer to these names, so changing a value changes the key that appears in
 * the built JSON.
 */
package com.velberia.shiyou.omnisdk.plugin.thinking

object PropertyKey {
    /** 渠道id？ */
    const val CHANNEL_ID = "channel_id"

    /** 渠道名称？ */
    const val CHANNEL_NAME = "channel_name"

    /** 服务端id */
    const val SERVER_ID = "server_id"

    /** 服务端name */
    const val SERVER_NAME = "server_name"

    /** 角色id */
    const val ROLE_ID = "role_id"

    /** 角色等级 */
    const val ROLE_LEVEL = "role_level"

    /** 角色名称 */
    const val ROLE_NAME = "role_name"

    /** 角色vip等级 */
    const val ROLE_VIP_LEVEL = "role_viplevel"

    /**
     * Filled by both pay helpers, from Product.productId or PayInfo.productId.
     */
    const val PRODUCT_ID = "product_id"

    /**
     * Filled from payAmount in both Product and PayInfo.
     */
    const val MONEY = "money"

    /**
     * Filled from Product.currency or PayInfo.currencyName.
     */
    const val CURRENCY = "currency"

    /** 渠道侧订单id */
    const val SDK_ORDER_ID = "sdk_order_id"

    /** 游戏侧订单id */
    const val GAME_ORDER_ID = "game_order_id"

    /** Omni的渠道id */
    const val CPS_CHANNEL_ID = "cps_channel_id"

    /** 渠道联运版本 */
    const val SDK_CHANNEL_VERSION = "sdk_channel_version"

    /** Omni应用id */
    const val APP_ID = "sdk_app_id"

    /** 应用名称 */
    const val APP_NAME = "sdk_app_name"

    /** 计划id */
    const val PLAN_ID = "plan_id"


    /** 用户唯一标识，用户对设备多个应用访问或应用内不同项目的访问时均保持不变。Android平台使用ANDROID_ID */
    const val SDK_DEVICE_ID = "sdk_device_id"

    /** 直播uid */
    const val SDK_LIVE_UID = "sdk_live_uid"

    /**
     * 自定义事件描述
     * **/
    const val SDK_CUSTOM_EVENT_DESC = "sdk_custom_event_desc"

    /**
     * 自定义事件类型
     * **/
    const val SDK_CUSTOM_EVENT_VALUE = "sdk_custom_event_value"


    /**
     * 来源场景
     * **/
    const val EVENT_SOURCE = "event_source"

    /**
     * 模拟器、真机、debug、release
     * **/
    const val SDK_GAME_ENV = "sdk_game_env"

    /**
     * 抖音子渠道
     * **/
    const val DOUYIN_SUB_CHANNEL = "douyin_sub_channel"

    /**
     * 素材id
     * **/
    const val SDK_VIDEO_ID = "sdk_video_id"

    /**
     * User-Agent
     */
    const val USER_AGENT = "user_agent"




    // 登录事件key
    /**
     * 登录接口-登录事件name
     * **/
    const val SDK_LOGIN_EVENT_NAME = "sdk_login_event_name"

    /**
     * 登录接口-登录事件ID
     * **/
    const val SDK_LOGIN_EVENT_ID = "sdk_login_event_id"

    /**
     * 登录接口 SDK侧错误码（失败原因）
     * **/
    const val SDK_LOGIN_FAIL_CODE = "sdk_login_fail_code"

    /**
     * 登录接口 SDK侧失败原因描述idJson字符串
     * **/
    const val SDK_LOGIN_FAIL_MSG = "sdk_login_fail_msg"

    /**
     * APICall 渠道文档中登录接口的对应的具体接口名称，示例：ks_sdk_init
     * **/
    const val SDK_LOGIN_API_CALL = "api_call"

    /**
     * 所在步骤
     */
    const val SDK_LOGIN_FAIL_STEP = "sdk_login_fail_step"


    // 支付相关
    /**
     * 支付接口 事件name
     * **/
    const val SDK_PAY_EVENT_NAME = "sdk_pay_event_name"

    /**
     * Pay-side counterpart of SDK_LOGIN_EVENT_ID.
     */
    const val SDK_PAY_EVENT_ID = "sdk_pay_event_id"

    /**
     * 支付接口 sdk侧错误码
     * **/
    const val SDK_PAY_FAIL_CODE = "sdk_pay_fail_code"

    /**
     * 支付接口 sdk侧错误信息
     * **/
    const val SDK_PAY_FAIL_MSG = "sdk_pay_fail_msg"

    /**
     * 支付接口 失败渠道事件
     * **/
    const val SDK_PAY_ERROR = "sdk_pay_error"

    /**
     * 支付接口 失败渠道事件原因
     * **/
    const val SDK_PAY_ERROR_REASON = "sdk_pay_error_reason"

    /**
     * 支付接口 失败渠道事件domain
     * **/
    const val SDK_PAY_ERROR_DOMAIN = "sdk_pay_error_domain"



    /**
     * omnisdk版本
     */
    const val SDK_VERSION = "omni_sdk_android"


    /**
     * Both pay helpers fill this key with the product name field.
     */
    const val MONEY_TYPE = "money_type"
}

package com.velberia.shiyou.omnisdk.core.config

import o9.c

internal data class SDKConfigInfo(
    @c(value = "debug_mode", alternate = ["debugMode"])
    val debugMode: String = "false",
    /** 构建序号 */
    @c(value = "SgBuildNumber", alternate = ["XgBuildNumber"])
    val omniBuildNumber: String = "",
    /** SDK 域名 */
    @c(value = "sdk_host_domain", alternate = ["SgSafeApi", "XgSafeApi"])
    val omniHostDomain: String = "",
    @c(value = "sdk_app_id", alternate = ["SgAppId", "XgAppId"])
    val omniAppId: String = "",
    /** 游戏的 appKey */
    @c(value = "sdk_app_key", alternate = ["XgAppKey"])
    val omniAppKey: String = "",
    @c("sdk_app_secret")
    val omniAppSecret: String = "",
    /** 接入方案 */
    @c(value = "sdk_plan_id", alternate = ["SgPlanId", "XgPlanId"])
    val omniPlanId: String = "",
    @c(value = "sdk_channel_name", alternate = ["SgChannelId", "XgChannelId"])
    val omniChannelName: String = "",
    @c(value = "sdk_channel_id", alternate = ["SgChannelCode", "XgChannelCode"])
    val omniChannelId: String = "",
    /** 设备方向 */
    @c(value = "sdk_orientation", alternate = ["SgOrientation", "XgOrientation"])
    val omniOrientation: String = "1",
    /** 数据源 */
    @c(value = "sdk_data_source", alternate = ["SgDataChannels", "XgDataChannels"])
    val omniDataSource: String = "",
    /** 支付回调通知地址 */
    @c(value = "sdk_notify_service_url", alternate = ["SgNotifyUrl", "xgPayNotifyUrl"])
    val omniNotifyServiceUrl: String = "",
    @Deprecated("v2.2.2 使用接口读取")
    @c(value = "sdk_privacy_url", alternate = ["XgPrivacyUrl"])
    val omniPrivacyUrl: String = "",
    @c(value = "sdk_privacy_api")
    val omniPrivacyApi: String = "",
    @c(value = "sdk_integrated_account", alternate = ["integratedAccountEnabled"])
    val omniIntegratedAccount: String = "false",
    /** 是否隐藏 SDK 登录界面 */
    @c(value = "sdk_hide_sdk_login_ui", alternate = ["cpCustomizedUi"])
    val omniHideSdkLoginUI: String = "false",
    /** 是否需要隐藏游客登录按钮 */
    @c(value = "sdk_hide_guest_button", alternate = ["hideGuestLogin"])
    val omniHideGuestButton: String = "false",
    /** 是否需要隐藏邮箱登录按钮 */
    @c(value = "sdk_hide_email_button", alternate = ["hideSeasunLogin"])
    val omniHideEmailButton: String = "true",

    @c(value = "channel_test_mode", alternate = ["isDebuggable", "SamsungPayMode"])
    val omniChannelTestMode: String = "false",
    @c("channel_debug_mode")
    val omniChannelDebugMode: String = "false",
    @c(
        value = "channel_app_id",
        alternate = ["openAppId", "HuaweiClientId", "appid", "appId", "VivoAppId", "AppID", "app_id", "channelAppId", "gameId"]
    )
    /** 渠道平台提供的 AppId */
    val omniChannelAppId: String = "",

    @c(value = "channel_app_key", alternate = ["appKey", "app_key", "AppKey", "appkey"])
    val omniChannelAppKey: String = "",

    @c(value = "channel_app_secret", alternate = ["AppSecret", "appSecret", "VivoAppSecret"])
    val omniChannelAppSecret: String = "",

    @c(value = "channel_force_update", alternate = ["forceUpdate"])
    val omniChannelForceUpdate: String = "false",

    @c("sentry_enabled")
    val sentryEnabled: String = "false",
    @c("sentry_dsn")
    val sentryDSN: String = "",
)

/*
 * Holds the SDK and channel settings that Gson reads from a JSON configuration into one immutable
 * object. Each property lists a primary key and alternate keys, so configs using older or
 * channel-specific key spellings fill the same field. If one JSON object holds several of those
 * spellings, Gson keeps the value it reads last. Every parameter has a default, so Kotlin gives
 * the class a no-argument constructor on the JVM. Gson can therefore build it with those defaults,
 * and keys missing from the JSON keep their default value.
 */
package com.velberia.shiyou.omnisdk.core.config

import com.google.gson.annotations.SerializedName

/**
 * Every setting, flags included, is stored as a string, so callers must parse it. For example,
 * debugMode holds "false" until the JSON sets "true", and "true".toBoolean() gives true.
 * omniOrientation defaults to "1" and omniHideEmailButton to "true", unlike the other flags. Gson
 * matches key names by exact case, which is why appid, appId and AppID are listed separately. In
 * all, omniChannelAppId accepts ten key names, its value plus nine alternates.
 */
data class SDKConfigInfo(
    @SerializedName(value = "debug_mode", alternate = ["debugMode"])
    val debugMode: String = "false",
    /** 构建序号 */
    @SerializedName(value = "SgBuildNumber", alternate = ["XgBuildNumber"])
    val omniBuildNumber: String = "",
    /** SDK 域名 */
    @SerializedName(value = "sdk_host_domain", alternate = ["SgSafeApi", "XgSafeApi"])
    val omniHostDomain: String = "",
    @SerializedName(value = "sdk_app_id", alternate = ["SgAppId", "XgAppId"])
    val omniAppId: String = "",
    /** 游戏的 appKey */
    @SerializedName(value = "sdk_app_key", alternate = ["XgAppKey"])
    val omniAppKey: String = "",
    @SerializedName("sdk_app_secret")
    val omniAppSecret: String = "",
    /** 接入方案 */
    @SerializedName(value = "sdk_plan_id", alternate = ["SgPlanId", "XgPlanId"])
    val omniPlanId: String = "",
    @SerializedName(value = "sdk_channel_name", alternate = ["SgChannelId", "XgChannelId"])
    val omniChannelName: String = "",
    @SerializedName(value = "sdk_channel_id", alternate = ["SgChannelCode", "XgChannelCode"])
    val omniChannelId: String = "",
    /** 设备方向 */
    @SerializedName(value = "sdk_orientation", alternate = ["SgOrientation", "XgOrientation"])
    val omniOrientation: String = "1",
    /** 数据源 */
    @SerializedName(value = "sdk_data_source", alternate = ["SgDataChannels", "XgDataChannels"])
    val omniDataSource: String = "",
    /** 支付回调通知地址 */
    @SerializedName(value = "sdk_notify_service_url", alternate = ["SgNotifyUrl", "xgPayNotifyUrl"])
    val omniNotifyServiceUrl: String = "",
    @Deprecated("v2.2.2 使用接口读取")
    @SerializedName(value = "sdk_privacy_url", alternate = ["XgPrivacyUrl"])
    val omniPrivacyUrl: String = "",
    @SerializedName(value = "sdk_privacy_api")
    val omniPrivacyApi: String = "",
    @SerializedName(value = "sdk_integrated_account", alternate = ["integratedAccountEnabled"])
    val omniIntegratedAccount: String = "false",
    /** 是否隐藏 SDK 登录界面 */
    @SerializedName(value = "sdk_hide_sdk_login_ui", alternate = ["cpCustomizedUi"])
    val omniHideSdkLoginUI: String = "false",
    /** 是否需要隐藏游客登录按钮 */
    @SerializedName(value = "sdk_hide_guest_button", alternate = ["hideGuestLogin"])
    val omniHideGuestButton: String = "false",
    /** 是否需要隐藏邮箱登录按钮 */
    @SerializedName(value = "sdk_hide_email_button", alternate = ["hideSeasunLogin"])
    val omniHideEmailButton: String = "true",

    @SerializedName(value = "channel_test_mode", alternate = ["isDebuggable", "SamsungPayMode"])
    val omniChannelTestMode: String = "false",
    @SerializedName("channel_debug_mode")
    val omniChannelDebugMode: String = "false",
    @SerializedName(
        value = "channel_app_id",
        alternate = ["openAppId", "HuaweiClientId", "appid", "appId", "VivoAppId", "AppID", "app_id", "channelAppId", "gameId"]
    )
    /** 渠道平台提供的 AppId */
    val omniChannelAppId: String = "",

    @SerializedName(value = "channel_app_key", alternate = ["appKey", "app_key", "AppKey", "appkey"])
    val omniChannelAppKey: String = "",

    @SerializedName(value = "channel_app_secret", alternate = ["AppSecret", "appSecret", "VivoAppSecret"])
    val omniChannelAppSecret: String = "",

    @SerializedName(value = "channel_force_update", alternate = ["forceUpdate"])
    val omniChannelForceUpdate: String = "false",

    @SerializedName("sentry_enabled")
    val sentryEnabled: String = "false",
    @SerializedName("sentry_dsn")
    val sentryDSN: String = "",
)

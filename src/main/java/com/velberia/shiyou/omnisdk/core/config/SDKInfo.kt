package com.velberia.shiyou.omnisdk.core.config

import android.content.Context
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.core.entity.InitParams

/** APP 信息管理 - 配置加载 */
 object SDKInfo {

  private const val TAG = "SDKInfo# "

  // SDK 配置信息
  private lateinit var sdkConfig: SDKConfigInfo

  // 自定义属性
  private var properties: Map<String, Any?>? = null

  var initParams = InitParams.defaultValue

  /**
   * Every getter checks this first, so calls made before loadConfig return fallbacks instead of
   * throwing on the unset lateinit property.
   */
  private fun isInitialized(): Boolean {
    return this::sdkConfig.isInitialized
  }

  /**
   * 加载配置
   * @param sdkConfigInfo SDK配置信息
   * @param properties 自定义属性
   * @param context 上下文
   */
  fun loadConfig(
    sdkConfigInfo: SDKConfigInfo,
    properties: Map<String, Any?>,
    context: Context,
  ) {
    // Calling this again replaces both the config and the properties map as a whole.
    SDKInfo.sdkConfig = sdkConfigInfo
    this.properties = properties

    LogUtils.d(TAG, "sdkConfig: $sdkConfigInfo")
    LogUtils.d(TAG, "properties: $properties")
  }

  /**
   * 获取 Boolean 配置内容
   * @param key String key
   * @param defaultValue 默认值
   * @return Boolean 配置内容
   */
  fun getBooleanValue(key: String, defaultValue: Boolean = false): Boolean {
    // String.toBoolean is true only for "true" in any letter case. For example, "1" or "yes" read
    // as false.
    val data = getValue(key, defaultValue.toString())
    return data.toBoolean()
  }

  /**
   * 获取 String 配置内容
   * @param key String key
   * @param defaultValue 默认值
   * @return String 配置内容
   */
  fun getValue(key: String, defaultValue: String = ""): String {
    if (key.isEmpty()) {
      LogUtils.d(TAG, "String is empty")
      return defaultValue
    }

    properties?.let {
      // A missing, null or "" entry falls back to defaultValue. Stored values must be Strings,
      // because the cast below accepts no other type.
      if (it.isNotEmpty() && it[key] != null && it[key] != "") {
        return it[key] as String
      }
    }
    return defaultValue
  }

  /** 获取 App ID */
  fun getOmniAppId(): String {
    if (isInitialized()) {
      return sdkConfig.omniAppId
    }
    return ""
  }

  /** 获取 App Key */
  fun getOmniAppKey(): String {
    if (isInitialized()) {
      return sdkConfig.omniAppKey
    }
    return ""
  }

  /** 获取 App Secret */
  fun getOmniAppSecret(): String {
    if (isInitialized()) {
      return sdkConfig.omniAppSecret
    }
    return ""
  }

  /** 获取 APP 构建编号 */
  fun getOmniBuildNumber(): String {
    if (isInitialized()) {
      return sdkConfig.omniBuildNumber
    }
    return ""
  }

  /** 获取渠道 App ID */
  fun getOmniChannelAppId(): String {
    if (isInitialized()) {
      return sdkConfig.omniChannelAppId
    }
    return ""
  }

  /** 获取渠道 App Key */
  fun getOmniChannelAppKey(): String {
    if (isInitialized()) {
      return sdkConfig.omniChannelAppKey
    }
    return ""
  }

  /** 获取渠道 App Secret */
  fun getOmniChannelAppSecret(): String {
    if (isInitialized()) {
      return sdkConfig.omniChannelAppSecret
    }
    return ""
  }

  /** 渠道调试模式 */
  fun getOmniChannelDebugMode(): Boolean {
    if (isInitialized()) {
      // All flag getters use the same rule: only "true" in any case counts, so any other text or
      // "" gives false.
      val result = sdkConfig.omniChannelDebugMode
      return result.toBoolean()
    }
    return false
  }

  /** 渠道强制更新 */
  fun getOmniChannelForceUpdate(): Boolean {
    if (isInitialized()) {
      val result = sdkConfig.omniChannelForceUpdate
      return result.toBoolean()
    }
    return false
  }

  /** 渠道ID */
  fun getOmniChannelId(): String {
    if (isInitialized()) {
      return sdkConfig.omniChannelId
    }
    return ""
  }

  /** 渠道名称标识 */
  fun getOmniChannelName(): String {
    if (isInitialized()) {
      return sdkConfig.omniChannelName
    }
    return ""
  }

  /** 渠道测试模式 */
  fun getOmniChannelTestMode(): Boolean {
    if (isInitialized()) {
      val result = sdkConfig.omniChannelTestMode
      return result.toBoolean()
    }
    return false
  }

  /** 数据源 */
  fun getOmniDataSource(): String {
    if (isInitialized()) {
      return sdkConfig.omniDataSource
    }
    return ""
  }

  /** 是否隐藏邮箱登录按钮 */
  fun getOmniHideEmailButton(): Boolean {
    if (isInitialized()) {
      val result = sdkConfig.omniHideEmailButton
      return result.toBoolean()
    }
    return false
  }

  /** 是否隐藏 Guest 登录按钮 */
  fun getOmniHideGuestButton(): Boolean {
    if (isInitialized()) {
      val result = sdkConfig.omniHideGuestButton
      return result.toBoolean()
    }
    return false
  }

  /** 是否隐藏 SDK 登录界面 */
  fun getOmniHideSdkLoginUI(): Boolean {
    if (isInitialized()) {
      val result = sdkConfig.omniHideSdkLoginUI
      return result.toBoolean()
    }
    return false
  }

  /** 获取服务器域名，未初始化时使用默认地址 */
  fun getOmniHostDomain(): String {
    if (isInitialized()) {
      return sdkConfig.omniHostDomain
    }
    // This host is used only until loadConfig has run. After that the configured value is returned
    // even if it is "".
    return "https://api.sdkhost.example/"
  }

  /** 一体化账号模式 */
  fun getOmniIntegratedAccount(): Boolean {
    if (isInitialized()) {
      val result = sdkConfig.omniIntegratedAccount
      return result.toBoolean()
    }
    return false
  }

  /**
   * 获取通知服务 URL
   */
  fun getOmniNotifyServiceUrl(): String {
    if (isInitialized()) {
      return sdkConfig.omniNotifyServiceUrl
    }
    return ""
  }

  /**
   * 获取屏幕方向设置
   * @return 配置内容，未初始化时为 1
   */
  fun getOmniOrientation(): Int {
    if (isInitialized()) {
      // The stored text must parse as a decimal Int, for example "0"; otherwise toInt throws.
      return sdkConfig.omniOrientation.toInt()
    }
    return 1
  }

  /** 获取 Plan ID */
  fun getOmniPlanId(): String {
    if (isInitialized()) {
      return sdkConfig.omniPlanId
    }
    return ""
  }

  /**
   * 获取 Privacy Api 地址
   */
  fun getOmniPrivacyApi(): String {
    if (isInitialized()) {
      return sdkConfig.omniPrivacyApi
    }
    return ""
  }

  /**
   * 获取 Privacy URL 地址
   * @deprecated v2.2.2 使用接口读取
   */
  @Deprecated("v2.2.2 使用接口读取")
  val omniPrivacyUrl: String
    get() {
      if (isInitialized()) {
        return sdkConfig.omniPrivacyUrl
      }
      return ""
    }

  /** 获取 Sentry DSN */
  fun getSentryDSN(): String {
    if (isInitialized()) {
      return sdkConfig.sentryDSN
    }
    return ""
  }

  /** 是否开启 Sentry */
  fun getSentryEnabled(): Boolean {
    if (isInitialized()) {
      val result = sdkConfig.sentryEnabled
      return result.toBoolean()
    }
    return false
  }

  /** 获取 SDKConfigInfo 中的 debugMode*/
  val isDebug: Boolean
    get() {
      return if (isInitialized()) {
        sdkConfig.debugMode.toBoolean()
      } else false
    }

  /**
   * 获取 String 配置内容
   * @param key String key
   * @param defaultValue 默认值
   * @param alternate 备用 key，主 key 不存在时按顺序取第一个有非空值的
   * @return String 配置内容 */
  fun getValue(key: String, defaultValue: String, vararg alternate: String): String {
    // Alternates are consulted only when key has no entry at all. A key mapped to "" is returned
    // as "".
    if (key.isEmpty()) {
      LogUtils.d(TAG, "String is empty")
      return defaultValue
    }
    // A null or empty properties map falls back to defaultValue.
    properties?.let {
      if (it.isNotEmpty()) {
        val value = it[key]
        // When key is missing, this returns the first alternate with a non-empty value, or
        // defaultValue if none has one. Example: with key "a" absent, "b" = "" and "c" = "x",
        // alternates ("b", "c") give "x".
        if (value == null) {
          val alt = alternate.firstOrNull { name -> it[name] != null && (it[name] as String).isNotEmpty() }
          return if (alt != null) it[alt] as String else defaultValue
        }
        return value as String
      }
    }
    return defaultValue
  }
}

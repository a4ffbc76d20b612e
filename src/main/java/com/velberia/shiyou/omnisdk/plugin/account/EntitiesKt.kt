/*
 * Shared account constants: map keys for third-party provider data, a 30-day span, and SDKInfo
 * flags with their defaults.
 */
@file:JvmName("EntitiesKt")

package com.velberia.shiyou.omnisdk.plugin.account

import com.velberia.shiyou.omnisdk.core.config.SDKInfo

const val TP_PROVIDER_KEY = "provider"

const val TP_PROVIDER_USER_ID_KEY = "provider_user_id"
const val TP_PROVIDER_USER_NAME_KEY = "provider_user_name"
const val TP_LOGIN_ACCOUNT_TYPE_KEY = "app_type"

const val UNSPECIFIED_ACCOUNT_TYPE = 0
private const val DAY_1 = 86400
/**
 * 30 × 86400 = 2,592,000.
 */
const val Day_30 = 30 * DAY_1

internal val SDKInfo.enableDeleteAccount
    get() = getBooleanValue("enable_delete_account", false)

/**
 * Returned as the raw config string, with "15" as the default.
 */
internal val SDKInfo.accountDeleteCoolingOffPeriod
    get() = getValue("game_user_delete_hesitation_period", "15")

/**
 * Guest login and guest auto-login default to on; delete-account and dark UI default to off.
 */
internal val SDKInfo.guestEnabled
    get() = getBooleanValue("game_guest_enabled", true)

internal val SDKInfo.guestAutoLoginEnabled
    get() = getBooleanValue("game_guest_auto_login_enabled", true)

internal val SDKInfo.gameUIDark
    get() = getBooleanValue("game_ui_dark", false)

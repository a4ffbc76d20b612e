/*
 * Account helpers map between provider names, numeric account types and icon names. They also add
 * Boolean? branching, convert a channel login map into bind parameters, and set a throttled click
 * action on views.
 */
@file:JvmName("ExtensionsKt")

package com.velberia.shiyou.omnisdk.plugin.account

import android.view.View
import com.velberia.shiyou.omnisdk.basic.toSafeInt
import com.velberia.shiyou.omnisdk.plugin.account.utils.ConfigUtil

/**
 * Inverse of getProviderValue for the four known providers; any other name, e.g. "email", gives 0,
 * which maps back to "" rather than round-tripping.
 */
internal fun getAccountTypeValue(provider: String) = when (provider) {
    "device" -> 1
    "facebook" -> 3
    "google" -> 4
    "line" -> 23
    else -> UNSPECIFIED_ACCOUNT_TYPE
}

internal fun getProviderValue(accountType: Int) = when (accountType) {
    1 -> "device"
    3 -> "facebook"
    4 -> "google"
    23 -> "line"
    else -> ""
}

internal fun isChannelAccountType(type: Int): Boolean {
    return type == ConfigUtil.currentChannelAccountType
}

/**
 * Only types 3 and 4 have their own icon; device (1), line (23) and unknown types all use the
 * guest icon.
 */
internal fun getAccountImageDrawable(accountType: Int): String {
    return when (accountType) {
        3 -> "omni_account_icon_facebook"
        4 -> "omni_account_icon_google"
        else -> "omni_account_icon_guest"
    }
}

internal fun Map<String, String>.retrieveAccountType(): Int {
    // A missing accountType key yields UNSPECIFIED_ACCOUNT_TYPE (0); a present value goes through
    // toSafeInt with that same default.
    return get("accountType")?.toSafeInt(UNSPECIFIED_ACCOUNT_TYPE) ?: UNSPECIFIED_ACCOUNT_TYPE
}

/**
 * These helpers run the block only when the receiver is exactly true (no runs it for false or
 * null). They return the receiver, so calls chain as flag yes {…} no {…}.
 */
inline operator fun Boolean?.invoke(exe: () -> Unit): Boolean? = also { if (it == true) exe() }

inline infix fun Boolean?.yes(yesAction: () -> Unit) = also { if (it == true) yesAction() }

inline infix fun Boolean?.no(noAction: () -> Unit) = also { if (it != true) noAction() }

inline fun Map<String, Any?>.toChannelBindUser(): MutableMap<String, Any> {
    val uid = get("uid")?.toString()
    val name = get("name")?.toString()
    val code = get("auth_code")?.toString()
    val code_token = get("auth_token")?.toString()
    val ext_data = get("ext_data")?.toString()
    val email = get("email")?.toString()
    val phone_num = get("phone")?.toString()

    // Keys are renamed (uid→identifier, auth_code→channel_code, auth_token→channel_token,
    // phone→phone_num) and null or blank values are left out, so an empty input gives an empty
    // map.
    return mutableMapOf<String, Any>().apply {
        if (!uid.isNullOrBlank()) {
            put("identifier", uid)
        }
        if (!name.isNullOrBlank()) {
            put("name", name)
        }
        if (!code.isNullOrBlank()) {
            put("channel_code", code)
        }
        if (!code_token.isNullOrBlank()) {
            put("channel_token", code_token)
        }
        if (!ext_data.isNullOrBlank()) {
            put("ext_data", ext_data)
        }
        if (!email.isNullOrBlank()) {
            put("email", email)
        }
        if (!phone_num.isNullOrBlank()) {
            put("phone_num", phone_num)
        }
    }
}

/**
 * One timestamp is shared by every view, so a click on one view within 300 ms of a click on
 * another is ignored too.
 */
private var lastClickActionTimestamp: Long = 0

@Deprecated(".clicks().debounce(TIME_INTERVAL)", ReplaceWith(""))
internal var View.action: () -> Unit
    get() = {}
    set(action) {
        setOnClickListener {
            // Ignore clicks that follow the previous one within 300 ms
            if (System.currentTimeMillis() - lastClickActionTimestamp > 300) {
                lastClickActionTimestamp = System.currentTimeMillis()
                action()
            }
        }
    }

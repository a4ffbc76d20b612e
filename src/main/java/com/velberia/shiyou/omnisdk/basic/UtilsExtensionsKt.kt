/*
 * Holds shared Kotlin extensions: null-tolerant boolean branching and string conversions (camel to
 * snake case, HTML, number parsing with a default, English-locale case changes). It also converts
 * amounts between whole hundredths and decimals through BigDecimal. Device id, Android id and
 * country-code list are kept in SharePreferenceUtils under fixed keys.
 */
@file:JvmName("UtilsExtensionsKt")

package com.velberia.shiyou.omnisdk.basic

import android.text.Html
import android.text.Spanned
import android.util.Log
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import java.math.BigDecimal
import java.util.Locale

fun Boolean?.analyze(
    yes: () -> Unit,
    no: () -> Unit
) {
    // Both null and false run no.
    if (this == true) {
        yes.invoke()
    } else {
        no.invoke()
    }
}

fun String?.camelToUnderscore(): String {
    if (this == null) {
        return ""
    }

    val length = this.length
    val builder = StringBuilder(length)

    for (i in 0 until length) {
        val char = this[i]

        // For example, "userName" becomes "user_name" and "URLPath" becomes "u_r_l_path". A
        // leading capital gets no underscore, and null yields an empty string.
        if (Character.isUpperCase(char)) {
            if (i > 0) {
                builder.append("_")
            }
            builder.append(Character.toLowerCase(char))
        } else {
            builder.append(char)
        }
    }

    return builder.toString()
}

fun SharePreferenceUtils.getAndroidId(): String {
    // When the cached value is empty, it is refilled from storage, so it stays empty only if
    // nothing was stored.
    if (androidId.isEmpty()) {
        androidId = getString("omni_sdk_android_id", "")
    }
    return androidId
}

fun getCharactersCount(str: String): Int {
    // This counts UTF-16 chars, the same as length, so a surrogate-pair emoji counts as two.
    return str.toList().size
}

/**
 * 获取国家代码列表
 */
fun SharePreferenceUtils.getCountryCodeList(): String {
    return getString("countryCode", "")
}

fun SharePreferenceUtils.getDeviceId(): String {
    if (deviceId.isEmpty()) {
        deviceId = getString("omni_sdk_unique_device_id", "")
    }
    return deviceId
}

fun String.html(): Spanned {
    return if (PlatformUtils.greaterEqualN()) {
        // The newer branch passes an explicit mode flag; otherwise the deprecated single-argument
        // overload is used.
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(this)
    }
}

/**
 * False for null; with log, a null is also logged in debug mode.
 */
fun checkNotNull(any: Any?, log: Boolean = false): Boolean {
    if (any == null && log && DEBUG_MODE) Log.d("OmniSDK=> UtilsExtensions", "checkNotNull: null")
    return any != null
}

/**
 * The extension form never logs, because log defaults to false.
 */
fun Any?.checkNotNull() = checkNotNull(this)

fun String.isDeviceIdIllegal(): Boolean {
    // Five or fewer chars is illegal, so "abc12" and "" fail while "abc123" passes.
    return getCharactersCount(this) <= 5
}

fun SharePreferenceUtils.setAndroidId(deviceId: String) {
    putString("omni_sdk_android_id", deviceId)
}

fun SharePreferenceUtils.setCountryCodeList(countryCode: String) {
    putString("countryCode", countryCode)
}

fun SharePreferenceUtils.setDeviceId(deviceId: String) {
    putString("omni_sdk_unique_device_id", deviceId)
}

fun String.toChannelAccountUid(): String {

    // Only the first "__" splits, so "ch__12345" becomes "12345" and "a__b__c" becomes "b__c".
    // Without the delimiter the string is returned unchanged.
    val index = this.indexOf("__", 0, true)
    if (index >= 0) {
        return this.substring(index + 2)
    }
    return this
}

/**
 * Only NumberFormatException is caught, so "abc".toSafeDouble(0.0) returns 0.0.
 */
fun String.toSafeDouble(default: Double) = try {
    toDouble()
} catch (e:NumberFormatException) {
    if(DEBUG_MODE) e.printStackTrace()
    default
}

fun String.toSafeFloat(default:Float) = try {
    toFloat()
} catch (e:NumberFormatException) {
    if(DEBUG_MODE) e.printStackTrace()
    default
}

fun String.toSafeInt(default: Int) = try {
    toInt()
} catch (e: NumberFormatException) {
    if(DEBUG_MODE) e.printStackTrace()
    default
}

fun String.toSafeLong(default: Long) = try {
    toLong()
} catch (e: NumberFormatException) {
    if(DEBUG_MODE) e.printStackTrace()
    default
}

/**
 * Locale.ENGLISH keeps locale-specific rules, such as the Turkish dotted i, out of ids and codes.
 */
fun String.toSafeUppercase() = this.uppercase(Locale.ENGLISH)

fun String.toSafeLowercase() = this.lowercase(Locale.ENGLISH)

fun String?.toCent(): Int {
    if (this == null || isEmpty()) {
        return 0
    }
    // "12.34" gives 1234, and toInt drops any leftover fraction, so "0.015" gives 1. A blank or
    // non-numeric string throws NumberFormatException.
    val decimal = BigDecimal(this)
    return decimal.multiply(BigDecimal(100)).toInt()
}

fun Double.toCent(): Int {
    // Going through toString avoids binary error: 1.15 * 100 is 114.999... in double, but "1.15"
    // yields 115.
    return toString().toCent()
}

fun Int.toYuan(): Double {
    // For example, 1234 gives 12.34. Division by 100 always terminates, so divide cannot throw
    // here.
    return BigDecimal.valueOf(this.toLong()).divide(BigDecimal(100)).toDouble()
}

private const val UNIQUE_DEVICE_ID = "omni_sdk_unique_device_id"

private const val ANDROID_ID = "omni_sdk_android_id"

/**
 * Reads and writes go straight to storage under the key used by getDeviceId/setDeviceId. The
 * JvmName accessors avoid clashing with those functions' JVM signatures.
 */
var SharePreferenceUtils.deviceId: String
    @JvmName("readDeviceId") get() = getString(UNIQUE_DEVICE_ID, "")
    @JvmName("writeDeviceId") set(value) = putString(UNIQUE_DEVICE_ID, value)

/**
 * This uses the same key as getAndroidId/setAndroidId, with renamed accessors for the same
 * JVM-signature reason.
 */
var SharePreferenceUtils.androidId: String
    @JvmName("readAndroidId") get() = getString(ANDROID_ID, "")
    @JvmName("writeAndroidId") set(value) = putString(ANDROID_ID, value)

private const val COUNTRY_CODE = "countryCode"

private const val ACCOUNT_DELIMITER = "__"

/*
 * Gathers device facts for the SDK: an identifier, country code, language tag and model string.
 * getDeviceId hashes the Android ID and falls back to a random UUID when the ID is unavailable or
 * blacklisted, or when hashing yields null. getCountryCode prefers the SIM country and uses the
 * resource configuration locale only after that, optionally turning two-letter codes into
 * three-letter ISO codes. The helpers catch exceptions and return "unknown" or an empty string
 * instead of throwing.
 */
package com.velberia.shiyou.omnisdk.basic

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.LocaleList
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import java.util.Locale
import java.util.UUID

object DeviceUtils {
    private const val TAG = "DeviceUtils# "

    private const val UNKNOWN = "unknown"

    /**
     * 获得设备 ID，策略：android id 的 MD5 -> 随机 UUID
     */
    fun getDeviceId(context: Context): String {
        val androidId = getAndroidId(context)
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", "getDeviceId deviceID-source : $androidId")
        }
        // getUUID makes a new value on each call and nothing here stores it, so a device without a
        // usable Android ID gets a different ID every time.
        return if (androidId == UNKNOWN) {
            getUUID()
        } else {
            androidId.md5() ?: getUUID()
        }
    }

    /**
     * 获取国家码
     *
     * @param withISO3 是否 ISO3 标准，是的话则“CHN”、“USA”，否的话则“CN”、“US”
     */
    fun getCountryCode(context: Context, withISO3: Boolean = false): String {
       if (!context.checkNotNull()) {
           return "";
       }
        // The SIM country takes priority; when withISO3 is true it is converted to three letters
        // where possible. The locale is used only if the SIM gives nothing.
        var countryCode = getCountryCodeBySim(context)
        // isO3Country throws when no three-letter code exists. Both that case and an empty result
        // keep the two-letter SIM code, so "US" becomes "USA" but an unmapped code stays as it is.
        if (withISO3 && !TextUtils.isEmpty(countryCode)) {
            countryCode = try {
                Locale("", countryCode).isO3Country.ifEmpty { countryCode }
            } catch (e: Exception) {
                countryCode
            }
        }
        // Reached when the SIM gives nothing, for example when there is no SIM or no telephony
        // service.
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = getCountryCodeByConfiguration(context, withISO3)
        }
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", "getCountryCode: countryCode $countryCode")
        }
        return countryCode
    }

    /**
     * 获取语言-地区
     */
    fun getLanguage(): String {
        // From API 24 the first entry of the default LocaleList is used, otherwise the default
        // Locale. Example: Chinese in China gives "zh-CN".
        val locale = if (PlatformUtils.is24OrHigher()) {
            LocaleList.getDefault().get(0)
        } else {
            Locale.getDefault()
        }
        return "${locale.language.toSafeLowercase()}-${locale.country.toSafeUppercase()}"
    }

    /**
     * 获取 Android ID
     */
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String {
        // Privacy consent is checked before anything is read, so without it callers, getDeviceId
        // included, get "unknown".
        if (!isAgreePrivacy(context)) {
            return UNKNOWN
        }
        if (!context.checkNotNull()) {
            return UNKNOWN
        }
        try {
            // A null, empty or blacklisted value, or any exception, ends as "unknown", which
            // getDeviceId treats as having no ID.
            val androidId = Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            return when {
                androidId.isNullOrEmpty() -> {
                    // String 为 null 或长度为 0
                    UNKNOWN
                }
                isDeviceIdIllegal(androidId) -> {
                    // 为黑名单中特定值，返回“unknown”
                    if (DEBUG_MODE) {
                        Log.i("OmniSDK=> $TAG", "zeros string")
                    }
                    UNKNOWN
                }
                else -> {
                    androidId
                }
            }
        } catch (ex: Exception) {
            if (DEBUG_MODE) {
                ex.printStackTrace()
            }
        }
        return UNKNOWN
    }

    /**
     * 获取手机类型
     * 格式：“ZTE G717C,4.1.1”
     */
    fun getPhoneModel(): String {
        return "${Build.MODEL},${Build.VERSION.RELEASE}"
    }

    /**
     * 获取 SIM 卡信息中的国家码
     * @return
     * CountryCodeReference = Locale.Companion.isoCountries
     */
    private fun getCountryCodeBySim(context: Context): String {
        if (!context.checkNotNull()) {
            return "";
        }
        var countryCode = ""
        try {
            val iPhoneManager = context.getSystemService(Context.TELEPHONY_SERVICE)
            if (iPhoneManager != null) {
                // The SIM ISO code is lowercase on Android and is uppercased here to match locale
                // country codes. Any failure leaves the empty string.
                countryCode = (iPhoneManager as TelephonyManager).simCountryIso.toSafeUppercase()
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", "getCountryCodeBySim countryCode: $countryCode")
        }
        return countryCode
    }

    /**
     * 获取设备配置中的国家码
     * @return
     * CountryCodeReference = Locale.Companion.isoCountries
     */
    private fun getCountryCodeByConfiguration(context: Context, withISO3: Boolean = false): String {
        if (!context.checkNotNull()) {
            return "";
        }
        var result = "";
        try {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "getCountryCodeByConfiguration: is withISO3 $withISO3")
            }
            // API 24 and later read the first configured locale, and older releases read the
            // single deprecated locale field. In both cases an empty three-letter code falls back
            // to the two-letter country.
            result = if (PlatformUtils.is24OrHigher()) {
                if (withISO3) {
                    val countryCode = context.resources.configuration.locales[0].isO3Country
                    if (!TextUtils.isEmpty(countryCode))
                        countryCode
                    else context.resources.configuration.locales[0].country
                } else {
                    context.resources.configuration.locales[0].country
                }
            } else {
                // 兼容 Android 7.0 以下
                if (withISO3) {
                    val countryCode = context.resources.configuration.locale.isO3Country
                    if (!TextUtils.isEmpty(countryCode))
                        countryCode
                    else context.resources.configuration.locale.country
                } else {
                    context.resources.configuration.locale.country
                }
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", "getCountryCodeByConfiguration: countryCode $result")
        }
        return result
    }

    /**
     * Not cached: every call returns a different random UUID.
     */
    private fun getUUID(): String {
        val uuid = UUID.randomUUID().toString()
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", "getUUID UUID: $uuid")
        }
        return uuid
    }

}

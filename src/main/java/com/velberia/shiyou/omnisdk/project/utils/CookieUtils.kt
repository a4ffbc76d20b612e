package com.velberia.shiyou.omnisdk.project.utils

import android.net.Uri
import android.util.Log
import android.webkit.CookieManager
import com.velberia.shiyou.omnisdk.basic.TimeUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.toMap
import com.velberia.shiyou.omnisdk.project.manager.AccountManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object CookieUtils {

    private const val TAG = "CookieUtils# "
    /**
     * This is a date in the past, so a cookie set with it expires at once; the trailing semicolon
     * is part of the string.
     */
    private const val EXPIRES_TIME = "Mon, 17 Oct 1970 10:47:11 UTC;"
    private val domains = listOf(
        "gamehub.example",
        "gamehub-kr.example",
        "playportal.example",
        "playportal-kr.example",
        "playworld.example"
    )

    private fun clearCookies(manager: CookieManager) {
        domains.forEach {
            manager.setCookie(it, "cpUid=; Domain=$it; Expires=${EXPIRES_TIME}")
            manager.setCookie(it, "uid=; Domain=$it; Expires=${EXPIRES_TIME}")
            manager.setCookie(it, "sgToken=; Domain=$it; Expires=${EXPIRES_TIME}")
            CoroutineScope(Dispatchers.IO).launch { manager.flush() }
        }
    }

    private fun getCookieExpireTime(): String {
        // The expiry is three hours ahead of now: 3 * 60 * 60 * 1000 = 10,800,000 ms.
        return TimeUtils.timeToUTC(System.currentTimeMillis() + 3 * 60 * 60 * 1000)
    }

    private fun getHost(url: String?): String {
        // Blank URLs and URLs without a host yield "", which then fails the white-list check.
        if (url.isNullOrBlank()) return ""
        return Uri.parse(url).host ?: ""
    }

    // Only the listed domains and their subdomains are accepted
    private fun getInWhiteList(url: String): Boolean =
        domains.any { url.equals(it, true) || url.endsWith(".$it", true) }

    private fun getCookies(domain: String, expireTime: String): List<String> {
        // With no user info there is nothing to inject; by this point the old cookies have already
        // been cleared.
        val map = AccountManager.instance.getUserInfo()?.toMap() ?: return emptyList()
        return listOf(
            "cpUid=${map["cpUid"]}; Domain=$domain; Expires=$expireTime",
            "uid=${map["uid"]}; Domain=$domain; Expires=$expireTime",
            "sgToken=${map["token"]}; Domain=$domain; Expires=$expireTime"
        )
    }

    fun injectCookies(url: String) {
        if (url.isBlank()) {
            if (DEBUG_MODE) {
                Log.e("OmniSDK=> $TAG", "Url is empty")
            }
            return
        }
        val host = getHost(url)
        if (!getInWhiteList(host)) {
            if (DEBUG_MODE) {
                Log.w("OmniSDK=> $TAG", "Url is not in the white list")
            }
            return
        }
        try {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "inject start, host = $host")
            }
            val manager = CookieManager.getInstance()
            // Clearing runs before setting, so stale values are dropped even when no user is
            // signed in.
            clearCookies(manager)
            getCookies(host, getCookieExpireTime())
                .forEach {
                    if (DEBUG_MODE) {
                        Log.d("OmniSDK=> $TAG", "cookieValue = $it")
                    }
                    manager.setCookie(host, it)
                }
            CoroutineScope(Dispatchers.IO).launch { manager.flush() }
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }
    }
}

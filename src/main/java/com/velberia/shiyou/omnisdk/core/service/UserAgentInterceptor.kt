/*
 * Adds User-Agent and Accept-Language headers to every outgoing OkHttp request. The User-Agent
 * joins the system http.agent property with a fixed okhttp token and omniUserAgent. When that
 * property is empty or unreadable, a string built from the device model, OS release, build display
 * ID and locale takes its place. If building the new request or passing it on throws, the original
 * request is sent instead.
 */
package com.velberia.shiyou.omnisdk.core.service

import android.os.Build
import android.text.TextUtils
import com.velberia.shiyou.omnisdk.basic.AppUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.network.checkAndProceed
import com.velberia.shiyou.omnisdk.basic.toSafeLowercase
import com.velberia.shiyou.omnisdk.core.omniUserAgent
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.Locale

internal class UserAgentInterceptor : Interceptor {

    /**
     * A getter, so the whole string is rebuilt on each intercepted request rather than cached.
     */
    private val currentUserAgent: String
        get() = "${getSystemUserAgent()} okhttp/4.9.2 $omniUserAgent"

    private fun getSystemUserAgent(): String {
        try {
            val ua = System.getProperty("http.agent")
            // A non-empty system value is returned as is and skips the ASCII filter applied to the
            // fallback.
            if (!TextUtils.isEmpty(ua)) return ua
        } catch (tr: Throwable) {
            if (DEBUG_MODE) {
                tr.printStackTrace()
            }
        }
        // Fall back to a user agent assembled from the device build and locale
        val buffer = StringBuilder()
        try {
            buffer.apply {
                val model = Build.MODEL
                if (model.isNotEmpty()) append(model)
                append("; ")
                val version = Build.VERSION.RELEASE
                if (version.isNotEmpty()) append(version)
                else append("1.0")
                append("; ")
                val buildId = Build.DISPLAY
                if (buildId.isNotEmpty()) {
                    // A 60-character display ID becomes its first 48 characters followed by "...",
                    // 51 in all.
                    if (buildId.length > 48) append(buildId.substring(0, 48)).append("...")
                    else append(buildId)
                }
                append("; ")
                val locale = Locale.getDefault()
                append(locale.language.toSafeLowercase())
                val region = locale.country
                // The dash is always appended, so a locale with no country ends in a bare dash,
                // e.g. "en-".
                append("-").append(region.toSafeLowercase())
            }
        } catch (tr: Throwable) {
            if (DEBUG_MODE) {
                tr.printStackTrace()
            }
        }
        // Only printable ASCII survives, so a model such as "Café" comes out as "Caf".
        return buffer.toString().filterNonAsciiString()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return try {
            val request = chain.request().newBuilder()
                .header("User-Agent", currentUserAgent)
                .header(
                    "Accept-Language", AppUtils.getLanguage()
                ).build()
            chain.checkAndProceed(request)
        } catch (e: Exception) {
            chain.proceed(chain.request())
        }
    }

    private fun String.filterNonAsciiString(): String {
        return buildString {
            for (c in this@filterNonAsciiString) {
                if (c in ' '..'~') {
                    append(c)
                }
            }
        }
    }

}

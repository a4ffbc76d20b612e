/*
 * Holds the parsed config body with its HTTP status and headers; derived properties test for 304,
 * read max-age for expiry, and check Cache-Control for cacheability.
 */
package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.annotations.SerializedName
import com.velberia.shiyou.omnisdk.basic.TimeUtils

import java.io.Serializable

data class GetConfigResponse(
    @SerializedName("result") val result: GetConfigResult? = null,
    @SerializedName("reason") val reason: String = "unknown",
    @SerializedName("code") val code: Int = 0,
    var lastModified: String?,
    var cacheControl: String?,
    var statusCode: Int?,
) : Serializable {

    fun configNotChanged(): Boolean {
        return this.statusCode?.toInt() == 304
    }

    /**
     * For "public, max-age=600" this gives 600; a missing header or no max-age gives 0.
     */
    val cacheControlSeconds: Int get() {
        val maxAge = Regex("max-age=(\\d+)").find(this.cacheControl ?: "")?.groupValues?.get(1) ?: "0"
        return maxAge.toInt()
    }

    val expireTimeMillis: Long get() {
        return TimeUtils.getExpirationTimeMillis(cacheControlSeconds)
    }

    val lastModifiedFormattedString: String get() {
        return lastModified ?: ""
    }

    /**
     * Only the exact value "no-cache" reports false, so "no-cache, private" still reports true.
     */
    val isCache: Boolean get() {
        return this.cacheControl != "no-cache"
    }
}

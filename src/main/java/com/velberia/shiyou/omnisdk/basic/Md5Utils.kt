/*
 * Hashes and Base64-encodes strings and signs parameter maps with an MD5 digest.
 */
package com.velberia.shiyou.omnisdk.basic

import android.util.Base64
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import java.security.MessageDigest
import java.nio.charset.StandardCharsets

/**
 * Encodes the UTF-8 bytes with NO_WRAP, so the result has no line breaks.
 */
fun String.base64(): String = this.toByteArray()
    .run { Base64.encode(this, Base64.NO_WRAP) }
    .toString(StandardCharsets.UTF_8)

fun String.md5(): String? {
    return try {
        val messageDigest = MessageDigest.getInstance("MD5")
        val digest = messageDigest.digest(this.toByteArray(StandardCharsets.UTF_8))
        val sb = StringBuilder(2 * digest.size)
        for (b in digest) {
            // Masking with 255 maps the signed byte to 0..255, so -1 becomes 255 ("ff") and 10 is
            // padded to "0a", giving 32 hex characters.
            val i = 255 and b.toInt()
            if (i < 0x10) {
                sb.append('0')
            }
            sb.append(Integer.toHexString(i))
        }
        sb.toString()
    } catch (e: Exception) {
        if (DEBUG_MODE) e.printStackTrace()
        null
    }
}

fun String.md5(returnOriginalValue: Boolean = false): String {
    // md5() with no arguments resolves to the nullable overload; if that fails, this returns the
    // input or "".
    return md5() ?: if (returnOriginalValue) this else ""
}

/**
 * Adds "sign": the MD5 of the other entries sorted by key as "k1=v1&k2=v2". An existing "sign"
 * is left out of the digest and replaced.
 */
fun sign(params: Map<String, Any>): Map<String, Any> {
    val content = params.filterKeys { it != "sign" }.toSortedMap().entries
        .joinToString("&") { "${it.key}=${it.value}" }
    // A new "sign" is added last, while an existing one keeps its place.
    return LinkedHashMap(params).apply { put("sign", content.md5(false)) }
}

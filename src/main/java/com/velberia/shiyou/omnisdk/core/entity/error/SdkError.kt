/*
 * Describes an SDK error by its code, message and optional integer-keyed details. getDescription
 * simply returns the toString text.
 */
package com.velberia.shiyou.omnisdk.core.entity.error

class SdkError constructor(
    val code: Int,
    val message: String,
    val userInfo: Map<Int, String>? = null,
) {
    fun getDescription(): String {
        return toString()
    }

    override fun toString(): String {
        // For example, code 1002, message "net" and details {1 = "dns"} give: OmniSDK Error: code
        // = 1002, message = 'net' ErrorDetails: 1 = dns
        val builder = StringBuilder("OmniSDK Error: ");
        builder.append("code = $code, ")
        builder.append("message = '$message' ")
        if (!userInfo.isNullOrEmpty()) {
            builder.append("ErrorDetails:")
            userInfo.forEach {
                builder.append(" ${it.key} = ${it.value}")
            }
        }
        return builder.toString()
    }
}

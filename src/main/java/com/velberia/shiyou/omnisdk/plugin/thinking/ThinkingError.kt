/*
 * Turns an SDK result and an optional channel result, each a numeric code with a message, into the
 * string map attached to a failed login or pay report. Both public builders share one rule for
 * picking the code and differ only in the key names of the map.
 */
package com.velberia.shiyou.omnisdk.plugin.thinking

import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode

object ThinkingError {
    private fun buildErrorPair(
        sdkResult: Pair<Int, String>,
        channelResult: Pair<Int, String>?
    ): Pair<String, String> {
        // The channel code is used only when a channel result exists and its code differs from the
        // unspecified code. For example, sdk (5, "a") with channel (7, "b") yields code "7". The
        // message always embeds both pairs, so a null channel shows as the text null.
        return if (channelResult != null && channelResult.first != OmniResponseCode.unspecified.first) {
            Pair(channelResult.first.toString(), "[ sdkError:$sdkResult , channelError:$channelResult ]")
        } else {
            Pair(sdkResult.first.toString(), "[ sdkError:$sdkResult , channelError:$channelResult ]")
        }
    }

    //region login
    private fun Pair<String, String>.toLoginError(): Map<String, String> {
        return mapOf(
            "sdk_login_fail_code" to this.first,
            "sdk_login_fail_msg" to this.second
        )
    }

    fun buildLoginError(
        sdkResult: Pair<Int, String>,
        channelResult: Pair<Int, String>?
    ): Map<String, String> {
        return buildErrorPair(sdkResult, channelResult).toLoginError()
    }
    //endregion

    private fun Pair<String, String>.toPayError(): Map<String, String> {
        return mapOf(
            "sdk_pay_fail_code" to this.first,
            "sdk_pay_fail_msg" to this.second
        )
    }

    fun buildPayError(
        sdkResult: Pair<Int, String>,
        channelResult: Pair<Int, String>?
    ): Map<String, String> {
        return buildErrorPair(sdkResult, channelResult).toPayError()
    }
}

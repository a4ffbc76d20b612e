/*
 * Names the event labels for SDK client, SDK server and Google Pay outcomes, success ones
 * included.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay.event

internal object ERROR {
    val OMNI_CLIENT_ERROR = "OmniClientError"
    val OMNI_CLIENT_SUCCESS = "OmniClientSuccess"
    val OMNI_SERVER_ERROR = "OmniServerError"
    val GOOGLE_PAY_ERROR = "googlePayError"
    val GOOGLE_PAY_SUCCESS = "googlePaySuccess"
}

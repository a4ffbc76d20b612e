/*
 * Builds a log line showing the offer token used to launch billing.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

// BillingManager.kt：offerToken
internal class OfferTokenMessage(private val offerToken: String) : () -> String {
    override fun invoke(): String = "launchBillingFlow offerToken:$offerToken "
}

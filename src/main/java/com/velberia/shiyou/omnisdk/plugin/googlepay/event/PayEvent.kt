/*
 * Mutable error label, reason and domain passed to EventReport.trackEvent.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay.event

class PayEvent(var error: String, var errorReason: String, var errorDomain: String)

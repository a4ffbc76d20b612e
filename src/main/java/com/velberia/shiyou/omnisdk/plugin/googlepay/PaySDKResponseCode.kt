/*
 * Holds the code and message for an unsupported billing feature.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

object PaySDKResponseCode {

    fun isFeatureSupported(): Pair<Int, String> =
        4001 to "billing feature not supported"
}

/*
 * Groups shared key strings and result codes; ResultCode takes the first component of
 * OmniResponseCode entries, so callers get plain ints.
 */
package com.velberia.shiyou.omnisdk.api.entity

import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode

object OmniConstant {

    const val platformGoogle = "google"
    const val platformFacebook = "facebook"
    const val platformSystem = "system"

    const val invokeQuerySkuDetailsList = "querySkuDetailsList"

    object ResultCode {
        @JvmField
        val unspecified: Int = OmniResponseCode.unspecified.first

        @JvmField
        val accountCancelled: Int = OmniResponseCode.accountCancelled.first
    }

    const val accountType = "accountType"

    const val channelAccountType = "channelAccountType"

}

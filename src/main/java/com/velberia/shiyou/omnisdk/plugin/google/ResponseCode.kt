/*
 * Defines this plugin's response values as Int/String pairs, each built by the shared factory from
 * an account-state number and module id 4.
 */
package com.velberia.shiyou.omnisdk.plugin.google

import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode

object ResponseCode {
    /**
     * All three codes below share this value, so changing it changes every one of them together.
     */
    private const val moduleId = 4

    // Account-state response code scoped to this plugin's module id
    private fun accountStateCode(stateCode: Int): Pair<Int, String> =
        OmniResponseCode.Code.ACCOUNT_CODE(stateCode, moduleId)

    val wrongConfiguration = accountStateCode(10)
    val invalidAccount = accountStateCode(5)
    val googleServicesNotAvailable = accountStateCode(50)

}

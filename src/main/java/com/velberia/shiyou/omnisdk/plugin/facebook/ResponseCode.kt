/*
 * Builds this plugin's error code and message pairs from OmniResponseCode under module id 3, split
 * into an account range and a social range. Each property is a getter, so every read builds a
 * fresh pair.
 */
package com.velberia.shiyou.omnisdk.plugin.facebook

import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode

object ResponseCode {
    private const val moduleId = 3
    private fun accountStateCode(baseCode: Int): Pair<Int, String> =
        OmniResponseCode.Code.ACCOUNT_CODE(baseCode, moduleId)

    /**
     * Account errors use bases 1 and 2.
     */
    val failedToLogin: Pair<Int, String> get() = accountStateCode(1)
    val failedToGetUserInfo: Pair<Int, String> get() = accountStateCode(2)

    private fun socialStateCode(baseCode: Int): Pair<Int, String> =
        OmniResponseCode.Code.SOCIAL_CODE(baseCode, moduleId)

    /**
     * Social bases are grouped by tens: 10 to 12 for sharing, 20s for social info, 30s for friend
     * info and 40s for invites. Within each group the base after the failure is the cancel case,
     * so 21 cancels 20.
     */
    val failedToShare: Pair<Int, String> get() = socialStateCode(10)
    val sharedContentIsInvalid: Pair<Int, String> get() = socialStateCode(11)
    val facebookSdkFailedToShare: Pair<Int, String> get() = socialStateCode(12)
    val failedToGetSocialInfo: Pair<Int, String> get() = socialStateCode(20)
    val cancelToGetSocialInfo: Pair<Int, String> get() = socialStateCode(21)
    val failedToGetFriendInfo: Pair<Int, String> get() = socialStateCode(30)
    val cancelToGetFriendInfo: Pair<Int, String> get() = socialStateCode(31)
    val failedToInvite: Pair<Int, String> get() = socialStateCode(40)
    val cancelToInvite: Pair<Int, String> get() = socialStateCode(41)
}

/*
 * Top-level helpers that build User objects from login responses through UserBuilder, plus small
 * queries on User. The channel builders serialize the channel info map into extJson before merging
 * the login result, so the merge step can extend or replace that JSON.
 */
package com.velberia.shiyou.omnisdk.plugin.account.utils

import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.core.entity.LoginResult
import com.velberia.shiyou.omnisdk.core.entity.LoginResultNew
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.plugin.account.OmniLoginType

private const val TAG = "UserUtil# "

fun buildChannelUserWithLoginResult(
    type: Int,
    channelUserInfo:  MutableMap<String, Any>,
    loginResult: LoginResult
): User {
    return UserBuilder(type).apply {
        // On the CN platform, tokenId comes from the "auth_token" entry, or "" if it is missing.
        // populatedWithLoginResult can still replace tokenId with a non-blank token id.
        if (ConfigUtil.isCnPlatform) {
            this.tokenId = channelUserInfo["auth_token"]?.toString() ?: ""

            LogUtils.i(
                TAG,
                "tokenId(auth_token) = $tokenId"
            )

            loginResult.certification?.let {
                LogUtils.i(
                    TAG,
                    "certification = $it"
                )

                // Mutates the caller's map before it is serialized, so certification ends up in
                // extJson.
                channelUserInfo["certification"] = it
            }
        }

        this.extJson = channelUserInfo.toJson()
        this.populatedWithLoginResult(loginResult)
    }.build()
}

fun buildChannelUserWithLoginResultNew(
    channelUserInfo:   MutableMap<String, Any>,
    loginResult: LoginResultNew
): User {
    return UserBuilder().apply {
        // Replaced by populatedWithLoginResultNew whenever the result carries extData.
        this.extJson = channelUserInfo.toJson()
        this.populatedWithLoginResultNew(loginResult)
    }.build()
}

fun buildGuestUserWithLoginResult(loginResult: LoginResultNew): User {
    return UserBuilder().apply {
        this.populatedWithLoginResultNew(loginResult)
    }.build()
}


/**
 * Accepts a null receiver and returns true only when authUserId and tokenId are both non-blank.
 */
fun User?.canSilentTokenLogin(): Boolean {
    return this != null && authUserId.isNotBlank() && tokenId.isNotBlank()
}
fun User.getSupportLoginTypeSize(): Int {
    // "a,b" gives 2, and an empty string still gives 1.
    return supportLoginType.split(",").size
}

fun User.isGuestUser() = type == OmniLoginType.GUEST


fun User.isNotGuestUser() = !isGuestUser()

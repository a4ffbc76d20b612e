package com.velberia.shiyou.omnisdk.plugin.account.model

import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.manager.UrlManager

/** Ends the user's session at the SDK server. */
class LogoutModel : BaseModel() {
    suspend fun logout(user: User): SGResult<Any>? = post(
        UrlManager.instance.sdkUrl.account.logout,
        mapOf("user_id" to user.authUserId, "token" to user.tokenId),
        LogoutTypeToken()
    )
}

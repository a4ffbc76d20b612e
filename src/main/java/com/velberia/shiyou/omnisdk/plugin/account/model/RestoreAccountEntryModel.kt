package com.velberia.shiyou.omnisdk.plugin.account.model

import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.manager.UrlManager

/** Cancels a pending deletion (user/deletion/terminate). */
class RestoreAccountEntryModel : BaseModel() {
    suspend fun cancelDeleteAccount(userId: String, token: String): SGResult<Any>? = post(
        UrlManager.instance.sdkUrl.account.cancelDeleteAccount,
        mapOf("user_id" to userId, "token" to token),
        CancelDeleteAccountTypeToken()
    )
}

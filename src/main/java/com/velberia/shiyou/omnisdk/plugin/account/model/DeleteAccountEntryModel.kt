package com.velberia.shiyou.omnisdk.plugin.account.model

import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.manager.UrlManager

/** Asks for the account's deletion; the answer's second value is the deletion time in seconds. */
class DeleteAccountEntryModel : BaseModel() {
    suspend fun deleteAccount(userId: String, token: String): SGResult<Pair<String, String>>? = post(
        UrlManager.instance.sdkUrl.account.deleteAccount,
        mapOf("user_id" to userId, "token" to token),
        DeleteAccountTypeToken()
    )
}

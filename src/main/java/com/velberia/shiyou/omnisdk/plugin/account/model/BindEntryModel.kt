package com.velberia.shiyou.omnisdk.plugin.account.model

import com.velberia.shiyou.omnisdk.core.entity.LoginResultNew
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.manager.UrlManager

/** Links a third-party account to the logged-in SDK user (user/link). */
class BindEntryModel : BaseModel() {
    suspend fun bindWithThirdPartyAccount(
        userId: String,
        token: String,
        bindUserMap: Map<String, Any>
    ): SGResult<LoginResultNew>? = post(
        UrlManager.instance.sdkUrl.account.bindThirdPartyAccount,
        bindUserMap + mapOf("user_id" to userId, "token" to token),
        BindWithThirdPartyAccountTypeToken()
    )
}

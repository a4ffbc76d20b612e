/*
 * Holds a Facebook user's id, name and tokens, and exposes them as request maps for account
 * binding and login.
 */
package com.velberia.shiyou.omnisdk.plugin.facebook

data class FacebookUserInfo(
    val id: String,
    var name: String = "",
    var accessToken: String = "",
    var tokenForBusiness: String = ""
) {
    /**
     * Both maps are identical, send tokenForBusiness rather than id as provider_user_id, and are
     * rebuilt on every read.
     */
    val bindDataMap: Map<String, Any>
        get() =
            mapOf(
                "provider_user_id" to tokenForBusiness,
                "provider_user_name" to name,
                "auth_token" to accessToken
            )
    val loginDataMap: Map<String, Any>
        get() =
            mapOf(
                "provider_user_id" to tokenForBusiness,
                "provider_user_name" to name,
                "auth_token" to accessToken
            )
}

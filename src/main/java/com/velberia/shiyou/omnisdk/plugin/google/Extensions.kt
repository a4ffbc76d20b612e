/*
 * Builds the shared Google sign-in options once, on first access. They always request the email,
 * and request an ID token only when a client id is configured.
 */
package com.velberia.shiyou.omnisdk.plugin.google

import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.velberia.shiyou.omnisdk.core.config.SDKInfo

/**
 * Reads the client id through SDKInfo.getValue; a blank result means no ID token is requested
 * below.
 */
private fun SDKInfo.getGoogleClientId(): String {
    return getValue(
            "p_google_client_id",
            "",
            "googleServerClientId",
            "googleClientId"
    )
}

val mGoogleSignInOptions: GoogleSignInOptions by lazy {
    val googleClientId = SDKInfo.getGoogleClientId()
    val builder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
    builder.requestEmail()
    // 仅在配置了客户端 id 时设置
    if (googleClientId.isNotBlank()) {
        builder.requestIdToken(googleClientId)
    }
    builder.build()
}

/*
 * Each constant is a plain string that spells its own name in camel case, for use as a key in the
 * Map<String, String> parameters.
 */
package com.velberia.shiyou.omnisdk.plugin.account

/**
 * 登录、登出等方法中传入的参数的键
 */
object ParamsKey {

    const val SWITCH_TYPE = "switchType"

    const val CHANNEL_ACCOUNT_TYPE = "channelAccountType"

    const val ACCOUNT_TYPE = "accountType"

    const val ACTION = "action"

    const val WELCOME_FROM = "welcomeFrom"

    const val LOGIN_TYPE = "loginType"

    const val BIND_TYPE = "bindType"
}

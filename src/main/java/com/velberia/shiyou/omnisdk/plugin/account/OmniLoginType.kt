/*
 * Login type codes; guest login is 1.
 */
package com.velberia.shiyou.omnisdk.plugin.account

object OmniLoginType {
    const val GUEST = 1 // 游客登录
}

/*
 * String constants naming account flows: welcome, login, bind, account switch, user center,
 * account deletion and cancelling a pending deletion.
 */
package com.velberia.shiyou.omnisdk.plugin.account

object ACTION {
    /**
     * 欢迎语
     */
    const val WELCOME = "welcome"

    /**
     * 登录
     */
    const val LOGIN = "login"

    /**
     * 绑定
     */
    const val BIND: String = "bind"

    /**
     * 切换账号
     */
    const val SWITCH = "switch"

    /**
     * 用户中心
     */
    const val USER_CENTER = "user_center"

    /**
     * 注销账号
     */
    const val DELETE_ACCOUNT = "delete_account"

    /**
     * 撤销注销
     */
    const val CANCEL_DELETE_ACCOUNT = "cancel_delete_account"
}

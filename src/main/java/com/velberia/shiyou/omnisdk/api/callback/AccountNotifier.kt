/*
 * Callback contract for account outcomes, with one method per successful action, a shared failure
 * method taking a Type plus sdkMsg and specialMsg code-message pairs, and a kick-out notice.
 */
package com.velberia.shiyou.omnisdk.api.callback

/**
 * 账号相关回调接口
 */
interface AccountNotifier {

    /**
     * 登录成功
     */
    fun onLoginSuccess()

    /**
     * 登出成功
     */
    fun onLogoutSuccess()

    /**
     * 切换账号成功
     */
    fun onSwitchSuccess()

    /**
     * 绑定成功
     */
    fun onBindSuccess()

    /**
     * 失败
     */
    fun onFailure(type: Type, sdkMsg: Pair<Int, String>, specialMsg: Pair<Int, String>)

    /**
     * 用户中心被踢下线
     */
    fun onKickedOut(isSwitch: Boolean)

    /**
     * Identifies the failed action in onFailure; DELETE and RESTORE have no success method here.
     */
    enum class Type {
        LOGIN,
        LOGOUT,
        BIND,
        SWITCH,
        DELETE,
        RESTORE
    }
}

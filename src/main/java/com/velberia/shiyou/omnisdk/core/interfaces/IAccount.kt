/*
 * Declares the account operations a provider implements, each run against the current Activity.
 * Login, binding and switching also take a non-null String-to-String map of extra parameters.
 */
package com.velberia.shiyou.omnisdk.core.interfaces

import android.app.Activity

interface IAccount {

    fun login(activity: Activity, extras: Map<String, String>)

    /**
     * 访客账号
     */
    fun bindAccount(activity: Activity, extras: Map<String, String>)

    fun switchAccount(activity: Activity, extras: Map<String, String>)

    /**
     * 断开连接
     */
    fun logout(activity: Activity)

    /**
     * 销毁账号
     */
    fun deleteAccount(activity: Activity, packageForce: Boolean)

    /**
     * 恢复账号
     */
    fun restoreAccount(activity: Activity, packageForce: Boolean)
}

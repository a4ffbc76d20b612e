/*
 * Declares the module-internal account contract: login, switching, logout, binding, and account
 * deletion with its undo. The action calls return nothing, so any outcome has to reach the caller
 * another way, such as through the AccountNotifier given to setAccountNotifier.
 */
package com.velberia.shiyou.omnisdk.project.interfaces

import android.app.Activity
import android.content.Context
import com.velberia.shiyou.omnisdk.project.callback.AccountNotifier

internal interface IAccount {
    fun setAccountNotifier(notifier: AccountNotifier)

    fun login(activity:Activity,params: Map<String, String>)

    fun switchAccount(activity: Activity,params: Map<String, String>)

    fun logout(activity:Activity)

    /**
     * Nullable return, so callers must handle null rather than assume a user is always available.
     */
    fun getUserInfo(): String?

    fun bindAccount(activity:Activity,params: Map<String, String>)

    fun getSwitchAccountMode(context: Context): Int

    fun getAccountMode(context: Context): Int

    fun getBindAccountMode(context: Context): Int

    // ========== 账号删除相关 ==========
    /**
     * 删除账号
     * @param activity 当前Activity
     * @param customUI 是否使用自定义UI
     */
    fun deleteAccount(activity: Activity, customUI: Boolean)

    /**
     * 撤销删除
     * @param activity 当前Activity
     * @param customUI 是否使用自定义UI
     */
    fun restoreAccount(activity: Activity, customUI: Boolean)
}

package com.velberia.shiyou.omnisdk.api.interfaces

import android.app.Activity
import android.content.Context

import androidx.annotation.NonNull
import androidx.annotation.Nullable

import com.velberia.shiyou.omnisdk.api.callback.AccountNotifier

//============================= Account [账号] ==================================
interface IAccount {
    /**
     * 登录账号
     * @param activity   调用方窗口
     * @param extParams  扩展参数
     */
    fun login(activity: Activity, @NonNull extParams: Map<String, String>)

    /**
     * 登出账号
     * @param activity  调用方窗口
     */
    fun logout(activity: Activity)

    /**
     * 绑定账号
     * @param activity   调用方窗口
     * @param extParams  扩展参数
     */
    fun bindAccount(activity: Activity, @NonNull extParams: Map<String, String>)

    /**
     * 切换账号
     * @param activity   调用方窗口
     * @param extParams  扩展参数
     */
    fun switchAccount(activity: Activity, @NonNull extParams: Map<String, String>)

    /**
     * 设置账号事件通知接口
     */
    fun setAccountNotifier(callback: AccountNotifier)

    /**
     * 获取账号登录方式
     * @param context  调用方上下文
     * @return         账号登录方式
     */
    fun getAccountMode(context: Context): Int

    /**
     * 获取账号切换方式
     * @param context  调用方上下文
     * @return         账号切换方式
     */
    fun getSwitchAccountMode(context: Context): Int

    /**
     * 获取账号绑定方式
     * @param context  调用方上下文
     * @return         账号绑定方式
     */
    fun getBindAccountMode(context: Context): Int

    /**
     *  获取用户信息
     */
    @Nullable
    fun getUserInfo(): String?
}

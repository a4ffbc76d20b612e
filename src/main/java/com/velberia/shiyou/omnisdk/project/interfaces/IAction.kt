/*
 * Declares player-facing actions: a rating dialog, the user center, runtime permissions, social
 * sharing and invites, opening a browser, exit handling, emulator detection, and calling methods
 * by name. Several calls report back through a callback argument. Permission requests instead
 * report through a callback registered beforehand.
 */
package com.velberia.shiyou.omnisdk.project.interfaces

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.project.callback.EmulatorCallback
import com.velberia.shiyou.omnisdk.project.callback.ExitCallback
import com.velberia.shiyou.omnisdk.project.callback.PermissionCallback

/**
 * 行为模式，例如 分享、邀请
 */
interface IAction {
    /**
     * 显示评分对话框
     * @param context 当前上下文
     */
    fun showScoreDialog(context: Context, callback: ResponseCallback)

    fun openUserCenter(context: Context)
    /**
     * requestPermissions takes no callback, so register one here before requesting. Otherwise the
     * request's outcome has no declared path back to the caller.
     */
    fun registerPermissionsCallback(callback: PermissionCallback)

    /**
     * 权限申请
     * @param activity
     */
    fun requestPermissions(activity: Activity, permission: String)

    /**
     * 获取权限状态
     */
    fun getPermissionGrantedStatus(activity: Activity, permissions: String): Int

    /**
     * share reports completion through a ResponseCallback. The social-info, friend and invite
     * calls below use ResultCallback instead.
     */
    fun share(activity: Activity, platform: String, param: ShareParam, callback: ResponseCallback)
    fun getSocialInfo(activity: Activity, platform: String, callback: ResultCallback)
    fun getFriendInfo(activity: Activity, platform: String, callback: ResultCallback)
    fun invite(activity: Activity, platform: String, channelId: String, callback: ResultCallback)
    fun openBrowserActivity(context: Context, intent: Intent)
    /**
     * isGameExit defaults to false. Kotlin forbids overriding functions from restating a default,
     * so this value applies to every call that omits the argument.
     */
    fun onExit(activity: Activity, callback: ExitCallback, isGameExit: Boolean = false)

    /**
     * 检查是否为模拟器
     * @param context 当前上下文
     * @param callback 回调接口
     * @param format 返回格式
     */
    fun checkIsEmulator(context: Context, callback: EmulatorCallback?, format: Int): Boolean

    /**
     * 动态调用方法
     * @param name 方法名
     * @param args 方法参数
     */
    fun invokeMethod(name: String, vararg args: Any?)

    /**
     * 检查方法是否支持
     * @param name 方法名
     * @return true表示支持，false表示不支持
     */
    fun isMethodSupported(name: String): Boolean
}

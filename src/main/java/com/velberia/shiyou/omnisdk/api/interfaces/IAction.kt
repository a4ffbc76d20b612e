/*
 * Declares the general services a channel implementation offers: version and identity lookups, an
 * in-app browser, a rating dialog, app settings, permission handling, the exit screen, emulator
 * checks and channel naming. Permission handling comes in two sets. The current set is
 * registerPermissionsCallback, the two-argument requestPermissions and getPermissionGrantedStatus.
 * The deprecated set takes a request code and returns results through registerRequestPermissions.
 * showScoreDialog and onExit carry @UiThread, so callers must run them on the main thread.
 */
package com.velberia.shiyou.omnisdk.api.interfaces

import android.app.Activity
import android.content.Context

import androidx.annotation.IntRange
import androidx.annotation.NonNull
import androidx.annotation.UiThread

import com.velberia.shiyou.omnisdk.api.callback.EmulatorCallback
import com.velberia.shiyou.omnisdk.api.callback.ExitCallback
import com.velberia.shiyou.omnisdk.api.callback.Permission2Callback
import com.velberia.shiyou.omnisdk.api.callback.PermissionCallback
import com.velberia.shiyou.omnisdk.api.callback.ResponseCallback

interface IAction {

    fun getSDKVersion(): String

    fun getAppId(): String

    /**
     * Unlike the two getters above, this one needs a Context, so it can only be called once one is
     * available.
     */
    fun getCpsName(context: Context): String

    /**
     * 打开一个内置浏览器
     */
    fun openBrowserActivity(context: Context, @NonNull url: String, @NonNull title: String)

    /**
     * 显示评价窗口
     */
    @UiThread
    fun showScoreDialog(context: Context, callback: ResponseCallback)

    /**
     * 打开应用详情
     */
    fun openApplicationDetailsSettings(context: Context)

    /**
     * 注册权限回调
     */
    fun registerPermissionsCallback(callback: Permission2Callback)

    /**
     * 请求权限
     */
    fun requestPermissions(activity: Activity, permission: String)

    /**
     * 检查是否可以请求权限
     */
    @Deprecated("使用 2.3.1 新接口")
    fun checkCanRequestPermission(context: Context, permission: String): Boolean

    /**
     * 检查是否拥有权限
     */
    @Deprecated("使用 2.3.1 新接口")
    fun hasPermission(context: Context, permission: String): Boolean

    /**
     * 获取授权状态
     */
    fun getPermissionGrantedStatus(activity: Activity, permission: String): Int

    /**
     * 注册权限回调
     */
    @Deprecated("使用 2.3.1 新接口")
    fun registerRequestPermissions(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
        callback: PermissionCallback
    )

    /**
     * 请求权限
     */
    @Deprecated(
        "使用 2.3.1 新接口",
        ReplaceWith("OmniSDK.instance.requestPermissions(activity, permissionJson)")
    )
    /**
     * Shares its name with the two-argument requestPermissions. Kotlin picks this overload only
     * when a requestCode and permissionJson are passed, and the vararg list may be empty. The
     * annotation limits requestCode to zero or more.
     */
    fun requestPermissions(
        activity: Activity,
        @IntRange(from = 0) requestCode: Int,
        permissionJson: String,
        vararg permissions: String
    )

    /**
     * 显示退出界面
     * @param activity  调用方窗口
     * @param callback  回调接口
     */
    @UiThread
    fun onExit(activity: Activity, callback: ExitCallback, forceExit: Boolean = false)

    /**
     * 打开用户中心
     */
    @Deprecated("Not currently supported")
    fun openUserCenter(context: Context)

    /**
     * 检查模拟器信息
     * @param context  调用方上下文
     * @param callback 回调接口
     * @param types    模拟器类型
     */
    fun checkIsEmulator(context: Context, callback: EmulatorCallback?, types: Int): Boolean

    /**
     * 获取渠道名称
     * @return  渠道名称
     */
    fun getChannelName(): String

    /**
     * 获取渠道ID
     * @return  渠道ID
     */
    fun getChannelId(): String

}

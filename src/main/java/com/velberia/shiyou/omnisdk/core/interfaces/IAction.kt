/*
 * Declares three user-facing actions: a rating dialog that answers through a ResponseCallback, an
 * exit flow that answers through an ExitCallback and needs an Activity, and opening a user center.
 */
package com.velberia.shiyou.omnisdk.core.interfaces

import android.app.Activity
import android.content.Context
import com.velberia.shiyou.omnisdk.core.callback.inner.ExitCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback

interface IAction {
    /**
     * 评分
     */
    fun showScoreDialog(context: Context, listener: ResponseCallback)

    /**
     * 退出游戏
     */
    fun onExit(activity: Activity, listener: ExitCallback)

    /**
     * 打开用户中心
     */
    fun openUserCenter(context: Context)
}

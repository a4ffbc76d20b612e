package com.velberia.shiyou.omnisdk.basic

import android.app.Activity

object UIUtils {
    private var lastClickTime = 0L
    fun isActivityFinishing(activity: Activity?): Boolean{
        return  activity == null || activity.isFinishing || activity.isDestroyed
    }
    /**
     * 防止连续点击
     */
    fun isQuickDoubleClick(): Boolean {
        //获取当前时间戳
        val newClickTime = System.currentTimeMillis()
        //防止短时间连续点击
        val intervalTime = newClickTime - lastClickTime
        // Zero or negative gaps count as new clicks. A rejected click leaves lastClickTime as is,
        // so the 800 ms window starts at the last accepted click.
        if (intervalTime in 1..800) {
            return true
        }
        lastClickTime = newClickTime
        return false
    }
}

/*
 * Guards common UI actions. It checks whether an Activity is still usable, debounces clicks with
 * one shared timestamp, and starts activities without crashing when nothing resolves the intent.
 */
package com.velberia.shiyou.omnisdk.basic

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE

object UIUtils {
    /**
     * One value is shared by every caller in the process and moves only when a click is accepted.
     */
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
        // A rejected click leaves the timer alone. Taps at 0, 500 and 900 ms give accept, reject
        // (gap 500) and accept (gap 900). A gap of 0 or a negative gap is accepted.
        if (intervalTime in 1..800) {
            return true
        }
        lastClickTime = newClickTime
        return false
    }
}

/**
 * False when no activity handles [intent]. A context that is not an Activity gets NEW_TASK, which
 * starting from it requires.
 */
fun Context.startSafeActivity(intent: Intent): Boolean = try {
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(intent)
    true
} catch (e: ActivityNotFoundException) {
    if (DEBUG_MODE) e.printStackTrace()
    false
}

/**
 * The receiver is an Activity, so no NEW_TASK flag is added. Only ActivityNotFoundException is
 * turned into false.
 */
fun Activity.startSafeActivityForResult(intent: Intent, requestCode: Int): Boolean = try {
    startActivityForResult(intent, requestCode)
    true
} catch (e: ActivityNotFoundException) {
    if (DEBUG_MODE) e.printStackTrace()
    false
}

/*
 * Mirrors the Activity callbacks so that a host activity can forward each event, passing itself as
 * the first argument. None of the methods has a default body, so each implementer must write every
 * one, even if it is empty.
 */
package com.velberia.shiyou.omnisdk.core.interfaces

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent

interface IActivityLifeCycle {

    /**
     * savedInstanceState is nullable because Activity.onCreate receives null on a fresh start.
     */
    fun onCreate(activity: Activity, savedInstanceState: Bundle?)

    fun onStart(activity: Activity)

    fun onResume(activity: Activity)

    fun onRestart(activity: Activity)

    fun onPause(activity: Activity)

    fun onStop(activity: Activity)

    fun onDestroy(activity: Activity)

    /**
     * 横竖屏切换
     */
    fun onConfigurationChanged(activity: Activity, newConfig: Configuration)

    fun onSaveInstanceState(activity: Activity, outState: Bundle)

    fun onRestoreInstanceState(
        activity: Activity, savedInstanceState: Bundle
    )

    fun onBackPressed(activity: Activity)

    /**
     * data is nullable, as it is in Activity.onActivityResult.
     */
    fun onActivityResult(
        activity: Activity, requestCode: Int, resultCode: Int, data: Intent?
    )


    /**
     * This is the only callback that returns a value, so the forwarding activity can learn whether
     * the key was consumed. event may be null.
     */
    fun onKeyDown(
        activity: Activity, keyCode: Int, event: KeyEvent?
    ): Boolean

    /**
     * 系统Activity生命周期外部回调
     */
    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    )

    fun onNewIntent(activity: Activity, intent: Intent?)
}

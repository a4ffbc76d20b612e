/*
 * Mirrors the Android Activity callbacks so a host activity can forward each event, passing itself
 * as the first argument. onKeyDown is the only method here that returns a value, so the forwarder
 * has to use its Boolean.
 */
package com.velberia.shiyou.omnisdk.api.interfaces

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent

interface IActivityLifeCycle {

    fun onCreate(activity: Activity, savedInstanceState: Bundle?)

    fun onStart(activity: Activity)

    fun onResume(activity: Activity)

    fun onPause(activity: Activity)

    fun onStop(activity: Activity)

    fun onSaveInstanceState(activity: Activity, outState: Bundle)

    fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle)

    fun onRestart(activity: Activity)

    fun onDestroy(activity: Activity)

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)

    fun onConfigurationChanged(activity: Activity, newConfig: Configuration)

    fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?): Boolean

    fun onBackPressed(activity: Activity)

    fun onNewIntent(activity: Activity, intent: Intent?)

    /**
     * Takes the arrays the platform passes to Activity.onRequestPermissionsResult, where
     * permissions and grantResults match by index.
     */
    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    )

}

/*
 * Forwarding wrapper for NativeActivity, so apps whose main loop runs in native code still report
 * their lifecycle, results, permissions, keys and back presses to OmniSDK.instance. As in the Java
 * wrappers, most callbacks let NativeActivity do its own work through super and then call the SDK
 * with this activity. Key events are offered to the SDK before NativeActivity, and back presses go
 * only to the SDK. A subclass must call super in any of these overrides to keep the SDK informed.
 */
package com.velberia.shiyou.omnisdk.api.ui

import android.app.NativeActivity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import com.velberia.shiyou.omnisdk.api.OmniSDK

public open class OmniSdkNativeActivity : NativeActivity() {
    /**
     * As in the other wrappers, data is declared nullable here.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        OmniSDK.instance.onActivityResult(this, requestCode, resultCode, data)
    }

    /**
     * NativeActivity's own back handling is not reached; the SDK alone decides what Back does.
     */
    public override fun onBackPressed() {
        OmniSDK.instance.onBackPressed(this)
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        // Reached only for changes the activity declares it handles itself; the SDK gets the new
        // configuration after NativeActivity has applied it.
        super.onConfigurationChanged(newConfig)
        OmniSDK.instance.onConfigurationChanged(this, newConfig)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // NativeActivity's onCreate sets up its native side before the SDK is told the activity
        // exists.
        OmniSDK.instance.onCreate(this, savedInstanceState)
    }

    public override fun onDestroy() {
        super.onDestroy()
        OmniSDK.instance.onDestroy(this)
    }

    public override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // A key the SDK consumes is never passed on to NativeActivity's default handling.
        if (OmniSDK.instance.onKeyDown(this, keyCode, event)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        OmniSDK.instance.onNewIntent(this, intent)
    }

    public override fun onPause() {
        super.onPause()
        OmniSDK.instance.onPause(this)
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        OmniSDK.instance.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    public override fun onRestart() {
        super.onRestart()
        OmniSDK.instance.onRestart(this)
    }

    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        OmniSDK.instance.onRestoreInstanceState(this, savedInstanceState)
    }

    public override fun onResume() {
        super.onResume()
        OmniSDK.instance.onResume(this)
    }

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        OmniSDK.instance.onSaveInstanceState(this, outState)
    }

    public override fun onStart() {
        super.onStart()
        OmniSDK.instance.onStart(this)
    }

    public override fun onStop() {
        super.onStop()
        OmniSDK.instance.onStop(this)
    }

}

/*
 * Same forwarding to OmniSDK.instance as the plain Activity wrapper, built on AppCompatActivity
 * for apps that use AppCompat themes and widgets. Each lifecycle, result, permission and
 * configuration callback first runs AppCompat's own handling through super, then passes this
 * activity and the event's arguments to the SDK. Key presses go to the SDK first, and back presses
 * go only to the SDK. Subclasses that override any of these methods must call super, or the SDK
 * stops receiving that event.
 */
package com.velberia.shiyou.omnisdk.api.ui

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.velberia.shiyou.omnisdk.api.OmniSDK

public open class OmniSdkAppCompatActivity : AppCompatActivity() {
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs first so that AppCompat can route results to fragments and registered result
        // callbacks before the SDK reads the same request code.
        super.onActivityResult(requestCode, resultCode, data)
        OmniSDK.instance.onActivityResult(this, requestCode, resultCode, data)
    }

    /**
     * super is skipped, so AppCompat's default back handling, including callbacks registered on
     * its OnBackPressedDispatcher, runs only if OmniSDK triggers it.
     */
    public override fun onBackPressed() {
        OmniSDK.instance.onBackPressed(this)
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        OmniSDK.instance.onConfigurationChanged(this, newConfig)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        OmniSDK.instance.onCreate(this, savedInstanceState)
    }

    public override fun onDestroy() {
        super.onDestroy()
        OmniSDK.instance.onDestroy(this)
    }

    public override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The SDK gets first refusal; a true result consumes the key, and anything else falls back
        // to AppCompat's handling.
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

/*
 * Created enabled, so it consumes back presses; the handler only logs, and only when DEBUG_MODE is
 * set.
 */
package com.velberia.shiyou.omnisdk.project.ui

import android.util.Log
import androidx.activity.OnBackPressedCallback
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE

class PayFragmentBackCallback : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> PayFragment", "handleOnBackPressed")
        }
    }
}

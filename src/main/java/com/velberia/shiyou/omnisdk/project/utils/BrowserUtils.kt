package com.velberia.shiyou.omnisdk.project.utils

import android.content.Context
import android.content.Intent
import android.util.Log
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.checkNotNull
import com.velberia.shiyou.omnisdk.basic.startSafeActivity
import com.velberia.shiyou.omnisdk.project.BrowserConfigData
import com.velberia.shiyou.omnisdk.project.ui.BrowserActivity
import com.velberia.shiyou.omnisdk.project.ui.CustomTabsBrowser

object BrowserUtils {

    private const val TAG = "BrowserUtils# "

    fun startBrowser(context: Context, intent: Intent) {
        if (!context.checkNotNull()) return
        val (url, params) = BrowserConfigData.parse(intent)
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", "startBrowser [ url = $url , $params ]")
        }
        // A missing or blank URL ends the call without opening anything, after the debug log has
        // already recorded it.
        if (url.isNullOrBlank()) return
        if (params.defaultBrowser) {
            CustomTabsBrowser(context, intent).open()
        } else {
            // The incoming intent itself is redirected to BrowserActivity, so its extras go along
            // with it.
            intent.setClass(context, BrowserActivity::class.java)
            context.startSafeActivity(intent)
        }
    }
}

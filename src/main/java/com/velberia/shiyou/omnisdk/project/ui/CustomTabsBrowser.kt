package com.velberia.shiyou.omnisdk.project.ui

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.util.Log
import androidx.browser.customtabs.CustomTabsIntent
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.getDrawableId
import com.velberia.shiyou.omnisdk.project.BrowserConfigData

/**
 * Opens the intent's URL in the device browser as a Custom Tab, styled by the optional
 * custom_tabs_config (title, toolbar colour, close icon by drawable name).
 */
class CustomTabsBrowser(private val context: Context, private val intent: Intent) {

    private val tag = "CustomTabsBrowser# "

    /** False when the URL is blank or no browser can open it. */
    fun open(): Boolean {
        val (url, params) = BrowserConfigData.parse(intent)
        if (url.isNullOrBlank()) return false
        val builder = CustomTabsIntent.Builder()
        params.customTabsConfig?.let { config ->
            builder.setShowTitle(config.showTitle)
            // An unparsable colour keeps the browser's own.
            runCatching { Color.parseColor(config.toolbarColor) }.onSuccess { builder.setToolbarColor(it) }
            config.closeIcon?.let { getDrawableId(it, context) }?.takeIf { it > 0 }?.let {
                builder.setCloseButtonIcon(BitmapFactory.decodeResource(context.resources, it))
            }
        }
        return try {
            builder.build().launchUrl(context, Uri.parse(url))
            true
        } catch (e: Exception) {
            if (DEBUG_MODE) Log.e("OmniSDK=> $tag", "no browser for $url: ${e.message}")
            false
        }
    }
}

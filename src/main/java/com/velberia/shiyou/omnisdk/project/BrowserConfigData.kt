/*
 * Reads a browser page's target URL and custom parameters out of an Intent, using the two extra
 * keys defined here. The URL may be null, and the parameters are built from the JSON extra.
 */
package com.velberia.shiyou.omnisdk.project

import android.content.Intent
import com.velberia.shiyou.omnisdk.basic.getSafeStringExtra
import com.velberia.shiyou.omnisdk.project.entity.BrowserParams

object BrowserConfigData {
    const val urlKey = "hrefUrl"
    const val customParamsKey = "customParams"

    fun parse(intent: Intent): Pair<String?, BrowserParams> {
        val url = intent.getSafeStringExtra(urlKey)
        val jsonParams = intent.getSafeStringExtra(customParamsKey)
        val pageParams = BrowserParams.buildFromJson(jsonParams)
        return Pair(url, pageParams)
    }
}

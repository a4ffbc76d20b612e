/*
 * Holds custom tab settings nested in BrowserParams; when Gson builds it, missing keys keep these
 * defaults.
 */
package com.velberia.shiyou.omnisdk.project.entity

import com.google.gson.annotations.SerializedName

data class CustomTabsConfig(
    @SerializedName("show_title")
    val showTitle: Boolean = true,
    @SerializedName("close_icon")
    val closeIcon: String? = null,
    @SerializedName("toolbar_color")
    val toolbarColor: String = ""
)

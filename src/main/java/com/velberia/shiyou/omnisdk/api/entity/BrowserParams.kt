/*
 * Holds the in-app browser's display options as Gson reads them from JSON, where each
 * SerializedName gives the snake_case key; share settings nest in a BrowserShareParam.
 */
package com.velberia.shiyou.omnisdk.api.entity

import com.google.gson.annotations.SerializedName

/**
 * Only shareParam and gameHeaders may be null; gameHeaders is typed Any, so Gson fills it with
 * whatever JSON shape arrives, such as a map.
 */
data class BrowserParams(
    @SerializedName("default_browser")
    val defaultBrowser: Boolean,
    @SerializedName("layout")
    val layout: Int,
    @SerializedName("show_share")
    val showShare: Boolean,
    @SerializedName("show_refresh")
    val showRefresh: Boolean,
    @SerializedName("show_close")
    val showClose: Boolean,
    @SerializedName("show_prev")
    val showPrev: Boolean,
    @SerializedName("show_next")
    val showNext: Boolean,
    @SerializedName("orientation")
    val orientation: Int,
    @SerializedName("share_param")
    val shareParam: BrowserShareParam?,
    @SerializedName("title")
    val title: String,
    @SerializedName("game_headers")
    val gameHeaders: Any?,
    @SerializedName("game_ext")
    val gameExt: String
)

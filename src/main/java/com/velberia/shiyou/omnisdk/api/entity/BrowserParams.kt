package com.velberia.shiyou.omnisdk.api.entity

import o9.c

/**
 * Only shareParam and gameHeaders are nullable. gameHeaders is typed Any?, so its shape is not
 * fixed by this class.
 */
data class BrowserParams(
    @c("default_browser")
    val defaultBrowser: Boolean,
    @c("layout")
    val layout: Int,
    @c("show_share")
    val showShare: Boolean,
    @c("show_refresh")
    val showRefresh: Boolean,
    @c("show_close")
    val showClose: Boolean,
    @c("show_prev")
    val showPrev: Boolean,
    @c("show_next")
    val showNext: Boolean,
    @c("orientation")
    val orientation: Int,
    @c("share_param")
    val shareParam: BrowserShareParam?,
    @c("title")
    val title: String,
    @c("game_headers")
    val gameHeaders: Any?,
    @c("game_ext")
    val gameExt: String
)

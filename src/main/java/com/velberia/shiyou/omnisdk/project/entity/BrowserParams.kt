/*
 * Holds browser display options that Gson reads from JSON, each field mapped to a snake_case key.
 * Because every constructor parameter has a default, absent keys keep those defaults.
 */
package com.velberia.shiyou.omnisdk.project.entity

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE

data class BrowserParams(
    @SerializedName("default_browser")
    val defaultBrowser: Boolean = true,
    // 自定义Title
    @SerializedName("title")
    val topTitle: String = "",
    // 工具栏布局
    @SerializedName("layout")
    val toolbarLocation: Int = 0,
    // 屏幕旋转
    @SerializedName("orientation")
    val screenOrientation: Int = 0,
    // 显示后退按钮
    @SerializedName("show_prev")
    val showPrev: Boolean = false,
    // 显示前进按钮
    @SerializedName("show_next")
    val showNext: Boolean = false,
    // 显示分享按钮
    @SerializedName("show_share")
    val showShare: Boolean = false,
    // 显示刷新按钮
    @SerializedName("show_refresh")
    val showRefresh: Boolean = false,
    // 显示关闭按钮
    @SerializedName("show_close")
    val showClose: Boolean = false,
    @SerializedName("share_param")
    val shareParam: HashMap<String, Any> = HashMap(),
    @SerializedName("game_headers")
    val gameHeaders: HashMap<String, String> = HashMap(),
    @SerializedName("game_ext")
    val gameExt: String = "",
    @SerializedName("custom_tabs_config")
    val customTabsConfig: CustomTabsConfig? = null
) {

    /**
     * buildFromJson never throws: any exception from Gson is caught, its stack trace is printed
     * only when DEBUG_MODE is set, and the result becomes null.
     */
    companion object {
        fun buildFromJson(jsonData: String): BrowserParams {
            val params: BrowserParams? =
                try {
                    Gson().fromJson(jsonData, object : TypeToken<BrowserParams>() {}.type)
                } catch (e: JsonParseException) {
                    if (DEBUG_MODE) e.printStackTrace(); null
                } catch (e: Exception) {
                    if (DEBUG_MODE) e.printStackTrace(); null
                }
            // Gson returns null for empty input, so a blank string also ends up as getDefault().
            return params ?: getDefault()
        }

        /**
         * Each call builds a new instance, so callers never share the mutable shareParam or
         * gameHeaders maps.
         */
        fun getDefault() = BrowserParams()
    }
}

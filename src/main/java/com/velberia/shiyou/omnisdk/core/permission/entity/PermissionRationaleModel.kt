/*
 * Holds the texts of one permission dialog, parsed with Gson: a title, the rationale shown to the
 * user, and both button labels.
 */
package com.velberia.shiyou.omnisdk.core.permission.entity

import com.google.gson.annotations.SerializedName

data class PermissionRationaleModel(
    /** 标题  */
    @SerializedName("title")
    val title: String,
    /** 权限理由  */
    @SerializedName("rationale")
    val rationale: String,
    /** 确认授权按钮文案 */
    @SerializedName("ok")
    val ok: String,
    /** 取消授权按钮文案 */
    @SerializedName("cancel")
    val cancel: String
)

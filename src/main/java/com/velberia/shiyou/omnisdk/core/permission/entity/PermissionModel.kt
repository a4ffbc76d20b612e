/*
 * Describes one permission group parsed from JSON with Gson: the permission names asked for
 * together, plus optional texts for apply, special-authorization and settings-guide dialogs.
 */
package com.velberia.shiyou.omnisdk.core.permission.entity

import com.google.gson.annotations.SerializedName

data class PermissionModel(
    /** 组合权限名称 */
    @SerializedName("group")
    val group: List<String> = emptyList(),
    /** 申请对话框 */
    @SerializedName("applyDialog")
    val applyDialog: PermissionRationaleModel?,
    /** 执行特殊授权对话框 */
    @SerializedName("specialDialog")
    val specialDialog: PermissionRationaleModel?,
    /** 引导设置对话框 */
    @SerializedName("guideDialog")
    val guideDialog: PermissionRationaleModel?
)

package com.velberia.shiyou.omnisdk.api.entity

import com.google.gson.annotations.SerializedName

/**
 * <p>
 *     Android 动态权限配置
 * </p>
 * <table border="1" style="width:100%">
 * <tr><td><b>权限</b><td><b>类型</b><td><b>说明</b></td></tr>
 * <tr><td>group</td><td>List<String></td><td>需要的动态权限</td></tr>
 * <tr><td>applyDialog</td><td>PermissionRationaleModel?</td><td>申请解释</td></tr>
 * <tr><td>specialDialog</td><td>PermissionRationaleModel?</td><td>特殊权限弹窗</td></tr>
 * <tr><td>guideDialog</td><td>PermissionRationaleModel?</td><td>引导去设置</td></tr>
 * </table>
 */
data class PermissionModel(
    @SerializedName("group") val group: List<String> = emptyList(),
    @SerializedName("applyDialog") val applyDialog: PermissionRationaleModel?,
    @SerializedName("specialDialog") val specialDialog: PermissionRationaleModel?,
    @SerializedName("guideDialog") val guideDialog: PermissionRationaleModel?
)

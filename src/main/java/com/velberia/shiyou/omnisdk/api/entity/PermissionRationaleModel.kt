package com.velberia.shiyou.omnisdk.api.entity

import com.google.gson.annotations.SerializedName

/**
 * <p>
 *     权限信息
 * </p>
 * <table border="1" style="width:100%">
 * <tr><td><b>权限</b><td><b>类型</b><td><b>说明</b></td></tr>
 * <tr><td>title</td><td>String</td><td>标题</td></tr>
 * <tr><td>rationale</td><td>String</td><td>正文</td></tr>
 * <tr><td>ok</td><td>String</td><td>确定的文案</td></tr>
 * <tr><td>cancel</td><td>String</td><td>取消的文案</td></tr>
 * </table>
 */
data class PermissionRationaleModel(
    @SerializedName("title") val title: String,
    @SerializedName("rationale") val rationale: String,
    @SerializedName("ok") val ok: String,
    @SerializedName("cancel") val cancel: String
)

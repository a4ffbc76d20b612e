package com.velberia.shiyou.omnisdk.api.entity

import com.google.gson.annotations.SerializedName

/**
 * 权限执行结果。
 *
 * @param allGranted 是否全部授权通过。
 * @param deniedList 被拒绝的权限名称列表。
 * @param grantedList 已授予的权限名称列表。
 */
data class PermissionResultModel(
    @SerializedName("allGranted")
    val allGranted: Boolean,
    @SerializedName("deniedList")
    val deniedList: List<String>,
    @SerializedName("grantedList")
    val grantedList: List<String>,
)

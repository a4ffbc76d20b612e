package com.velberia.shiyou.omnisdk.api.entity

import com.google.gson.annotations.SerializedName

/**
 * 权限申请模型。
 *
 * @param showDialog 是否展示弹窗。
 * @param timeLimit 时间限制。
 * @param permissions 申请的权限列表。
 */
data class PermissionRequestModel(
    @SerializedName("showDialog")
    val showDialog: Boolean = false,
    @SerializedName("timeLimit")
    val timeLimit: Int = -1,
    @SerializedName("permissions")
    val permissions: List<PermissionModel> = emptyList(),
)

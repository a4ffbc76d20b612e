/*
 * Top-level request configuration parsed with Gson: whether to show the apply dialog, a request
 * interval, and the permission groups to ask for.
 */
package com.velberia.shiyou.omnisdk.core.permission.entity

import com.google.gson.annotations.SerializedName

data class PermissionRequestModel(
    /** 是否展示申请对话框 */
    @SerializedName("showDialog")
    val showDialog: Boolean = false,
    /** 申请权限间隔 */
    @SerializedName("timeLimit")
    val timeLimit: Int = -1,
    @SerializedName("permissions")
    val permissions: List<PermissionModel> = emptyList(),
)

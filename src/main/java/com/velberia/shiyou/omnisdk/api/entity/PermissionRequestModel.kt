package com.velberia.shiyou.omnisdk.api.entity

import o9.c

/**
 * 权限申请模型。
 *
 * @param showDialog 是否展示弹窗。
 * @param timeLimit 时间限制。
 * @param permissions 申请的权限列表。
 */
data class PermissionRequestModel(
    @c("showDialog")
    val showDialog: Boolean = false,
    @c("timeLimit")
    val timeLimit: Int = -1,
    @c("permissions")
    val permissions: List<PermissionModel> = emptyList(),
)

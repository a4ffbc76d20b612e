package com.velberia.shiyou.omnisdk.api.entity

import o9.c

/**
 * 权限执行结果。
 *
 * @param allGranted 是否全部授权通过。
 * @param deniedList 被拒绝的权限名称列表。
 * @param grantedList 已授予的权限名称列表。
 */
data class PermissionResultModel(
    @c("allGranted")
    val allGranted: Boolean,
    @c("deniedList")
    val deniedList: List<String>,
    @c("grantedList")
    val grantedList: List<String>,
)

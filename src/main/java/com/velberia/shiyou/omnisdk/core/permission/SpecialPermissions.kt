package com.velberia.shiyou.omnisdk.core.permission

/**
 * 特殊权限：不能通过运行时权限弹窗申请，需要单独检查或跳转设置页
 */
val allSpecialPermissions = setOf(
    "android.permission.ACCESS_BACKGROUND_LOCATION",
    "android.permission.SYSTEM_ALERT_WINDOW",
    "android.permission.WRITE_SETTINGS",
    "android.permission.MANAGE_EXTERNAL_STORAGE",
    "android.permission.REQUEST_INSTALL_PACKAGES",
    "android.permission.POST_NOTIFICATIONS",
    "android.permission.BODY_SENSORS_BACKGROUND",
)

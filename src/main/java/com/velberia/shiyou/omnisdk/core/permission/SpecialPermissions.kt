package com.velberia.shiyou.omnisdk.core.permission

import android.Manifest

/**
 * Permissions granted outside the runtime permission dialog (a settings screen or a later,
 * separate request). PermissionMediator sorts these into the special set.
 */
val allSpecialPermissions: Set<String> = setOf(
    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
    Manifest.permission.SYSTEM_ALERT_WINDOW,
    Manifest.permission.WRITE_SETTINGS,
    Manifest.permission.MANAGE_EXTERNAL_STORAGE,
    Manifest.permission.REQUEST_INSTALL_PACKAGES,
    Manifest.permission.POST_NOTIFICATIONS,
    Manifest.permission.BODY_SENSORS_BACKGROUND
)

package com.velberia.shiyou.omnisdk.core.permission

import android.content.pm.PackageManager

/**
 * Each status carries an integer code; Granted reuses PackageManager's grant value, and the others
 * use fixed numbers.
 */
enum class PermissionStatus(val status: Int) {

    Unknown(-1), Granted(PackageManager.PERMISSION_GRANTED),
    UnApply(1), UnApply48(148),
    DeniedOnce(2), DeniedOnce48(248),
    DeniedForever(3), DeniedForever48(348)

}

/*
 * Base of a chain of permission-request tasks that all share one PermissionBuilder. When a task
 * finishes, it starts the next linked task, so results build up in the builder across the chain.
 * The last task gathers the outcome. It merges the denied, permanently denied and not-requested
 * permissions. It then checks each special permission the builder asked for against the current
 * system state. Unless the chain was cancelled, it records the granted and denied status in shared
 * preferences. Finally it reports to the builder's callback and ends the request.
 */
package com.velberia.shiyou.omnisdk.core.permission.request

import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.util.Log
import com.velberia.shiyou.omnisdk.basic.PlatformUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.permission.clearPermissionGrantedStatus
import com.velberia.shiyou.omnisdk.core.permission.PermissionHelper
import com.velberia.shiyou.omnisdk.core.permission.setPermissionsStatusDenied
import java.util.ArrayList

abstract class BaseTask(val pb: PermissionBuilder) :
    ChainTask {
    /**
     * Null marks this task as the last in the chain, which makes finish report the final result
     * instead of passing control on.
     */
    var next: ChainTask? = null

    val tag = "BaseTask#"

    override fun finish(cancel: Boolean) {
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "cancel:$cancel")
        }
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "next:$next")
        }
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "requestCallback:${pb.requestCallback}")
        }

        // With a next task, only its request runs and nothing is reported yet. The outcome stays
        // in the shared builder until the last task finishes.
        next?.apply {
            request()
        } ?: run {
            // 所有任务已经完成
            // 合并授权结果集
            val deniedList = mutableListOf<String>()
            // deniedList is a new list, so the special checks below can add to it without changing
            // the builder's own denied collections.
            deniedList.addAll(pb.deniedPermissions)
            deniedList.addAll(pb.permanentDeniedPermissions)
            deniedList.addAll(pb.permissionsWontRequest)

            // 以下是特殊授权的结果集合
            // 1.后台定位权限 2.展示在其他应用之上的权限 3.系统设置修改权限
            // 4.管理外部存储权限 5.安装应用权限 6.推送权限 7.后台身体传感器权限
            if (pb.shouldRequestBackgroundLocationPermission()) {
                // Each special check adds its permission either to the builder's granted
                // permissions or to deniedList, depending on what the system reports now.
                if (PermissionHelper.isGranted(pb.activity, "android.permission.ACCESS_BACKGROUND_LOCATION")) {
                    pb.grantedPermissions.add("android.permission.ACCESS_BACKGROUND_LOCATION")
                } else {
                    deniedList.add("android.permission.ACCESS_BACKGROUND_LOCATION")
                }
            }
            if (pb.shouldRequestSystemAlertWindowPermission()) {
                // Below Android M, or with a target SDK below M, this permission goes into neither
                // list, so it is left out of the reported result.
                if (PlatformUtils.greaterEqualM() && pb.targetSdkVersion >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(pb.activity)) {
                        pb.grantedPermissions.add("android.permission.SYSTEM_ALERT_WINDOW")
                    } else {
                        deniedList.add("android.permission.SYSTEM_ALERT_WINDOW")
                    }
                }
            }
            if (pb.shouldRequestWriteSettingsPermission()) {
                if (PlatformUtils.greaterEqualM() && pb.targetSdkVersion >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(pb.activity)) {
                        pb.grantedPermissions.add("android.permission.WRITE_SETTINGS")
                    } else {
                        deniedList.add("android.permission.WRITE_SETTINGS")
                    }
                }
            }
            if (pb.shouldRequestManageExternalStoragePermission()) {
                // Unlike the overlay and write-settings checks, a device below Android R counts as
                // denied here rather than skipped.
                if (PlatformUtils.greaterEqualR() && Environment.isExternalStorageManager()) {
                    pb.grantedPermissions.add("android.permission.MANAGE_EXTERNAL_STORAGE")
                } else {
                    deniedList.add("android.permission.MANAGE_EXTERNAL_STORAGE")
                }
            }
            if (pb.shouldRequestInstallPackagesPermission()) {
                // An old device or target SDK also counts as denied; for example, a target SDK
                // below O always adds this permission to deniedList.
                if (PlatformUtils.greaterEqualO() && pb.targetSdkVersion>= Build.VERSION_CODES.O) {
                    if (pb.activity.packageManager.canRequestPackageInstalls()) {
                        pb.grantedPermissions.add("android.permission.REQUEST_INSTALL_PACKAGES")
                    } else {
                        deniedList.add("android.permission.REQUEST_INSTALL_PACKAGES")
                    }
                } else {
                    deniedList.add("android.permission.REQUEST_INSTALL_PACKAGES")
                }
            }
            if (pb.shouldRequestNotificationPermission()) {
                if (PermissionHelper.areNotificationsEnabled(pb.activity)) {
                    pb.grantedPermissions.add("android.permission.POST_NOTIFICATIONS")
                } else {
                    deniedList.add("android.permission.POST_NOTIFICATIONS")
                }
            }
            if (pb.shouldRequestBodySensorsBackgroundPermission()) {
                if (PermissionHelper.isGranted(pb.activity, "android.permission.BODY_SENSORS_BACKGROUND")) {
                    pb.grantedPermissions.add("android.permission.BODY_SENSORS_BACKGROUND")
                } else {
                    deniedList.add("android.permission.BODY_SENSORS_BACKGROUND")
                }
            }

            // 清除已授权权限的申请状态，记录被拒绝的权限
            if (!cancel) {
                // A cancelled chain leaves the stored statuses untouched but still reports to the
                // callback and ends the request.
                with(SharePreferenceUtils) {
                    clearPermissionGrantedStatus(pb.activity, ArrayList(pb.grantedPermissions))
                    setPermissionsStatusDenied(pb.activity, deniedList)
                }
            }

            // 更新授权状态，权限授权完成
            pb.requestCallback?.apply {
                // allGranted is true only when deniedList is empty. For example, granted [CAMERA]
                // with a requested overlay permission that is not allowed reports false.
                onResult(
                        deniedList.isEmpty(),
                        ArrayList(pb.grantedPermissions),
                        deniedList
                )
            }
            // Runs after the callback, whether or not a callback was set.
            pb.endRequest()
        }
    }
}

/*
 * Works out where a runtime permission stands, with small helpers for grant, storage and
 * notification checks. getPermissionGrantedStatus first rules out permissions newer than the
 * device's API level and returns Granted from the system check when it passes. Otherwise it
 * combines the denial count and last time stored by the SharePreferenceUtils extensions, the
 * configured time limit and the rationale flag into one PermissionStatus. This object only reads
 * that stored record, so callers must keep it current through setPermissionsStatusDenied or
 * setPermissionsStatusLimited.
 */
package com.velberia.shiyou.omnisdk.core.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.PlatformUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import java.lang.reflect.InvocationTargetException

internal object PermissionHelper {
    private const val TAG = "PermissionHelper# "

    /**
     * 权限请求 bundle 标签
     */
    const val PERMISSION_APPLY = "permission_bundle_apply"
    const val PERMISSION_DENIED = "permission_bundle_denied_forever"
    const val PERMISSION_SHOW_DIALOG = "permission_bundle_show_dialog"
    const val PERMISSION_INTERNAL = "permission_bundle_internal"

    // 低版本中由于缺失对应的 permission 字段，无法通过新的权限检测。
    // 通过对比手机 API Level 和权限 API Level 决定是否进行申请。
    private fun hasNewPermissionInCurrentTarget(permission: String): Boolean {
        // Permissions added in later Android releases, keyed to the API level that introduced
        // them. Any permission not listed counts as available on every device.
        val newPermissionMap: Map<String, Int> = mapOf(
            // Android 10
            Manifest.permission.ACCESS_BACKGROUND_LOCATION to Build.VERSION_CODES.Q,
            // Android 11
            Manifest.permission.MANAGE_EXTERNAL_STORAGE to Build.VERSION_CODES.R,
            // Android 12
            Manifest.permission.BLUETOOTH_SCAN to Build.VERSION_CODES.S,
            Manifest.permission.BLUETOOTH_ADVERTISE to Build.VERSION_CODES.S,
            Manifest.permission.BLUETOOTH_CONNECT to Build.VERSION_CODES.S,
            // Android 13
            Manifest.permission.READ_MEDIA_IMAGES to Build.VERSION_CODES.TIRAMISU,
            Manifest.permission.READ_MEDIA_VIDEO to Build.VERSION_CODES.TIRAMISU,
            Manifest.permission.READ_MEDIA_AUDIO to Build.VERSION_CODES.TIRAMISU,
            Manifest.permission.POST_NOTIFICATIONS to Build.VERSION_CODES.TIRAMISU,
            Manifest.permission.NEARBY_WIFI_DEVICES to Build.VERSION_CODES.TIRAMISU,
            Manifest.permission.BODY_SENSORS_BACKGROUND to Build.VERSION_CODES.TIRAMISU
        )
        val needSDK = newPermissionMap[permission]
        // E.g. POST_NOTIFICATIONS needs 33, so on a device at 32 this returns false and the caller
        // reports Unknown.
        return needSDK == null || needSDK <= Build.VERSION.SDK_INT
    }

    private fun showRationaleStatus(activity: Activity, permission: String): Boolean {

        // On Android 12 and above, PackageManager is asked first through reflection on the
        // application's package manager. Any exception is printed only in debug mode, and control
        // falls through to the ActivityCompat check.
        if (PlatformUtils.greaterEqualS()) {
            try {
                val result = PackageManager::class.java.getMethod(
                    "shouldShowRequestPermissionRationale",
                    String::class.java
                ).invoke(activity.application.packageManager, permission) as Boolean
                return result
            } catch (e: NoSuchMethodException) {
                if (DEBUG_MODE) {
                    e.printStackTrace()
                }
            } catch (e: InvocationTargetException) {
                if (DEBUG_MODE) {
                    e.printStackTrace()
                }
            } catch (e: IllegalAccessException) {
                if (DEBUG_MODE) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                if (DEBUG_MODE) {
                    e.printStackTrace()
                }
            }
        }

        // A failure here returns false, which the caller treats the same as no rationale being
        // shown.
        return try {
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
            false
        }
    }

    /**
     * 是否已授予权限
     */
    fun isGranted(context: Context, permission: String): Boolean {
        // A plain checkSelfPermission comparison, shared by the general grant check and
        // hasStoragePermission.
        return ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 根据权限，判断权限是否授予、是否已经申请权限、以及是否勾选永久拒绝选项
     * @param activity 权限所属 activity
     * @param permission 要判断的权限
     * @return 权限状态 [PermissionStatus]
     */
    fun getPermissionGrantedStatus(activity: Activity, permission: String): PermissionStatus {

        if (!hasNewPermissionInCurrentTarget(permission)) {
            return PermissionStatus.Unknown
        }

        // SYSTEM_ALERT_WINDOW 权限在 android M 及以上通过 Settings.canDrawOverlays 判断
        if (permission == Manifest.permission.SYSTEM_ALERT_WINDOW && PlatformUtils.greaterEqualM() && Settings.canDrawOverlays(activity)) {
            return PermissionStatus.Granted
        } else if (isGranted(activity, permission)) {
            LogUtils.d(TAG, "getPermissionGrantedStatus: $permission isGranted.")
            return PermissionStatus.Granted
        }

        val permissionStatus = SharePreferenceUtils.getPermissionStatus(activity, permission)
        val (status, lastTime) = permissionStatus

        val isShowRationale = showRationaleStatus(activity, permission)
        LogUtils.d(
            TAG,
            "isGrantedOrShownRationale: $permission permissionStatus-$permissionStatus, isDeniedStatus-${isShowRationale}."
        )
        // 进一步判断。

        if (status == 0 && lastTime == 0L && !isShowRationale) {
            LogUtils.d(TAG, "isGrantedOrShownRationale: $permission not requested.")
            return PermissionStatus.UnApply
        }

        val now = System.currentTimeMillis()
        val timeLimit = SharePreferenceUtils.getPermissionTimeLimit(activity)

        // The record is within the limit when its last update is no older than timeLimit. With a
        // 48-hour limit, a record 10 hours old gives isLimit true and a 48 variant; at 50 hours it
        // is false.
        val isLimit = now - lastTime <= timeLimit
        LogUtils.d(
            TAG,
            "isGrantedOrShownRationale: timeLimit $timeLimit, isLimit:${isLimit}."
        )
        // Count 0 marks a permission only recorded as limited, never denied. For counts 1 and
        // above, a shown rationale means DeniedOnce and no rationale means DeniedForever, each
        // with a 48 variant while inside the limit.
        return when (status) {
            0 -> if (isLimit) {
                PermissionStatus.UnApply48
            } else {
                PermissionStatus.UnApply
            }

            1 -> if (isShowRationale) {
                if (isLimit) {
                    PermissionStatus.DeniedOnce48
                } else {
                    PermissionStatus.DeniedOnce
                }
            } else {
                if (isLimit) {
                    PermissionStatus.DeniedForever48
                } else {
                    PermissionStatus.DeniedForever
                }
            }

            else -> if (isShowRationale) {
                if (isLimit) {
                    PermissionStatus.DeniedOnce48
                } else {
                    PermissionStatus.DeniedOnce
                }
            } else {
                if (isLimit) {
                    PermissionStatus.DeniedForever48
                } else {
                    PermissionStatus.DeniedForever
                }
            }
        }
    }

    /**
     * 初始化权限处理类
     * @param activity 权限所属 FragmentActivity
     * @return [PermissionMediator]
     */
    fun init(activity: FragmentActivity): PermissionMediator {
        // Each call builds a new PermissionMediator around the given activity.
        return PermissionMediator(activity)
    }

    /**
     * 是否拥有存储权限
     *
     * @return true,表示拥有存储权限
     */
    fun hasStoragePermission(context: Context): Boolean {
        // Only WRITE_EXTERNAL_STORAGE is checked.
        return isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * 通知权限是否授予
     */
    fun areNotificationsEnabled(context: Context): Boolean {
        // This goes through NotificationManagerCompat instead of isGranted, so it also answers on
        // releases that lack POST_NOTIFICATIONS.
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
}

package com.velberia.shiyou.omnisdk.core.permission.request

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import androidx.core.app.ActivityCompat
import com.velberia.shiyou.omnisdk.basic.PlatformUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.core.permission.PermissionHelper
import com.velberia.shiyou.omnisdk.core.permission.setPermissionsStatusLimited

private fun PermissionBuilder.appDetailsIntent() =
    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))

/**
 * Runs the rationale (when there is one) before [ask]; a declined rationale marks the permissions
 * as not requested, records only the time of the refusal, and ends the task as cancelled.
 */
private fun BaseTask.withRationale(permissions: List<String>, ask: () -> Unit) {
    val rationale = when (this) {
        is RequestNormalPermissions -> pb.normalRationale
        is RequestDeniedForeverPermissions -> pb.deniedForeverRationale
        else -> pb.specialRationale
    }
    if (rationale == null) {
        ask()
        return
    }
    pb.showRationale(rationale, ask) {
        pb.permissionsWontRequest.addAll(permissions)
        SharePreferenceUtils.setPermissionsStatusLimited(pb.activity, permissions)
        finish(true)
    }
}

/** Asks for the normal runtime permissions in the system dialog. */
internal class RequestNormalPermissions(pb: PermissionBuilder) : BaseTask(pb) {
    override fun request() {
        val pending = pb.normalPermissions.filter { permission ->
            (!PermissionHelper.isGranted(pb.activity, permission)).also { if (!it) pb.grantedPermissions.add(permission) }
        }
        if (pending.isEmpty()) finish() else withRationale(pending) { requestAgain(pending) }
    }

    override fun requestAgain(permissions: List<String>) {
        pb.requestNow(permissions) { result ->
            permissions.forEach { permission ->
                when {
                    result[permission] == true -> pb.grantedPermissions.add(permission)
                    ActivityCompat.shouldShowRequestPermissionRationale(pb.activity, permission) ->
                        pb.deniedPermissions.add(permission)
                    else -> pb.permanentDeniedPermissions.add(permission)
                }
            }
            finish()
        }
    }
}

/** Sends permissions denied forever to the app's settings screen, then reads them again. */
internal class RequestDeniedForeverPermissions(pb: PermissionBuilder) : BaseTask(pb) {
    override fun request() {
        val pending = pb.deniedForeverPermissions.toList()
        when {
            pending.isEmpty() -> finish()
            // Without a guide dialog the user is not sent to settings.
            pb.deniedForeverRationale == null -> {
                pb.permanentDeniedPermissions.addAll(pending)
                finish()
            }
            else -> withRationale(pending) { requestAgain(pending) }
        }
    }

    override fun requestAgain(permissions: List<String>) {
        pb.requestSettings(pb.appDetailsIntent()) {
            permissions.forEach { permission ->
                if (PermissionHelper.isGranted(pb.activity, permission)) pb.grantedPermissions.add(permission)
                else pb.permanentDeniedPermissions.add(permission)
            }
            finish()
        }
    }
}

/**
 * Opens each special permission's own settings screen in turn (background location and body
 * sensors are asked in the system dialog). BaseTask.finish reads their final state.
 */
internal class RequestSpecialPermissions(pb: PermissionBuilder) : BaseTask(pb) {
    override fun request() {
        val pending = pb.specialPermissions.filter { !isGranted(it) }
        if (pending.isEmpty()) finish() else withRationale(pending) { requestAgain(pending) }
    }

    override fun requestAgain(permissions: List<String>) {
        val permission = permissions.firstOrNull() ?: return finish()
        val rest = permissions.drop(1)
        val packageUri = Uri.fromParts("package", pb.activity.packageName, null)
        val action = when (permission) {
            Manifest.permission.SYSTEM_ALERT_WINDOW -> Settings.ACTION_MANAGE_OVERLAY_PERMISSION
            Manifest.permission.WRITE_SETTINGS -> Settings.ACTION_MANAGE_WRITE_SETTINGS
            Manifest.permission.MANAGE_EXTERNAL_STORAGE -> Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
            Manifest.permission.REQUEST_INSTALL_PACKAGES -> Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES
            Manifest.permission.POST_NOTIFICATIONS -> Settings.ACTION_APP_NOTIFICATION_SETTINGS
            else -> null
        }
        when {
            action == null -> pb.requestNow(listOf(permission)) { requestAgain(rest) }
            permission == Manifest.permission.POST_NOTIFICATIONS -> pb.requestSettings(
                Intent(action).putExtra(Settings.EXTRA_APP_PACKAGE, pb.activity.packageName)
            ) { requestAgain(rest) }
            else -> pb.requestSettings(Intent(action, packageUri)) { requestAgain(rest) }
        }
    }

    private fun isGranted(permission: String): Boolean = when (permission) {
        Manifest.permission.SYSTEM_ALERT_WINDOW -> Settings.canDrawOverlays(pb.activity)
        Manifest.permission.WRITE_SETTINGS -> Settings.System.canWrite(pb.activity)
        Manifest.permission.MANAGE_EXTERNAL_STORAGE ->
            PlatformUtils.greaterEqualR() && Environment.isExternalStorageManager()
        Manifest.permission.REQUEST_INSTALL_PACKAGES -> pb.activity.packageManager.canRequestPackageInstalls()
        Manifest.permission.POST_NOTIFICATIONS -> PermissionHelper.areNotificationsEnabled(pb.activity)
        else -> PermissionHelper.isGranted(pb.activity, permission)
    }
}

package com.velberia.shiyou.omnisdk.core.permission.request

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.velberia.shiyou.omnisdk.core.permission.callback.RequestCallback
import com.velberia.shiyou.omnisdk.core.permission.entity.PermissionRationaleModel

/**
 * Holds one permission request: the normal, special and denied-forever sets with their rationale
 * dialogs, and the result sets that the task chain fills. request() runs the chain
 * normal -> denied forever -> special; the last task reports through requestCallback.
 */
class PermissionBuilder(
    val activity: FragmentActivity,
    val normalPermissions: MutableSet<String>,
    val specialPermissions: MutableSet<String>,
    val deniedForeverPermissions: MutableSet<String>,
    val normalRationale: PermissionRationaleModel?,
    val specialRationale: PermissionRationaleModel?,
    val deniedForeverRationale: PermissionRationaleModel?
) {
    val targetSdkVersion: Int get() = activity.applicationInfo.targetSdkVersion

    var requestCallback: RequestCallback? = null

    val grantedPermissions = linkedSetOf<String>()

    /** Denied in the system dialog, which may ask again. */
    val deniedPermissions = linkedSetOf<String>()

    /** Denied with "don't ask again", or still off after the settings screen. */
    val permanentDeniedPermissions = linkedSetOf<String>()

    /** Not asked, because the user declined the rationale dialog. */
    val permissionsWontRequest = linkedSetOf<String>()

    private val fragmentManager get() = activity.supportFragmentManager

    private val invisibleFragment: InvisibleFragment
        get() = fragmentManager.findFragmentByTag(FRAGMENT_TAG) as? InvisibleFragment
            ?: InvisibleFragment().also {
                fragmentManager.beginTransaction().add(it, FRAGMENT_TAG).commitNowAllowingStateLoss()
            }

    fun request(callback: RequestCallback) {
        requestCallback = callback
        val tasks = listOf(
            RequestNormalPermissions(this),
            RequestDeniedForeverPermissions(this),
            RequestSpecialPermissions(this)
        )
        tasks.zipWithNext { task, next -> task.next = next }
        tasks.first().request()
    }

    /** Removes the headless fragment once the chain has reported. */
    fun endRequest() {
        fragmentManager.findFragmentByTag(FRAGMENT_TAG)?.let {
            fragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    internal fun requestNow(permissions: List<String>, onResult: (Map<String, Boolean>) -> Unit) =
        invisibleFragment.requestNow(permissions, onResult)

    internal fun requestSettings(intent: Intent, onReturn: () -> Unit) =
        invisibleFragment.requestSettings(intent, onReturn)

    /** Shows the rationale; ok runs [onOk], cancel (or back) runs [onCancel]. */
    internal fun showRationale(model: PermissionRationaleModel, onOk: () -> Unit, onCancel: () -> Unit) {
        AlertDialog.Builder(activity)
            .setTitle(model.title)
            .setMessage(model.rationale)
            .setCancelable(false)
            .setPositiveButton(model.ok) { _, _ -> onOk() }
            .setNegativeButton(model.cancel) { _, _ -> onCancel() }
            .show()
    }

    fun shouldRequestBackgroundLocationPermission() =
        specialPermissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)

    fun shouldRequestSystemAlertWindowPermission() =
        specialPermissions.contains(Manifest.permission.SYSTEM_ALERT_WINDOW)

    fun shouldRequestWriteSettingsPermission() =
        specialPermissions.contains(Manifest.permission.WRITE_SETTINGS)

    fun shouldRequestManageExternalStoragePermission() =
        specialPermissions.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)

    fun shouldRequestInstallPackagesPermission() =
        specialPermissions.contains(Manifest.permission.REQUEST_INSTALL_PACKAGES)

    fun shouldRequestNotificationPermission() =
        specialPermissions.contains(Manifest.permission.POST_NOTIFICATIONS)

    fun shouldRequestBodySensorsBackgroundPermission() =
        specialPermissions.contains(Manifest.permission.BODY_SENSORS_BACKGROUND)

    companion object {
        private const val FRAGMENT_TAG = "OmniPermissionInvisibleFragment"
    }
}

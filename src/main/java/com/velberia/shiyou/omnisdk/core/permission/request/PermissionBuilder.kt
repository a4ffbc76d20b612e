package com.velberia.shiyou.omnisdk.core.permission.request

import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.velberia.shiyou.omnisdk.core.permission.PermissionHelper
import com.velberia.shiyou.omnisdk.core.permission.callback.RequestCallback
import com.velberia.shiyou.omnisdk.core.permission.entity.PermissionRationaleModel

/**
 * Holds one permission request: the three permission sets, their rationales, and the results the
 * tasks fill in. The normal permissions are asked through a headless fragment; the special ones are
 * checked when the chain finishes.
 */
class PermissionBuilder(
    val activity: FragmentActivity,
    val normalPermissions: MutableSet<String>,
    val specialPermissions: MutableSet<String>,
    val deniedForeverPermissions: MutableSet<String>,
    val normalRationale: PermissionRationaleModel?,
    val specialRationale: PermissionRationaleModel?,
    val deniedForeverRationale: PermissionRationaleModel?,
) {
    var requestCallback: RequestCallback? = null
    val grantedPermissions = linkedSetOf<String>()
    val deniedPermissions = linkedSetOf<String>()
    val permanentDeniedPermissions = linkedSetOf<String>()
    val permissionsWontRequest = linkedSetOf<String>()
    val targetSdkVersion: Int get() = activity.applicationInfo.targetSdkVersion

    private val fragmentTag = "OmniPermissionFragment"

    fun request(callback: RequestCallback) {
        requestCallback = callback
        // Denied forever means the system no longer shows its dialog for these.
        permanentDeniedPermissions.addAll(deniedForeverPermissions)
        RequestNormalPermissions(this).request()
    }

    internal fun fragment(): PermissionFragment {
        val manager = activity.supportFragmentManager
        return manager.findFragmentByTag(fragmentTag) as? PermissionFragment
            ?: PermissionFragment().also { manager.beginTransaction().add(it, fragmentTag).commitNowAllowingStateLoss() }
    }

    fun endRequest() {
        val manager = activity.supportFragmentManager
        manager.findFragmentByTag(fragmentTag)?.let { manager.beginTransaction().remove(it).commitNowAllowingStateLoss() }
    }

    fun shouldRequestBackgroundLocationPermission() = "android.permission.ACCESS_BACKGROUND_LOCATION" in specialPermissions
    fun shouldRequestSystemAlertWindowPermission() = "android.permission.SYSTEM_ALERT_WINDOW" in specialPermissions
    fun shouldRequestWriteSettingsPermission() = "android.permission.WRITE_SETTINGS" in specialPermissions
    fun shouldRequestManageExternalStoragePermission() = "android.permission.MANAGE_EXTERNAL_STORAGE" in specialPermissions
    fun shouldRequestInstallPackagesPermission() = "android.permission.REQUEST_INSTALL_PACKAGES" in specialPermissions
    fun shouldRequestNotificationPermission() = "android.permission.POST_NOTIFICATIONS" in specialPermissions
    fun shouldRequestBodySensorsBackgroundPermission() = "android.permission.BODY_SENSORS_BACKGROUND" in specialPermissions
}

/**
 * Asks the normal permissions that are not granted yet; the answer finishes the chain.
 */
internal class RequestNormalPermissions(pb: PermissionBuilder) : BaseTask(pb) {
    override fun request() = requestAgain(pb.normalPermissions.toList())

    override fun requestAgain(permissions: List<String>) {
        val toRequest = permissions.filter { !PermissionHelper.isGranted(pb.activity, it) }
        pb.grantedPermissions.addAll(permissions - toRequest.toSet())
        if (toRequest.isEmpty()) return finish()
        pb.fragment().requestNow(toRequest) { result ->
            result.forEach { (permission, granted) ->
                if (granted) pb.grantedPermissions.add(permission) else pb.deniedPermissions.add(permission)
            }
            finish()
        }
    }
}

class PermissionFragment : Fragment() {
    private var onResult: ((Map<String, Boolean>) -> Unit)? = null
    private val launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        onResult?.invoke(it)
    }

    internal fun requestNow(permissions: List<String>, onResult: (Map<String, Boolean>) -> Unit) {
        this.onResult = onResult
        launcher.launch(permissions.toTypedArray())
    }
}

package com.velberia.shiyou.omnisdk.core.permission.request

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

/**
 * Headless fragment that asks the system for permissions and opens settings screens for the
 * task chain, and hands each result back to the waiting task.
 */
class InvisibleFragment : Fragment() {

    private var onPermissionResult: ((Map<String, Boolean>) -> Unit)? = null
    private var onSettingsReturn: (() -> Unit)? = null

    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            onPermissionResult?.also { onPermissionResult = null }?.invoke(result)
        }

    private val settingsLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onSettingsReturn?.also { onSettingsReturn = null }?.invoke()
        }

    fun requestNow(permissions: List<String>, onResult: (Map<String, Boolean>) -> Unit) {
        onPermissionResult = onResult
        permissionLauncher.launch(permissions.toTypedArray())
    }

    fun requestSettings(intent: Intent, onReturn: () -> Unit) {
        onSettingsReturn = onReturn
        try {
            settingsLauncher.launch(intent)
        } catch (e: Exception) {
            // No screen handles the intent: the task goes on with the state as it is.
            onSettingsReturn = null
            onReturn()
        }
    }
}

package com.velberia.shiyou.omnisdk.core.permission.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.postPermissionResult
import com.velberia.shiyou.omnisdk.core.permission.PermissionHelper
import com.velberia.shiyou.omnisdk.core.permission.callback.RequestCallback
import com.velberia.shiyou.omnisdk.core.permission.entity.PermissionModel

/**
 * Asks permissions for a host that is not a FragmentActivity, posts the result on the bus and
 * finishes.
 */
class PermissionActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = object : TypeToken<LinkedHashMap<String, PermissionModel>>() {}.type
        val apply: Map<String, PermissionModel> =
            Gson().fromJson(intent.getStringExtra(PermissionHelper.PERMISSION_APPLY), type) ?: emptyMap()
        val forever: Map<String, PermissionModel> =
            Gson().fromJson(intent.getStringExtra(PermissionHelper.PERMISSION_DENIED), type) ?: emptyMap()
        val showDialog = intent.getBooleanExtra(PermissionHelper.PERMISSION_SHOW_DIALOG, false)
        val internal = intent.getBooleanExtra(PermissionHelper.PERMISSION_INTERNAL, false)
        PermissionHelper.init(this).permissions(showDialog, apply, forever).request(object : RequestCallback {
            override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
                OmniBus.postPermissionResult(allGranted, grantedList.toMutableList(), deniedList.toMutableList(), internal)
                finish()
            }
        })
    }
}

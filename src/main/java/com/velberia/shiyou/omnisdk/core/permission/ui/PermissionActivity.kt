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
 * Translucent screen that runs a permission request for a caller that is no FragmentActivity.
 * It reads the maps that PermissionManager put in the intent, posts the result on the bus and
 * finishes. A recreated screen asks again, as its restored fragment no longer holds the request.
 */
class PermissionActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = object : TypeToken<LinkedHashMap<String, PermissionModel>>() {}.type
        val applyMap: Map<String, PermissionModel> =
            intent.getStringExtra(PermissionHelper.PERMISSION_APPLY)?.let { Gson().fromJson(it, type) } ?: emptyMap()
        val foreverMap: Map<String, PermissionModel> =
            intent.getStringExtra(PermissionHelper.PERMISSION_DENIED)?.let { Gson().fromJson(it, type) } ?: emptyMap()
        val showDialog = intent.getBooleanExtra(PermissionHelper.PERMISSION_SHOW_DIALOG, false)
        val isInternal = intent.getBooleanExtra(PermissionHelper.PERMISSION_INTERNAL, false)

        PermissionHelper.init(this)
            .permissions(showDialog, applyMap, foreverMap)
            .request(object : RequestCallback {
                override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
                    OmniBus.postPermissionResult(allGranted, grantedList.toMutableList(), deniedList.toMutableList(), isInternal)
                    finish()
                }
            })
    }
}

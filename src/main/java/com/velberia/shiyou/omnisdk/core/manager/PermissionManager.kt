/*
 * Sorts the requested permissions by their current status and answers the caller at once when
 * nothing is left to ask for. Otherwise, for a FragmentActivity it hands the remaining permissions
 * to PermissionHelper and forwards its result. For a plain Activity it starts PermissionActivity
 * with the permission maps as JSON extras. In internal mode the manager keeps the callback in
 * mCallback, registers itself on OmniBus, and later turns the "internal_permission_result" event
 * back into a callback. Both paths save the request's time limit to preferences before any request
 * UI starts.
 */
package com.velberia.shiyou.omnisdk.core.manager

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.velberia.shiyou.omnisdk.api.bus.annotation.OmniSubscribe
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.startSafeActivity
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.permission.PermissionHelper
import com.velberia.shiyou.omnisdk.core.permission.PermissionStatus
import com.velberia.shiyou.omnisdk.core.permission.callback.RequestCallback
import com.velberia.shiyou.omnisdk.core.permission.entity.PermissionModel
import com.velberia.shiyou.omnisdk.core.permission.entity.PermissionRequestModel
import com.velberia.shiyou.omnisdk.core.permission.setPermissionTimeLimit
import com.velberia.shiyou.omnisdk.core.permission.ui.PermissionActivity

object PermissionManager {
    private val TAG = "PermissionManager# "

    /**
     * Only one pending callback is held. Each plain-Activity request overwrites it, and
     * onPermissionResult clears it after reading.
     */
    private var mCallback: RequestCallback? = null

    /**
     * Results come straight back through PermissionHelper's callback. mCallback and OmniBus are
     * not used on this path.
     */
    fun requestPermissions(
        mActivity: FragmentActivity,
        requestModel: PermissionRequestModel,
        callback: RequestCallback
    ) {
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", "requestModel:$requestModel")
        }
        // Keyed by permission string, with the owning PermissionModel as value. LinkedHashMap
        // keeps the request order, and if a permission appears in two groups, the later group's
        // model replaces the earlier one.
        val applyMap = LinkedHashMap<String, PermissionModel>()
        val foreverMap = LinkedHashMap<String, PermissionModel>()
        // A true result means filterApply has already called the callback, so no request is
        // started.
        if (filterApply(requestModel, mActivity, applyMap, foreverMap, callback)) return
        SharePreferenceUtils.setPermissionTimeLimit(mActivity, requestModel.timeLimit)
        PermissionHelper.init(mActivity)
            .permissions(requestModel.showDialog, applyMap, foreverMap)
            .request(object : RequestCallback {
                override fun onResult(
                    allGranted: Boolean,
                    grantedList: List<String>,
                    deniedList: List<String>
                ) {
                    callback.onResult(allGranted, grantedList, deniedList)
                }
            })
    }

    /**
     * 非 FragmentActivity 时通过 PermissionActivity 申请权限；
     * isInternal 为 true 时通过 "internal_permission_result" 事件回调结果。
     */
    fun requestPermissions(
        mActivity: Activity,
        requestModel: PermissionRequestModel,
        callback: RequestCallback,
        isInternal: Boolean = false
    ) {
        // A FragmentActivity passed as Activity is routed to the overload above, and isInternal is
        // dropped there.
        if (mActivity is FragmentActivity) {
            requestPermissions(mActivity, requestModel, callback)
            return
        }
        if (isInternal) {
            mCallback = callback
            OmniBus.register(this@PermissionManager)
        } else {
            // In the non-internal case, this callback is only called from filterApply's early
            // finish. Any later bus event finds no callback.
            mCallback = null
        }
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", "requestModel:$requestModel")
        }
        val applyMap = LinkedHashMap<String, PermissionModel>()
        val foreverMap = LinkedHashMap<String, PermissionModel>()
        if (filterApply(requestModel, mActivity, applyMap, foreverMap, callback)) return

        SharePreferenceUtils.setPermissionTimeLimit(mActivity, requestModel.timeLimit)
        val intent = Intent(mActivity, PermissionActivity::class.java)
        // The maps go through Gson as JSON strings because Intent extras cannot carry them
        // directly. The extra keys must match what PermissionActivity reads.
        val applyJson = Gson().toJson(applyMap)
        intent.putExtra("permission_bundle_apply", applyJson)
        val deniedForeverJson = Gson().toJson(foreverMap)
        intent.putExtra("permission_bundle_denied_forever", deniedForeverJson)
        intent.putExtra("permission_bundle_show_dialog", requestModel.showDialog)
        intent.putExtra("permission_bundle_internal", isInternal)

        mActivity.startSafeActivity(intent)
    }

    /**
     * Fills applyMap and foreverMap as a side effect. It returns true only after calling the
     * callback, when neither map got any entry. It returns false when the caller must start a
     * request.
     */
    private fun filterApply(
        requestModel: PermissionRequestModel,
        mActivity: Activity,
        applyMap: MutableMap<String, PermissionModel>,
        foreverMap: MutableMap<String, PermissionModel>,
        callback: RequestCallback
    ): Boolean {
        val grantedList = ArrayList<String>()
        val permissionList = ArrayList<String>()
        // The groups are flattened into one list. UnApply and DeniedOnce go to applyMap,
        // DeniedForever goes to foreverMap, and Granted goes to grantedList. Any other status is
        // only recorded in permissionList.
        requestModel.permissions.forEach {
            it.group.forEach { permission ->
                permissionList.add(permission)
                val status = PermissionHelper.getPermissionGrantedStatus(mActivity, permission)
                if (DEBUG_MODE) {
                    Log.d("OmniSDK=> $TAG", "permission:$permission, status:$status")
                }
                when (status) {
                    PermissionStatus.UnApply -> {
                        applyMap[permission] = it
                    }
                    PermissionStatus.Granted -> {
                        grantedList.add(permission)
                    }

                    PermissionStatus.DeniedOnce -> {
                        applyMap[permission] = it
                    }
                    PermissionStatus.DeniedForever -> {
                        foreverMap[permission] = it
                    }
                    else -> {
                        // nothing
                    }
                }
            }

        }
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", "grantedList: $grantedList")
        }
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", "applyList: $applyMap")
        }
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", "foreverList: $foreverMap")
        }

        // 所有权限都已通过，不需要显示 PermissionActivity
        if (applyMap.isEmpty() && foreverMap.isEmpty()) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "applyList-foreverList is empty, request finish.")
            }
            // A permission with some other status is counted in permissionList but not in
            // grantedList. For example, group [A, B] with A granted and B in another status gives
            // allGranted false and deniedList [B].
            val areAllGranted = permissionList.size == grantedList.size
            val deniedList = if (areAllGranted) {
                emptyList()
            } else {
                // minus with a set removes every occurrence of a granted permission, including
                // duplicates from repeated groups.
                permissionList.minus(grantedList.toSet())
            }
            callback.onResult(areAllGranted, grantedList, deniedList)
            return true
        }
        return false
    }

    /**
     * Called through OmniBus, but only receives events once the internal path has registered the
     * manager.
     */
    @OmniSubscribe(eventType = "internal_permission_result")
    fun onPermissionResult(permissionJson: String) {
        if (DEBUG_MODE) {
            Log.i("OmniSDK=> $TAG", "onPermissionResult, permissionJson $permissionJson")
        }
        // 解析失败时结果为 null，不回调
        val model: PermissionResultModel? = try {
            Gson().fromJson<PermissionResultModel>(permissionJson, PermissionResultTypeToken().type)
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
            null
        }
        // The callback is taken and cleared before use, so it fires at most once. A parse failure
        // also clears it, and then the caller gets no result.
        val callback = mCallback
        mCallback = null
        model?.let {
            callback?.onResult(it.allGranted, it.grantedList, it.deniedList)
        }
    }

    /**
     * The SerializedName keys must match the JSON carried by the internal permission result event.
     */
    data class PermissionResultModel(
        @SerializedName("allGranted")
        val allGranted: Boolean,
        @SerializedName("deniedList")
        val deniedList: List<String>,
        @SerializedName("grantedList")
        val grantedList: List<String>
    )
}

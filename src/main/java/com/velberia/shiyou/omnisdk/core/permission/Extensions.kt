/*
 * Persists per-permission denial records and a time limit in shared preferences, so the permission
 * code can tell recent refusals from old ones. Every write reads the JSON stored under one key and
 * turns it into a map. It then updates the entries for the given permissions and writes the whole
 * map back. The denied variants add 1 to a permission's count, the limited variants keep it, and
 * both stamp the current time. getPermissionStatus returns the (count, time) pair, and
 * getPermissionTimeLimit returns the window in milliseconds that callers compare against that
 * time.
 */
package com.velberia.shiyou.omnisdk.core.permission

import android.content.Context
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.basic.toMap
import com.velberia.shiyou.omnisdk.core.entity.SupportPlatform
import com.velberia.shiyou.omnisdk.core.manager.InitManager

private const val PERMISSIONS_STATUS = "omni_permissions_status"

private const val PERMISSION_TIME_LIMIT = "omni_permission_time_limit"

/**
 * 配置权限限制时间，单位为小时，负数表示根据发行版自动默认配置。
 */
fun SharePreferenceUtils.setPermissionTimeLimit(context: Context, time: Int) {
    // A negative value picks the default for the running platform: 48 hours for XG and OMNI_CN, 0
    // for SG and OMNI_EN.
    val t = if (time < 0) {
        when (InitManager.instance.supportPlatform) {
            SupportPlatform.XG -> 48
            SupportPlatform.SG -> 0
            SupportPlatform.OMNI_CN -> 48
            SupportPlatform.OMNI_EN -> 0
        }
    } else {
        time
    }
    putInt(PERMISSION_TIME_LIMIT, t, context)
}

fun SharePreferenceUtils.getPermissionTimeLimit(context: Context): Long {
    // Stored hours become milliseconds, e.g. 48 gives 48 * 3,600,000 = 172,800,000. An unset key
    // gives 0, so only an update made in the same millisecond counts as within the limit.
    return getInt(PERMISSION_TIME_LIMIT, 0, context) * 60 * 60 * 1000L
}

/**
 * 存放的是 Map<String, Pair<Int, Long>>，即拒绝次数与最后更新时间。
 */
private fun setPermissionsStatus(context: Context, permissions: List<String>, status: Int = 0) {
    val saveStatus = SharePreferenceUtils.getString(PERMISSIONS_STATUS, "", context)
    val map = saveStatus.toMap()
    // Nothing parsable is stored yet, so a new map is built where each permission gets a count
    // equal to status and the current time.
    if (map == null) {
        val statusMap = mutableMapOf<String, Pair<Int, Long>>()
        permissions.forEach {
            statusMap[it] = Pair(0 + status, System.currentTimeMillis())
        }
        SharePreferenceUtils.putString(PERMISSIONS_STATUS, statusMap.toJson(), context)
        return
    } else {
        // Values are typed Any because entries read back are maps while new ones are Pairs.
        // Copying the whole map keeps the records of permissions not in this call.
        val statusMap = mutableMapOf<String, Any>()
        statusMap.putAll(map)
        permissions.forEach { permission ->
            val value = map[permission]
            val new = if (value != null) {
                // 已保存的 Pair 反序列化后为 Map，第一个值为次数
                val (count) = (value as Map<Any, Any>).values.toList()
                // For example, a stored count of 1 with status 1 becomes 2, while status 0 keeps 1
                // and only refreshes the time.
                Pair((count as Int) + status, System.currentTimeMillis())
            } else {
                Pair(0 + status, System.currentTimeMillis())
            }
            statusMap[permission] = new
        }
        LogUtils.d(::setPermissionsStatus.name, "map:$statusMap")
        SharePreferenceUtils.putString(PERMISSIONS_STATUS, statusMap.toJson(), context)
    }
}

/**
 * 设置权限拒绝信息，拒绝次数加 1。
 */
fun SharePreferenceUtils.setPermissionsStatusDenied(context: Context, permission: String) {
    setPermissionsStatus(context, listOf(permission), 1)
}

/**
 * 设置权限暂时限制信息，拒绝次数不变，仅更新时间。
 */
fun SharePreferenceUtils.setPermissionsStatusLimited(context: Context, permission: String) {
    setPermissionsStatus(context, listOf(permission), 0)
}

/**
 * 设置权限拒绝信息，拒绝次数加 1。
 */
fun SharePreferenceUtils.setPermissionsStatusDenied(
    context: Context,
    permissions: List<String>
) {
    setPermissionsStatus(context, permissions, 1)
}

/**
 * 设置权限暂时限制信息，拒绝次数不变，仅更新时间。
 */
fun SharePreferenceUtils.setPermissionsStatusLimited(
    context: Context,
    permissions: List<String>
) {
    setPermissionsStatus(context, permissions, 0)
}

/**
 * 清除权限状态
 */
fun SharePreferenceUtils.clearPermissionGrantedStatus(context: Context, permission: String) {
    // If nothing is stored, nothing is written. Otherwise the entry is removed and the map saved,
    // so getPermissionStatus then yields (0, 0L) for that permission.
    val statusMap = getString(PERMISSIONS_STATUS, "", context).toMap() as MutableMap<String, Any>?
    statusMap?.let {
        statusMap.remove(permission)
        putString(PERMISSIONS_STATUS, statusMap.toJson(), context)
    }
}

fun SharePreferenceUtils.clearPermissionGrantedStatus(context: Context, permissions: List<String>) {
    val statusMap = getString(PERMISSIONS_STATUS, "", context).toMap() as MutableMap<String, Any>?
    statusMap?.let {
        permissions.forEach { permission ->
            statusMap.remove(permission)
        }
        putString(PERMISSIONS_STATUS, statusMap.toJson(), context)
    }
}

// 检查权限状态
fun SharePreferenceUtils.getPermissionStatus(context: Context, permission: String): Pair<Int, Long> {
    val statusMap = getString(PERMISSIONS_STATUS, "", context).toMap()
    val map = statusMap?.get(permission)
    LogUtils.d("getPermissionStatus", "map:$map")
    LogUtils.d("getPermissionStatus", "permission:$permission")
    // An absent entry yields (0, 0L), which getPermissionGrantedStatus reads as never requested
    // when no rationale is shown.
    val pair = if (map != null) {
        val (status, time) = (map as Map<*, *>).values.toList()
        (status as Int).let { st ->
            Pair(st, time as Long)
        }
    } else {
        Pair(0, 0L)
    }
    LogUtils.d("getPermissionStatus", "pair:$pair")
    return pair
}

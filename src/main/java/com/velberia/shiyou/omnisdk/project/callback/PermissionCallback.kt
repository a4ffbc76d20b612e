/*
 * Declares one callback, onResult, which receives a permission name as a string.
 */
package com.velberia.shiyou.omnisdk.project.callback

interface PermissionCallback {

    fun onResult(permission: String)
}

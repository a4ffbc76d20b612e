/*
 * Deprecated callback that reports a permission request by its request code and list of permission
 * names; the deprecation message names the replacement.
 */
package com.velberia.shiyou.omnisdk.api.callback

@Deprecated(message = "请使用requestPermissions")
interface PermissionCallback {
    /**
     * 授权成功的权限，本次请求的权限已全部授权，直接调用此回调，不再调用 [onPermissionsDenied]
     */
    fun onPermissionsGranted(requestCode: Int, perms: List<String>)

    /**
     * 本次请求的权限存在部分授权失败，调用此回调，不再调用 [onPermissionsGranted]
     */
    fun onPermissionsDenied(requestCode: Int, perms: List<String>)
}

package com.velberia.shiyou.omnisdk.core.permission.callback

/**
 * allGranted is true exactly when deniedList is empty, as BaseTask reports it.
 */
interface RequestCallback {
    /**
     * 权限申请结果回调
     *
     * @param allGranted 是否所有权限通过
     * @param grantedList
     * @param deniedList
     */
    fun onResult(allGranted: Boolean, grantedList: List<String>,  deniedList: List<String>)
}

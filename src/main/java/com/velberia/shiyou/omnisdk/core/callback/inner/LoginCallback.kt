/*
 * Receives the outcome of a login: a user info map, an Int-String failure, or a cancel.
 */
package com.velberia.shiyou.omnisdk.core.callback.inner

interface LoginCallback {
    fun onSuccess(userInfo: Map<String, Any>)
    fun onFailure(error: Pair<Int, String>)
    fun onCancel()
}

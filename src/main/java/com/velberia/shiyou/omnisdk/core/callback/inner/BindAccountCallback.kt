/*
 * Receives the outcome of binding an account: two info maps, an Int-String failure, or a cancel.
 */
package com.velberia.shiyou.omnisdk.core.callback.inner

interface BindAccountCallback {
    fun onSuccess(userInfo: MutableMap<String, Any>, extInfo: MutableMap<String, Any>)
    fun onFailure(error: Pair<Int, String>)
    fun onCancel()
}

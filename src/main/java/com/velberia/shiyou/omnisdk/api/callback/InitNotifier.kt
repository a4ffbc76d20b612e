/*
 * Reports the initialization result as success, or as failure with a string error code.
 */
package com.velberia.shiyou.omnisdk.api.callback

interface InitNotifier {
    fun onSuccess()
    fun onFailure(errorCode: String)
}

/*
 * Callback for an account operation: success data, cancellation, or error pairs.
 */
package com.velberia.shiyou.omnisdk.plugin.account

interface AccountApiCallback<in T> {
    fun onSuccess(data: T)
    fun onCancel()
    fun onError(error: Pair<Int, String>, extra: Pair<Int, String>?)
}

/*
 * Three outcome callbacks: a cancel, an error as a code and message pair, or a typed success
 * value.
 */
package com.velberia.shiyou.omnisdk.plugin.facebook

internal interface FacebookApiCallback<T> {
    fun onCancel()
    fun onError(error: Pair<Int, String>)
    fun onSuccess(value: T)
}

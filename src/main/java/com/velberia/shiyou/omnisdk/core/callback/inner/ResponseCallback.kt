/*
 * Reports a success with no value, or a failure as an Int-String pair.
 */
package com.velberia.shiyou.omnisdk.core.callback.inner

interface ResponseCallback {
    fun onSuccess()

    fun onFailure(error: Pair<Int, String>)

}

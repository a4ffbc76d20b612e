/*
 * Reports a success with a String value, or a failure as an Int-String pair.
 */
package com.velberia.shiyou.omnisdk.core.callback.inner

interface ResultCallback {

    fun onSuccess(value: String)

    fun onFailure(error: Pair<Int, String>)

}

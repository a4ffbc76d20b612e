/*
 * Reports ad loads by type, with the source on success and a code-message pair on failure.
 */
package com.velberia.shiyou.omnisdk.api.callback

interface AdLoadCallback {

    fun onLoadSucceed(type: String, adSource: String)

    fun onLoadFailed(type: String, errorMsg: Pair<Int, String>)

}

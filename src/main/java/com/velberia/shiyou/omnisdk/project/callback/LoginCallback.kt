package com.velberia.shiyou.omnisdk.project.callback

/**
 * Callback for authorization/login result.
 *
 */
interface LoginCallback {

    /**
     * The login was successful.
     */
    fun onSuccess()

    /**
     * The login failed.
     */
    fun onFailure(error: Pair<Int, String>)

    /**
     * The login was cancelled
     */
    fun onCancel()
}

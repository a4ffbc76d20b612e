package com.velberia.shiyou.omnisdk.project.callback

/**
 * Callback for initializing result.
 *
 */
interface InitNotifier {

    /**
     * The SDK initialization is successful.
     *
     */
    fun onSuccess()

    /**
     * The SDK initialization failed.
     *
     */
    fun onFailure(message: String)
}

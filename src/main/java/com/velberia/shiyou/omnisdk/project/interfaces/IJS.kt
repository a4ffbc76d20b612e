/*
 * Declares the module-internal bridge between a web page and native code: parameter and
 * device-info getters, page navigation, orientation, network type, sharing, copying text and
 * generic native calls.
 */
package com.velberia.shiyou.omnisdk.project.interfaces

internal interface IJS {
    fun getCpParams(): String
    fun getChannelParams(): String
    fun getDeviceInfo(): String
    fun callNativeMethod(model: String, method: String, params: String, callback: String): String
    fun startActivity(activityConfig: String)
    fun setOrientation(orientation: Int)
    fun goForward()
    fun goBack()
    fun refresh()
    fun closeWeb()
    fun getConnectedNetworkType(): Int
    fun share(sharedParams: String): Boolean
    fun toCopy(text: String): Boolean
}

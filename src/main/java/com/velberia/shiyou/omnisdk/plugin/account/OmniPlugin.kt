/*
 * Connects the general plugin interface to AccountApi. Login, logout and switch each pass a
 * callback that posts the outcome to OmniBus, tagged with that action's type. Bind, delete and
 * restore call AccountApi without a callback. The lifecycle hooks run the superclass first and
 * then forward to AccountApi. Only the LOGIN function and the "openAccountCenter" method report as
 * supported.
 */
package com.velberia.shiyou.omnisdk.plugin.account

import android.app.Activity
import android.os.Bundle
import android.util.Log

import androidx.annotation.Keep

import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountProjectCancel
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountProjectFailure
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountProjectSuccess
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult.Type
import com.velberia.shiyou.omnisdk.core.config.PluginFunctionName
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.plugin.GeneralPlugin

class OmniPlugin : GeneralPlugin() {

    @Keep
    fun openAccountCenter(activity: Activity) {
        if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "openAccountCenter called")
        AccountApi.instance.openAccountCenter(activity)
    }

    override fun isSupported(functionName: String): Boolean {
        // This compares the argument with the enum constant's name, so only "LOGIN" returns true,
        // even though logout, switch and the others are overridden.
        return functionName == PluginFunctionName.LOGIN.name
    }

    override fun isMethodSupported(methodName: String): Boolean {
        return "openAccountCenter" == methodName
    }

    override fun login(activity: Activity, loginParam: Map<String, String>) {
        AccountApi.instance.login(activity, loginParam, createCallback(Type.LOGIN))
    }

    override fun logout(activity: Activity) {
        AccountApi.instance.logout(activity, createCallback(Type.LOGOUT))
    }

    override fun switchAccount(activity: Activity, switchParam: Map<String, String>) {
        AccountApi.instance.switchAccount(activity, switchParam,
                createCallback(Type.SWITCH))
    }

    override fun bindAccount(activity: Activity, bindParam: Map<String, String>) {
        // bindParam is not forwarded, and no callback is passed, so nothing is posted to OmniBus
        // from here.
        AccountApi.instance.bindAccountMainActivity(activity)
    }

    override fun deleteAccount(activity: Activity, needPopUp: Boolean) {
        // deleteAccount passes true and restoreAccount passes false to the same call, and neither
        // forwards activity or needPopUp.
        AccountApi.instance.deleteOrRestore(true)
    }

    override fun restoreAccount(activity: Activity, needPopUp: Boolean) {
        AccountApi.instance.deleteOrRestore(false)
    }

    override fun onCreate(activity: Activity, bundle: Bundle?) {
        super.onCreate(activity, bundle)
        AccountApi.instance.onCreate(activity)
    }

    override fun onDestroy(activity: Activity) {
        super.onDestroy(activity)
        AccountApi.instance.onDestroy()
    }

    /**
     * Each callback captures its action type, so its cancel, success and error posts all carry the
     * operation that started it.
     */
    private inline fun <reified T> createCallback(type: Type): AccountApiCallback<T> {
        return object : AccountApiCallback<T> {
            override fun onCancel() {
                if (DEBUG_MODE) Log.e("OmniSDK=> $tag", "AccountApiCallback.onCancel() called")
                OmniBus.postAccountProjectCancel(type)
            }

            override fun onSuccess(result: T) {
                if (DEBUG_MODE) Log.d("OmniSDK=> $tag",
                        "AccountApiCallback.onSuccess(result: T) called")
                // A User result is posted along with the user. Any other result, including null,
                // is posted with the type alone.
                when (result) {
                    is User -> OmniBus.postAccountProjectSuccess(type, result)
                    else -> OmniBus.postAccountProjectSuccess(type)
                }
            }

            override fun onError(sdkError: Pair<Int, String>, t: Pair<Int, String>?) {
                if (DEBUG_MODE) {
                    Log.e("OmniSDK=> $tag", "AccountApiCallback.onError() called, [ $sdkError ," +
                            " $t ]")
                }
                // Both the SDK error pair and the optional second pair are passed on unchanged.
                OmniBus.postAccountProjectFailure(type, sdkError, t)
            }

        }
    }

    private val tag = "OmniAccountPlugin# "
}

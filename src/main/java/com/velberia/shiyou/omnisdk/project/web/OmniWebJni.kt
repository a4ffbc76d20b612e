package com.velberia.shiyou.omnisdk.project.web

import android.util.Log
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE

/**
 * Calls a web page's native method in the library that JSImpl.JNI_SO_NAME names. The library is
 * loaded on first use; while it is missing every call fails with UnsatisfiedLinkError, which
 * JSImpl.callNativeMethod reports as an empty answer.
 */
object OmniWebJni {

    private const val tag = "OmniWebJni# "

    private var loadedName: String? = null

    @JvmStatic
    fun call(method: String, signature: String, param: String): String {
        val name = JSImpl.JNI_SO_NAME
        if (loadedName != name) {
            if (DEBUG_MODE) Log.d("OmniSDK=> $tag", "loading library $name")
            System.loadLibrary(name)
            loadedName = name
        }
        return nativeCall(method, signature, param)
    }

    @JvmStatic
    private external fun nativeCall(method: String, signature: String, param: String): String
}

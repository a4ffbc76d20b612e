/*
 * Name-keyed dispatch: isMethodSupported answers per name, and invokeMethod takes untyped,
 * nullable varargs.
 */
package com.velberia.shiyou.omnisdk.api.interfaces

import androidx.annotation.NonNull

interface IMethod {
    fun isMethodSupported(@NonNull methodName: String): Boolean

    fun invokeMethod(@NonNull methodName: String, vararg param: Any?)

}

/*
 * Calls a function by class name and function name through Kotlin reflection. Each call builds a
 * new instance with createInstance, so the class needs a constructor that can be called without
 * arguments.
 */
package com.velberia.shiyou.omnisdk.basic

import kotlin.reflect.full.callSuspend
import kotlin.reflect.full.createInstance
import kotlin.reflect.full.memberFunctions

object KotlinReflect {

    @Throws(ClassNotFoundException::class, IllegalArgumentException::class, Exception::class)
    suspend fun callSuspend(className: String, funName: String, params: Array<Any?>): Any? {
        val kClass = Class.forName(className).kotlin
        LogUtils.i({ "KotlinReflect" }) { "kClass: $kClass" }

        val functions = kClass.memberFunctions.filter {
            it.name == funName
        }
        LogUtils.i({ "KotlinReflect" }) { "functions: $functions" }

        if (functions.isNotEmpty()) {
            LogUtils.i({ "KotlinReflect" }) { "functions[0]: ${functions[0].name}, kClass: ${kClass.simpleName}" }
            // When overloads share the name, only the first one in memberFunctions is tried;
            // callSuspend also runs non-suspend functions.
            return if (params.isNullOrEmpty()) functions[0].callSuspend(kClass.createInstance())
            else functions[0].callSuspend(kClass.createInstance(), *params)
        }
        return null
    }
}

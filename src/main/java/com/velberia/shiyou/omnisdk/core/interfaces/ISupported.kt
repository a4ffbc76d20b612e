/*
 * Lets callers ask whether a given keyword or method name is supported.
 */
package com.velberia.shiyou.omnisdk.core.interfaces

interface ISupported {

    fun isSupported(keyword: String): Boolean

    fun isMethodSupported(method: String): Boolean
}

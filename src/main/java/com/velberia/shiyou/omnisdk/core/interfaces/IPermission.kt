/*
 * Reports, as an array of names, the permissions an implementation needs.
 */
package com.velberia.shiyou.omnisdk.core.interfaces

interface IPermission {

    fun permissions(): Array<String>
}

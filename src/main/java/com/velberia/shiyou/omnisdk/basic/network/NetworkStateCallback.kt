/*
 * Connectivity listener whose two methods default to no-ops, so implementers override either one.
 */
package com.velberia.shiyou.omnisdk.basic.network

internal interface NetworkStateCallback {
    fun onNetworkAvailable() {}
    fun onNetworkLost() {}
}

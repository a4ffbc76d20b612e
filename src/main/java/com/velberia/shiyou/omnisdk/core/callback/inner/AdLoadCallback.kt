/*
 * A callback for the outcome of loading an ad. A failure carries an Int-String pair.
 */
package com.velberia.shiyou.omnisdk.core.callback.inner

@Deprecated("This class is deprecated. Use AdLoadListener instead.", ReplaceWith("AdLoadListener"))
interface AdLoadCallback {
    fun onLoadFailed(adId: String, error: Pair<Int, String>)
    fun onLoadSucceed(adId: String, scene: String)
}

/*
 * Fetches the Google advertising id on the IO dispatcher. When the id is non-empty and
 * isDeviceIdIllegal does not flag it, the id is saved as the device id in shared preferences.
 * fetchId's Boolean reports whether an id was stored, and any exception, including Play services
 * errors, yields false instead of propagating.
 */
package com.velberia.shiyou.omnisdk.plugin.account.utils

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.isDeviceIdIllegal
import com.velberia.shiyou.omnisdk.basic.resumeIfActive
import com.velberia.shiyou.omnisdk.basic.setDeviceId
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.IOException

internal class GoogleAIdUtil {
    private val tag = "GoogleAIdUtil# "

    @Throws(
        GooglePlayServicesNotAvailableException::class,
        GooglePlayServicesRepairableException::class,
        IOException::class
    )
    /**
     * The blocking getAdvertisingIdInfo call runs synchronously inside the suspend block, so it
     * has to be invoked off the main thread, as fetchId does. Its exceptions propagate to the
     * caller.
     */
    private suspend fun getAdId(context: Context): String? =
        suspendCancellableCoroutine { continuation ->
            continuation.resumeIfActive(
                AdvertisingIdClient.getAdvertisingIdInfo(context).id
            )
        }

    @Keep
    @JvmName("fetchId")
    suspend fun fetchId(context: Context): Boolean =
        withContext(Dispatchers.IO) {
            try {
                val id = getAdId(context)
                if (DEBUG_MODE) Log.i("OmniSDK=> $tag", "id $id")
                // Null or empty gives false, an id flagged by isDeviceIdIllegal gives false, and
                // any other id is stored and gives true.
                if (id.isNullOrEmpty()) false
                else if (isDeviceIdIllegal(id)) {
                    if (DEBUG_MODE) Log.i("OmniSDK=> $tag", "AdId illegal")
                    false
                } else {
                    if (DEBUG_MODE) Log.i("OmniSDK=> $tag", "id $id")
                    SharePreferenceUtils.setDeviceId(id)
                    true
                }
            } catch (e: Exception) {
                if (DEBUG_MODE) e.printStackTrace()
                false
            }
        }
}

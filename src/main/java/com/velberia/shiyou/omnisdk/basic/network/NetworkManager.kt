/*
 * Process-wide singleton that passes Android connectivity changes on to NetworkStateCallback
 * listeners. The platform callback is registered when the first listener is added and unregistered
 * when the last one is removed, with networkCallbackRegistered tracking the state. On API 24 and
 * newer it follows the default network and checks the INTERNET capability on each change. Below
 * that, it forwards every onAvailable and onLost directly. Listeners sit in a
 * CopyOnWriteArrayList, so the loops that notify them work on a snapshot while listeners are added
 * or removed.
 */
package com.velberia.shiyou.omnisdk.basic.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.util.Log
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import java.util.concurrent.CopyOnWriteArrayList

internal class NetworkManager private constructor(context: Context) {

    companion object {
        private const val TAG = "NetworkManager# "

        @Volatile
        private var instance: NetworkManager? = null
        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists. Only
         * the first caller's Context is used to obtain the ConnectivityManager, and later Contexts
         * are ignored.
         */
        fun getInstance(context: Context): NetworkManager = instance ?: synchronized(this) {
            instance ?: NetworkManager(context).also { instance = it }
        }
    }

    /**
     * Set before the platform call is attempted, so it stays true even when that call throws.
     */
    private var networkCallbackRegistered = false
    private val cm: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val callbacks = CopyOnWriteArrayList<NetworkStateCallback>()

    // Callback registered below N, kept so that the same instance can be unregistered
    private var lollipopCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Used on API 24 and newer. Every event goes through notifyNetworkState, so availability is
     * decided by the INTERNET capability rather than by which event fired.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            notifyNetworkState(network)
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            notifyNetworkState(network)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            notifyNetworkState(network)
        }
    }

    /**
     * Pre-N path that forwards onAvailable and onLost straight to listeners with no capability
     * check. A new object is created on each call.
     */
    private fun getLollipopCallback() = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "lollipopCallback onAvailable")
            }
            for (callback in callbacks) {
                callback.onNetworkAvailable()
            }
        }

        override fun onLost(network: Network) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "lollipopCallback onLost")
            }
            for (callback in callbacks) {
                callback.onNetworkLost()
            }
        }
    }

    private fun notifyNetworkState(network: Network) {
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", "notifyNetworkState network: $network")
        }
        val networkCapabilities = cm.getNetworkCapabilities(network)
        // Null capabilities, as for a network that is already gone, or a missing INTERNET
        // capability are reported as lost. Otherwise listeners hear available, so repeated
        // onCapabilitiesChanged events produce repeated available calls.
        if (networkCapabilities == null || !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            for (callback in callbacks) {
                callback.onNetworkLost()
            }
        } else {
            for (callback in callbacks) {
                callback.onNetworkAvailable()
            }
        }
    }

    private fun registerNetworkCallback() {
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", "registerNetworkCallback")
        }
        // Registers only on the first move to having listeners; later additions while registered
        // change nothing here.
        if (!networkCallbackRegistered && callbacks.size > 0) {
            networkCallbackRegistered = true
            try {
                // API 24 and newer track only the default network, while older versions register
                // with a NetworkRequest built from defaults.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cm.registerDefaultNetworkCallback(networkCallback)
                    if (DEBUG_MODE) {
                        Log.d("OmniSDK=> $TAG", "registerNetworkCallback >=N")
                    }
                } else {
                    val callback = getLollipopCallback()
                    lollipopCallback = callback
                    cm.registerNetworkCallback(
                        NetworkRequest.Builder().build(),
                        callback
                    )
                    if (DEBUG_MODE) {
                        Log.d("OmniSDK=> $TAG", "registerNetworkCallback <N")
                    }
                }
            } catch (e: Exception) {
                if (DEBUG_MODE) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun unregisterNetworkCallback() {
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", "unregisterNetworkCallback")
        }
        // Unregisters only once the last listener is gone and a registration was made.
        if (networkCallbackRegistered && callbacks.size == 0) {
            networkCallbackRegistered = false
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cm.unregisterNetworkCallback(networkCallback)
                    if (DEBUG_MODE) {
                        Log.d("OmniSDK=> $TAG", "unregisterNetworkCallback >=N")
                    }
                } else {
                    lollipopCallback?.let { cm.unregisterNetworkCallback(it) }
                    lollipopCallback = null
                    if (DEBUG_MODE) {
                        Log.d("OmniSDK=> $TAG", "unregisterNetworkCallback <N")
                    }
                }
            } catch (e: Exception) {
                if (DEBUG_MODE) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Adding a listener that is already present is a no-op and does not touch registration.
     */
    fun addCallback(cb: NetworkStateCallback) {
        if (!callbacks.contains(cb)) {
            callbacks.add(cb)
            registerNetworkCallback()
        }
    }

    /**
     * Only a successful removal can lead to unregistering; removing an unknown listener does
     * nothing.
     */
    fun removeCallback(cb: NetworkStateCallback) {
        if (callbacks.remove(cb)) {
            unregisterNetworkCallback()
        }
    }

}

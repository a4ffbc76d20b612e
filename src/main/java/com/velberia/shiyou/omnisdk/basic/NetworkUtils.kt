/*
 * Reports whether the device has a usable network and of which kind, always through the platform
 * ConnectivityManager or TelephonyManager. For each query it fetches the system service, then
 * picks an API path with PlatformUtils.is23OrHigher: API 23 and above uses activeNetwork and
 * NetworkCapabilities, while older releases use the NetworkInfo calls. getConnectedNetworkType
 * chains the other checks, so their order decides the reported type. Every method returns false
 * (or a false pair) when the context check, the service lookup or a lookup result fails, and
 * swallows exceptions, printing them only in DEBUG_MODE.
 */
package com.velberia.shiyou.omnisdk.basic

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import android.util.Log
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE

/**
 * 网络工具类
 */
object NetworkUtils {
    /**
     * Joined after "OmniSDK=> " to form the log tag, so debug lines read "OmniSDK=> NetworkUtils#
     * ...".
     */
    private const val TAG = "NetworkUtils# "

    /**
     * 获取网络连接类型
     * 0 无网络
     * 1 wifi
     * 2 phone data
     * 3 other
     */
    fun getConnectedNetworkType(context: Context): Int {
        // Only a connected device goes on to the type checks, so 0 always means isConnected
        // returned false.
        if (!isConnected(context))
            return 0;

        // Wifi is tested before phone data, so a device with both wifi and mobile data up reports
        // 1, not 2; 3 means connected but neither check matched.
        return when {
            isWifiConnected(context) -> 1;
            isPhoneDataConnected(context) -> 2;
            else -> 3;
        }
    }

    /**
     * 网络是否连接可用 ：可以连接 wifi，手机网络
     */
    fun isConnected(context: Context): Boolean {
        // Returns false before any system service lookup whenever checkNotNull does not report
        // true.
        if (!checkNotNull(context)) return false;
        try {
            val systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE) ?: return false;
            val connectivityManager: ConnectivityManager = (systemService as ConnectivityManager);
            if (PlatformUtils.is23OrHigher()) {
                val activeNetwork: Network = connectivityManager.activeNetwork ?: return false;
                // On API 23+ the device counts as connected whenever an active network exists and
                // also appears in allNetworks; its capabilities are not inspected.
                return connectivityManager.allNetworks.contains(activeNetwork);
            }

            // Pre-23 fallback: no active NetworkInfo means not connected; otherwise its own
            // isConnected flag is the answer.
            val ani = connectivityManager.activeNetworkInfo ?: return false;
            return ani.isConnected;
        } catch (e: Exception) {
            if (DEBUG_MODE)
                e.printStackTrace();
        }
        // Reached only after a caught exception, so any failure in the lookups reads as "not
        // connected".
        return false;
    }

    /**
     * 网络是否连接可用 ; 返回连接结果和原因
     */
    fun isConnectedNet(context: Context):Pair<Boolean,String> {
        // Same decision as isConnected, but with a reason: the message stays empty when connected
        // and names the failed step otherwise.
        if (!checkNotNull(context)) return Pair(false ,"check net context is null") ;
        var isConnected :Boolean = false
        var message:String = ""
        try {
            val systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE)
            if (systemService != null) {
                    val connectivityManager = (systemService as ConnectivityManager)
                if (PlatformUtils.is23OrHigher()) {
                    val activeNetwork = connectivityManager.activeNetwork
                    // Both conditions are evaluated in one expression, so a null activeNetwork
                    // gives false without calling allNetworks.
                    isConnected = activeNetwork != null && connectivityManager.allNetworks.contains(activeNetwork)
                    if (!isConnected)
                        message = "check net activeNetwork connected status false"
                } else {
                    val ani = connectivityManager.activeNetworkInfo
                    isConnected = ani != null && ani.isConnected
                    if (!isConnected)
                        message = "check net activeNetworkInfo connected status false"
                }
            } else {
                message = "check net connectivity is null"
            }
        } catch (e: Throwable) {
            if (DEBUG_MODE)
                e.printStackTrace()
            // The reason is replaced only when the throwable has a message; otherwise any earlier
            // message, or the empty default, is returned.
            e.message?.let { message = it }
        }
        return Pair(isConnected,message)
    }

    /**
     * 手机网（是否连接上手机数据网络）
     */
    fun isPhoneDataConnected(context: Context): Boolean {
        if (!checkNotNull(context)) return false;
        try {
            val systemService = context.getSystemService(Context.TELEPHONY_SERVICE) ?: return false;
            val telephonyManager: TelephonyManager = systemService as TelephonyManager;
            val iDataState: Int = telephonyManager.dataState;
            if (DEBUG_MODE)
                Log.d("OmniSDK=> $TAG", "isPhoneDataConnected iDataState: $iDataState");
            // Every data state other than DATA_DISCONNECTED counts as connected, so
            // DATA_CONNECTING or DATA_SUSPENDED also give true.
            return TelephonyManager.DATA_DISCONNECTED != iDataState;
        } catch (e: Exception) {
            if (DEBUG_MODE)
                e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否有 wifi 连接
     */
    fun isWifiConnected(context: Context): Boolean {
        if (!checkNotNull(context)) return false;
        try {
            val systemService = context.getSystemService(Context.CONNECTIVITY_SERVICE) ?: return false;
            val connectivityManager: ConnectivityManager = systemService as ConnectivityManager;

            if (PlatformUtils.is23OrHigher()) {
                // Only the active network is examined on API 23+, so wifi that is up but not the
                // active network returns false here.
                val network: Network = connectivityManager.activeNetwork ?: return false;
                if (DEBUG_MODE)
                    Log.d("OmniSDK=> $TAG", "isWifiConnected activeNetwork: $network");
                val networkCapabilities: NetworkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false;
                // Any transport besides wifi, such as cellular or ethernet, gives false.
                return true == networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
            }

            // Pre-23 path asks for the TYPE_WIFI NetworkInfo directly rather than the active
            // network, so it reports connected wifi even when another network is active.
            val networkInfo: NetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) ?: return false;
            if (DEBUG_MODE)
                Log.d("OmniSDK=> $TAG", "isWifiConnected isConnected: ${networkInfo.isConnected}");
            return networkInfo.isConnected;
        } catch (e: Exception) {
            if (DEBUG_MODE)
                e.printStackTrace();
        }
        return false;
    }
}

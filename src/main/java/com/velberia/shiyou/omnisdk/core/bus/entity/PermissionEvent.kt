/*
 * Serializes a permission request outcome to JSON and posts it on one of two named events.
 * getPermissionResultJson builds the string. postPermissionResult picks the event name from
 * isInternal, looks up the first wrapper registered under that name in EventManager, and posts the
 * JSON with zero delay. When no wrapper is registered, the post is skipped and only a debug log
 * records it.
 */
package com.velberia.shiyou.omnisdk.core.bus.entity

import android.util.Log

import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.inline.EventManager

import org.json.JSONArray
import org.json.JSONObject

/**
 * For allGranted=false, grantedList ["A"] and deniedList ["B"], the result is
 * {"allGranted":false,"grantedList":["A"],"deniedList":["B"]}. Empty lists serialize as [].
 */
internal fun getPermissionResultJson(
    allGranted: Boolean,
    grantedList: List<String>,
    deniedList: List<String>,
): String = JSONObject().apply {
    put("allGranted", allGranted)
    put("grantedList", JSONArray(grantedList))
    put("deniedList", JSONArray(deniedList))
}.toString()

internal fun OmniBus.postPermissionResult(
    allGranted: Boolean,
    grantedList: MutableList<String>,
    deniedList: MutableList<String>,
    isInternal: Boolean
) {
    // The two branches differ only in the event name, so each result reaches subscribers of
    // exactly one of the two names.
    if (isInternal) {
        val data = getPermissionResultJson(allGranted, grantedList, deniedList)
        val eventWrapper = EventManager.get(PermissionEventType.internal)
        val logMessage = "event=$eventWrapper, data=$data (${String::class.java.name}), delay=0L"
        // Null means nothing has registered this name yet, so the result is dropped rather than
        // queued for later subscribers.
        if (eventWrapper == null) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> " + "FlowBusTag", "post fail, logMessage: $logMessage")
            }
        } else {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> " + "FlowBusTag", "post success, logMessage: $logMessage")
            }
            eventWrapper.post(data, 0L)
        }
    } else {
        val data = getPermissionResultJson(allGranted, grantedList, deniedList)
        val eventWrapper = EventManager.get(PermissionEventType.result)
        val logMessage = "event=$eventWrapper, data=$data (${String::class.java.name}), delay=0L"
        if (eventWrapper == null) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> " + "FlowBusTag", "post fail, logMessage: $logMessage")
            }
        } else {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> " + "FlowBusTag", "post success, logMessage: $logMessage")
            }
            eventWrapper.post(data, 0L)
        }
    }
}

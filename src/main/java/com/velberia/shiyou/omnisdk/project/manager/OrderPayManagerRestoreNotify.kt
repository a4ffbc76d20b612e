/*
 * Gives callers a suspend entry point that runs workerNotifyDelivered for an Activity, with log
 * lines tagged by the OrderPayManager prefix.
 */
package com.velberia.shiyou.omnisdk.project.manager

import android.app.Activity

import com.velberia.shiyou.omnisdk.project.workerNotifyDelivered

suspend fun restoreNotifyDelivered(activity: Activity) {
    workerNotifyDelivered(
        "OrderPayManager# ",
        activity)
}

/*
 * Payment result callback: success and failure both return the Order, failure's specialMsg may be
 * null, and cancel carries nothing.
 */
package com.velberia.shiyou.omnisdk.api.callback

import androidx.annotation.Nullable

import com.velberia.shiyou.omnisdk.api.entity.Order

interface PayNotifier {
    fun onSuccess(sdkMsg: Pair<Int, String>, order: Order)
    fun onFailure(sdkMsg: Pair<Int, String>, @Nullable specialMsg: Pair<Int, String>?, order: Order)
    fun onCancel()
}

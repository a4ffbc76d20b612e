/*
 * Declares payment. pay receives the Product and its Order from the caller, and payApi takes only
 * a Context.
 */
package com.velberia.shiyou.omnisdk.core.interfaces

import android.app.Activity
import android.content.Context
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.Product

interface IPay {

    fun pay(activity: Activity, product: Product, order: Order)

    fun payApi(context: Context)
}

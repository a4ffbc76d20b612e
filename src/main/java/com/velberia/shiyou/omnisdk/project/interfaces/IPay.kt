/*
 * Declares payment. pay takes a Product and returns nothing, so outcomes need another path, such
 * as the PayNotifier registered through setPayNotifier.
 */
package com.velberia.shiyou.omnisdk.project.interfaces

import android.app.Activity
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.project.callback.PayNotifier

interface IPay {
    /**
     * 支付
     */
    fun pay(activity: Activity,params: Product)

    /**
     * 注册
     */
    fun setPayNotifier(notifier: PayNotifier)

    fun restoreNotify(activity: Activity)
}

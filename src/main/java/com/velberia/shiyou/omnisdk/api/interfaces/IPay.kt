package com.velberia.shiyou.omnisdk.api.interfaces

import android.app.Activity

import androidx.annotation.NonNull

import com.velberia.shiyou.omnisdk.api.callback.PayNotifier
import com.velberia.shiyou.omnisdk.api.entity.Product

//============================= Pay [支付] ==================================
interface IPay {
    /**
     * 支付
     * @param activity  调用方窗口
     * @param product   商品
     */
    fun pay(activity: Activity, @NonNull product: Product)

    /**
     * 通知处理掉单订单
     * @param activity  调用方窗口
     */
    fun restoreNotify(activity: Activity)

    /**
     * 设置支付事件通知接口
     */
    fun setPayNotifier(callback: PayNotifier)
}

/*
 * Both overloads query SKU details for a list of ids and report through a ResultCallback.
 */
package com.velberia.shiyou.omnisdk.api.interfaces

import androidx.annotation.NonNull

import com.velberia.shiyou.omnisdk.api.callback.ResultCallback
import com.velberia.shiyou.omnisdk.core.entity.SkuType

interface IChannelInvokeMethod {
    @Deprecated(
        "1.2.0 废弃, 使用skuType替换",
        replaceWith = ReplaceWith("querySkuDetailsList(skusList, SkuType.INAPP, callback)")
    )
    /**
     * Kept for existing callers that pass an Int type. The suggested replacement passes
     * SkuType.INAPP to the enum overload below.
     */
    fun querySkuDetailsList(
        @NonNull skusList: List<String>,
        @NonNull skuType: Int,
        @NonNull callback: ResultCallback
    )

    fun querySkuDetailsList(
        @NonNull skusList: List<String>,
        @NonNull skuType: SkuType,
        @NonNull callback: ResultCallback
    )
}

package com.velberia.shiyou.omnisdk.project.callback

import androidx.annotation.Nullable
import com.velberia.shiyou.omnisdk.core.entity.Order

/**
 * Callback for payment result.
 *
 */
interface PayNotifier {

    /**
     * The payment was successful.
     *
     * @param primary
     *      Result code and message.
     *
     * @param order
     *      `Order` entity.
     */
    fun onSuccess(primary: Pair<Int, String>, order: Order?)

    /**
     * The payment has been cancelled.
     */
    fun onCancel()

    /**
     * The payment processing failed.
     *
     * @param primary
     *      Error reason descriptor.
     *
     * @param order
     *      `Order` entity.
     */
    fun onFailure(primary: Pair<Int, String>, @Nullable secondary: Pair<Int, String>? = null, order: Order? = null)
}

/*
 * Ties a MutableSharedFlow to an event name and a parameter type string, and passes collect and
 * emit straight to that flow.
 */
package com.velberia.shiyou.omnisdk.core.bus.inline

import kotlinx.coroutines.flow.MutableSharedFlow

data class FlowWrapper<T>(val event: String, val paramType: String, val flow: MutableSharedFlow<T>) {
    /**
     * Returns Nothing because collecting a shared flow never completes normally; it ends only
     * through cancellation or an exception.
     */
    suspend inline fun collect(noinline action: suspend (T) -> Unit): Nothing {
        flow.collect(action)
    }

    suspend fun emit(value: T) {
        flow.emit(value)
    }
}

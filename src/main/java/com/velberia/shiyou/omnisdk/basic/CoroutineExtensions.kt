package com.velberia.shiyou.omnisdk.basic

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A cancelled or already resumed continuation ignores the value instead of throwing.
 */
fun <T> CancellableContinuation<T>.resumeIfActive(value: T) {
    if (isActive) resume(value)
}

/**
 * Runs [block] in this scope after [delayMillis] ms; cancelling the returned Job drops it.
 */
fun CoroutineScope.postDelayed(delayMillis: Long, block: suspend CoroutineScope.() -> Unit): Job =
    launch {
        delay(delayMillis)
        block()
    }

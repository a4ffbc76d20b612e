/*
 * Resolves a possibly-null billing client into at most one emission for the collector. A ready
 * client passes straight through. Otherwise the manager is asked to connect, and the same client
 * value is then emitted, whether ready or not, and possibly null. Exceptions thrown while
 * producing that value are retried up to three times, each after a wait of retryDelay ms, and are
 * then dropped. The whole wait is bounded by timeout, and a timeout or an error left after the
 * retries ends the run with no emission.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.withTimeout

// BillingManager.kt：waitUntilReady
internal class WaitUntilReadyFlatMapAction(private val manager: BillingManager, private val retryDelay: Long, private val timeout: Long) {
    suspend fun run(collector: FlowCollector<BillingClient?>, value: BillingClient?) {
        collector.emitAll(
            flow {
                // A ready client needs no connection attempt; returning here keeps each run of
                // this block to a single emission.
                if (value != null && value.isReady) {
                    emit(value)
                    return@flow
                }
                manager.connectToPlayBillingService()
                // The same client reference is emitted after the connection request, so the
                // collector may still receive a client that is not ready, or null.
                emit(value)
            }
                .retryWhen { _, attempt ->
                    delay(retryDelay)
                    // attempt counts from 0: exceptions at attempts 0, 1 and 2 are retried and the
                    // fourth goes to the catch below; delay runs first, so that final failure also
                    // waits retryDelay.
                    attempt < 3
                }
                .catch {  }
                .let { readyFlow ->
                    flow {
                        // If the value does not arrive and get emitted within timeout ms,
                        // withTimeout throws and the outer catch swallows the exception, so the
                        // collector receives nothing.
                        withTimeout(timeout) {
                            readyFlow.collect { c ->
                                emit(c)
                                // This only leaves the lambda for the current value; because each
                                // run of readyFlow emits at most once, collection still ends after
                                // one value.
                                return@collect
                            }
                        }
                    }.catch {  }
                }
        )
    }
}

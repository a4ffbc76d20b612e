/*
 * Passes the collector every result from startConnectionFlow for the given client, retrying that
 * flow when it throws and dropping any error that is still left after the retries.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.retryWhen

// BillingManager.kt：startConnection 重试与异常捕获
internal class StartConnectionFlatMapAction() {
    suspend fun run(collector: FlowCollector<BillingResult?>, billingClient: BillingClient) {
        collector.emitAll(
            startConnectionFlow(billingClient)
                .retryWhen { _, attempt ->
                    delay(3000L)
                    // attempt counts from 0, so failures at attempts 0, 1 and 2 are retried and
                    // the fourth failure reaches the empty catch, which ends the flow silently;
                    // delay runs before this check, so even that last failure waits 3000 ms.
                    attempt < 3
                }
                .catch { }
        )
    }
}

/*
 * A coroutine worker that calls workerNotifyDelivered with its own tag and context on the IO
 * dispatcher, with timestamped logs before and after. It reports success whenever that call
 * returns, so WorkManager schedules no retry.
 */
package com.velberia.shiyou.omnisdk.project.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.project.workerNotifyDelivered
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PayTradeWorker(private val context: Context, parameters: WorkerParameters) :
    CoroutineWorker(context, parameters) {
    private val tag = "PayTradeWorker# "

    override suspend fun doWork(): Result {
        LogUtils.i(tag, "doWork start time ${System.currentTimeMillis()}")
        withContext(Dispatchers.IO) {
            workerNotifyDelivered(tag, context)
        }
        LogUtils.i(tag, "doWork end time ${System.currentTimeMillis()}")
        return Result.success()
    }
}

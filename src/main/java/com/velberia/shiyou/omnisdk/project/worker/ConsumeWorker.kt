/*
 * A coroutine worker that runs OrderPayManager's payApi on the IO dispatcher, with timestamped
 * logs before and after. It reports success whenever payApi returns, whatever its outcome, while
 * an exception from payApi propagates out of doWork.
 */
package com.velberia.shiyou.omnisdk.project.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.project.manager.OrderPayManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConsumeWorker(private val context: Context, parameters: WorkerParameters) : CoroutineWorker(context, parameters) {
    private val tag = "ConsumeWorker# "
    override suspend fun doWork(): Result {
        LogUtils.i(tag, "doWork start time ${System.currentTimeMillis()}")
        withContext(Dispatchers.IO) {
            OrderPayManager.getInstance().payApi(context)
        }
        LogUtils.i(tag, "doWork end time ${System.currentTimeMillis()}")
        return Result.success()
    }
}

/*
 * Limits how often a category of report is sent. For each filename it keeps a saved set of send
 * timestamps in its own preferences file, and allows a send only while fewer than threshold sends
 * fall inside a rolling ten-day window. recordReportTimestamp reads the set through
 * getPayReportTimeSet, prunes and counts it, then writes it back through putPayReportTimeSet
 * before invoking the callback.
 */
package com.velberia.shiyou.omnisdk.basic

import android.util.Log
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.build.SDK_NAME
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object DataReportUtils {
    private const val TAG = "DataReportUtils"
    /**
     * Ten days in nanoseconds (10 × 86,400,000 ms × 1,000,000 = 864,000,000,000,000), to match the
     * nanosecond stamps it is compared against.
     */
    private const val TEN_DAY = 10L * 24 * 60 * 60 * 1000 * 1000 * 1000
    private const val PAY_REPORT_TIME = "reportTimeSet"
    /**
     * Each key is appended to this prefix, so every category gets a separate preferences file.
     */
    private val SP_FILE_NAME = "pre__${SDK_NAME}_plugin_"

    /**
     * 获取计费发送时间刻度
     */
    fun getPayReportTimeSet(rechargeKey: String): Set<String>? {
        return SharePreferenceUtils.getStringSet(PAY_REPORT_TIME, setOf(), filename = SP_FILE_NAME + rechargeKey)
    }

    /**
     * 将计费发送时间刻度set写入持久化
     */
    fun putPayReportTimeSet(rechargeKey: String,  datas: Set<String>) {
        SharePreferenceUtils.putStringSet(PAY_REPORT_TIME, datas, filename = SP_FILE_NAME + rechargeKey)
    }

    /**
     * 校验上报频率并上报数据
     *
     * @param filename  存储上报时间记录的文件名后缀
     * @param threshold 任意大于 0 的正整数，判断 filename 分类日志在 10 天内的最大上报限制
     * @param data 上报的数据内容，上层不需要也传null
     * @param reportAction  上报动作回调
     *
     */
    fun <T>recordReportTimestamp(filename: String,
                                 threshold: Int,
                                 data: T,
                                 reportAction: ((data: T?)-> Unit)) : Job{
        // Runs in a fresh IO scope that is not tied to any lifecycle. The returned Job lets the
        // caller wait or cancel, and reportAction runs on that IO thread.
        return CoroutineScope(Dispatchers.IO).launch {
            val payReportTimeSet = getPayReportTimeSet(filename)
            // The millisecond clock is converted to nanoseconds, so two calls in the same
            // millisecond give the same string and collapse to one set entry.
            val curTime = TimeUnit.MILLISECONDS.toNanos(System.currentTimeMillis())
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "$filename countPayReportRecord ,curTime:${curTime} ,TEN_DAY:${TEN_DAY}")
            }
            // 首次上报时间在set中记录纳秒时间刻度
            if ( payReportTimeSet.isNullOrEmpty()) {
                if (DEBUG_MODE) {
                    Log.d("OmniSDK=> $TAG", "$filename countPayReportRecord ,PayReportTime is empty ")
                }
                val ps = mutableSetOf<String>()
                ps.add("${curTime}")
                putPayReportTimeSet(filename, ps)
                reportAction.invoke(data)
                return@launch
            }
            // 统计 10 天内的上报次数，并清理超过 10 天的记录
            var reportCounts = 0
            // Copying into a mutable set lets expired entries be removed while iterating.
            val payTimeSet = mutableSetOf<String>()
            payTimeSet.addAll(payReportTimeSet)
            payTimeSet.iterator().let {
                while (it.hasNext()) {
                    val time = it.next().toSafeLong(0L)
                    val subTime = curTime - time
                    if (DEBUG_MODE) {
                        Log.d("OmniSDK=> $TAG", "$filename countPayReportRecord ,time:$time, subTime:$subTime ")
                    }
                    if (subTime > TEN_DAY) {
                        if (DEBUG_MODE) {
                            Log.i("OmniSDK=> $TAG", "$filename countPayReportRecord ,date over 10 days，delete from DB")
                        }
                        // 删除10天前的事件记录项
                        it.remove()
                    } else {
                        if (DEBUG_MODE) {
                            Log.i("OmniSDK=> $TAG", "$filename countPayReportRecord ,date within 10 days,reportCounts ++")
                        }
                        reportCounts++
                    }
                }
            }
            if (DEBUG_MODE) {
                Log.i("OmniSDK=> $TAG", "$filename countPayReportRecord reportCounts:${reportCounts}")
            }
            // Example: with threshold 3 and stamps 1, 5 and 12 days old, the 12-day stamp is
            // removed and the count is 2, so the two kept stamps plus now are stored and the
            // report goes out. When the limit is reached nothing is written, so expired entries
            // stay on disk until a later send succeeds.
            if (reportCounts < threshold) {
                payTimeSet.add("${curTime}")
                putPayReportTimeSet(filename, payTimeSet)
                reportAction.invoke(data)
            } else {
                if (DEBUG_MODE) {
                    Log.i("OmniSDK=> $TAG", "$filename countPayReportRecord >= $threshold do not report")
                }
            }
        }
    }
}

/*
 * Runs SDK startup tasks from one shared instance. Device identifiers are cached in shared
 * preferences, and each is skipped when already set. A server data switch is fetched on a
 * background coroutine, and its Sentry section turns error tracking on or off, or leaves it as it
 * is. WorkManager jobs are scheduled for PayTradeWorker and ConsumeWorker. Most tasks launch on a
 * fresh IO coroutine scope and catch their own exceptions, printing stack traces only in
 * DEBUG_MODE, so callers get no failure signal. Sentry state is compared against
 * SentryTrack.CachedConfig, which this class both reads and writes.
 */
package com.velberia.shiyou.omnisdk.project.manager

import android.content.Context

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager

import com.velberia.shiyou.omnisdk.basic.BuglyUtils
import com.velberia.shiyou.omnisdk.basic.DeviceUtils
import com.velberia.shiyou.omnisdk.basic.KotlinReflect
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.androidId
import com.velberia.shiyou.omnisdk.basic.deviceId
import com.velberia.shiyou.omnisdk.basic.md5
import com.velberia.shiyou.omnisdk.basic.postDelayed
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.build.SDK_VERSION
import com.velberia.shiyou.omnisdk.basic.network.HttpClient
import com.velberia.shiyou.omnisdk.basic.network.service.ApiService
import com.velberia.shiyou.omnisdk.basic.sign
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.DataEventSwitch
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.manager.UrlManager
import com.google.gson.Gson
import com.velberia.shiyou.omnisdk.core.entity.SentryConfig
import com.velberia.shiyou.omnisdk.core.utils.SentryTrack
import com.velberia.shiyou.omnisdk.project.firstInstalled
import com.velberia.shiyou.omnisdk.project.workerNotifyDelivered
import com.velberia.shiyou.omnisdk.project.utils.OAIdHelper
import com.velberia.shiyou.omnisdk.project.worker.ConsumeWorker
import com.velberia.shiyou.omnisdk.project.worker.PayTradeWorker

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.util.concurrent.TimeUnit

/**
 * The private constructor and the holder object together keep a single instance, which callers
 * reach through instance.
 */
class FunctionManager private constructor() {

    companion object {
        private const val TAG = "FunctionManager# "
        /**
         * A response counts as successful only when its code equals this value; any other code, or
         * a missing body, leaves the settings unchanged.
         */
        private const val RESPONSE_SUCCESS_CODE = 0

        val instance = SingletonHolder.holder
    }

    object SingletonHolder {
        val holder = FunctionManager()
    }

    /**
     * Calls fetchId on GoogleAIdUtil by reflection and returns its Boolean result. If the call
     * throws, or the result is not a Boolean, the exception is caught and false is returned, which
     * makes fetchDeviceId generate the id locally.
     */
    private suspend fun getGoogleAID(context: Context): Boolean {
        var has = false
        try {
            LogUtils.i(TAG, "getGoogleAID start...")
            val result = KotlinReflect.callSuspend(
                "com.velberia.shiyou.omnisdk.plugin.account.utils.GoogleAIdUtil",
                "fetchId",
                arrayOf(
                    context
                )
            )
            LogUtils.i(TAG, "result: $result")
            has = result as Boolean
            return has
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
        return has
    }

    /**
     * Compares the server Sentry setting with the cached one. With enable == 1 and a non-blank
     * dsn, Sentry is initialized only when the cache differs: a cached true with the same dsn does
     * nothing, while a new dsn reinitializes. Any other input, such as enable 0 or a blank dsn,
     * shuts Sentry down only if the cache says it is enabled, so repeated off signals do nothing.
     */
    internal fun processSentryConfig(context: Context, sentryConfig: SentryConfig) {
        val enable = sentryConfig.enable == 1
        val dsn = sentryConfig.dsn
        val cachedEnabled = SentryTrack.CachedConfig.enabled
        val cachedDsn = SentryTrack.CachedConfig.sentryDsn

        val needReconfig = enable && !dsn.isNullOrBlank()
        if (needReconfig) {
            // enable is true here, so both the cached flag and the cached dsn must match for the
            // update to be skipped.
            if (enable == cachedEnabled && dsn == cachedDsn) {
                LogUtils.d(TAG, "Sentry config data no need to be processed and updated")
                return
            }

            LogUtils.d(TAG, "Process sentry config data, activate or reactivate it")
            // update and reinit with new value
            SentryTrack.CachedConfig.enabled = true
            SentryTrack.CachedConfig.sentryDsn = dsn!!
            SentryTrack.initialize(context.applicationContext, mapOf("dsn" to dsn!!))
        } else {
            LogUtils.d(TAG, "Shut sentry down, local cachedEnable = $cachedEnabled")
            if (cachedEnabled) {
                // The cache is cleared before shutdown, so the next off signal from the server
                // skips this branch.
                SentryTrack.CachedConfig.enabled = false
                SentryTrack.shutdown()
            }
        }
    }


    fun checkDelivered(context: Context) {
        // Returns at once; workerNotifyDelivered runs later on an IO coroutine, after the 5 * 1000
        // delay passed to postDelayed.
        CoroutineScope(Dispatchers.IO).postDelayed(5 * 1000) {
            workerNotifyDelivered(
                TAG,
                context)
        }
    }

    fun fetchDeviceId(context: Context) {

        // Any stored non-empty id ends the call, so an id that is already saved is never
        // overwritten.
        if (SharePreferenceUtils.deviceId.isNotEmpty()) {
            LogUtils.i(TAG, "deviceId already exists.")
            return
        }

        CoroutineScope(Dispatchers.IO).launch {
            var hasAidAndSave = getGoogleAID(context)
            LogUtils.i(TAG, "fetchDeviceId hasAidAndSave: " + hasAidAndSave)
            // Only when getGoogleAID returns false is a locally generated id written here; a true
            // result writes nothing in this method.
            if(!hasAidAndSave) {
                LogUtils.i(TAG, "generate the device id locally")
                SharePreferenceUtils.deviceId = DeviceUtils.getDeviceId(context)
            }
        }
    }

    /**
     * Returns the Job so the caller can wait for the switch load or cancel it.
     */
    fun loadDataSwitch(context: Context): Job {
        return CoroutineScope(Dispatchers.IO).launch {
            loadDataSwitchTask(context)
        }
    }

    /**
     * Reads the data switches (Bugly, Sentry) from the server; a failed request keeps the current
     * settings.
     */
    private suspend fun loadDataSwitchTask(context: Context) {
        try {
            // The signed app_id and plan_id become the request parameters.
            val params = sign(mapOf("app_id" to SDKInfo.getOmniAppId(), "plan_id" to SDKInfo.getOmniPlanId()))
            val client = HttpClient().newBuilder().context(context).url(UrlManager.instance.sdkUrl.function.dataSwitch)
                .params(params).build()
            val response = client.buildRetrofit(client.buildClient(client.interceptors))
                .create(ApiService::class.java).get(client.url, client.params)
            val result: SGResult<DataEventSwitch>? =
                response.body()?.string()?.let { Gson().fromJson(it, DataSwitchTypeToken().type) }
            LogUtils.d(TAG, "data switch: $result")
            // A null result, a non-zero code or a missing sentry section skips
            // processSentryConfig, so the current Sentry state is kept.
            if (result?.code == RESPONSE_SUCCESS_CODE) {
                result.result?.sentry?.let { processSentryConfig(context, it) }
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

    fun loadFirst(context: Context) {
        // 拉取OAID
        OAIdHelper.fetchOAId(context)
    }

    fun loadLibrary(context: Context) {
        // 加载安全库
        OAIdHelper.loadSecurityLibrary(context)
    }


    fun sdkBaseInfo(context: Context) {
        val sdkVersion = SDK_VERSION
        // firstInstalled is written only once, with the SDK version current at that time; later
        // upgrades keep the first value.
        if(SharePreferenceUtils.firstInstalled.isEmpty()) {
            SharePreferenceUtils.firstInstalled = sdkVersion
        }
        if(SharePreferenceUtils.androidId.isBlank()) {
            // Stores the md5 of the Android ID, or the raw ID when md5 returns null. A non-blank
            // stored value is never replaced.
            val md5Id = DeviceUtils.getAndroidId(context).md5()
            SharePreferenceUtils.androidId = md5Id ?: DeviceUtils.getAndroidId(context)
        }
        LogUtils.d(TAG, "ANDROID_ID: ${SharePreferenceUtils.androidId}")
    }

    fun setDataConfig(context: Context) {
        // Record SDK info in Bugly
        BuglyUtils.putSDKInfo(context, "OmniVersion", SDK_VERSION)
        BuglyUtils.putSDKInfo(context, "OmniChannelName", SDKInfo.getOmniChannelName())
    }

    fun startWorker(context: Context) {
        LogUtils.i(TAG, "startWorker call(...) start")
        try {
            // Create tasks with constraints
            val workConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .setRequiresStorageNotLow(true)
                .build()
            // Runs every 45 minutes, starting 60 seconds after enqueueing, and only while the
            // network is connected and neither battery nor storage is low.
            val workRequest = PeriodicWorkRequestBuilder<PayTradeWorker>(
                45, TimeUnit.MINUTES)
                .setConstraints(workConstraints)
                .setInitialDelay(60, TimeUnit.SECONDS)
                .build()

            // Runs once, five minutes after enqueueing, under the same constraints; retries use
            // exponential backoff starting from 5000 ms.
            val workRequest2 = OneTimeWorkRequestBuilder<ConsumeWorker>()
                .setConstraints(workConstraints)
                .setInitialDelay(5, TimeUnit.MINUTES)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    5000,
                    TimeUnit.MILLISECONDS)
            .build()

            // Get the WorkManager instance and queue a unique work
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork("OmniPayTradeWorker",
                    ExistingPeriodicWorkPolicy.REPLACE, workRequest)

            // This request is not unique, so each call to startWorker enqueues another
            // ConsumeWorker.
            WorkManager.getInstance(context)
                .enqueue(workRequest2)
            LogUtils.i(TAG, "start PayTradeWorker")
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
        }
    }

}

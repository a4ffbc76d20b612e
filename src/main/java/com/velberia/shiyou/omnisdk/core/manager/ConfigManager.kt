/*
 * Loads the SDK's server-side configuration and merges it over the build-time settings.
 * initSDKInfo calls requestConfig, which returns the JSON cache under filesDir while its stored
 * expiry is in the future, and otherwise calls request with the cached last-modified value.
 * request sends a signed GET, turns a 304 or 200 reply into a GetConfigResponse and passes it to
 * handleResult, which re-stamps the cached map or converts and saves the new result. Failed
 * attempts go through retry, which waits two seconds before each new request and, past the limit,
 * falls back to the cache or throws.
 */
package com.velberia.shiyou.omnisdk.core.manager

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.basic.AppUtils
import com.velberia.shiyou.omnisdk.basic.FileUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.TimeUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.build.SDK_VERSION
import com.velberia.shiyou.omnisdk.basic.network.HttpClient
import com.velberia.shiyou.omnisdk.basic.network.interceptor.HeaderInterceptor
import com.velberia.shiyou.omnisdk.basic.network.service.ApiService
import com.velberia.shiyou.omnisdk.basic.sign
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.basic.toMap
import com.velberia.shiyou.omnisdk.core.config.OmniSDKBuild
import com.velberia.shiyou.omnisdk.core.config.SDKConfigInfo
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.GetConfigRequest
import com.velberia.shiyou.omnisdk.core.entity.GetConfigResponse
import com.velberia.shiyou.omnisdk.core.service.UserAgentInterceptor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import java.io.File
import java.util.LinkedHashMap

/**
 * Holds one piece of mutable state, enable, which is filled on first use; everything else is
 * recomputed from disk or network on each call.
 */
internal object ConfigManager {
    private const val TAG = "ConfigManager# "
    private const val VERSION = "v1"
    private const val OMNISDK_RESOURCE_FOLDER = "shiyou"
    private const val OMNISDK_BUILD_CONFIG = "omnisdk_build.json"

    // 配置文件相关缓存信息
    private const val cacheDomain = "com.seayoo.omnisdk"
    /**
     * Stored at filesDir/com.seayoo.omnisdk/omnisdk_config.json; getCache and saveCache build the
     * same path.
     */
    private const val cacheFile = "omnisdk_config.json"

    // 服务端开关
    private var enable: Boolean? = null

    // 客户端配置缓存
    private const val preferenceKey = "omnisdk_config_version"

    // 网络失败重试
    private const val retryMaxCount = 5
    /**
     * With request starting at count 1 and retry stopping once the count exceeds 5, one failing
     * call makes six requests and waits 5 × 2000 ms = 10 s before giving up.
     */
    private const val retryTimeMillis: Long = 2 * 1000

    // 服务返回结果中的cacheControl字段
    private const val cacheKeyCacheControl = "cache_control"
    /**
     * These metadata keys share the cache map with the server's result entries; responseToMap
     * writes them and requestConfig and handleResult read them back.
     */
    private const val cacheKeyLastModified = "last_modified"
    private const val cacheKeyExpireTimeMillis = "expire_time_millis"

    /**
     * Identifies the app, plan, channel and SDK version from build settings, plus the installed
     * app's version name.
     */
    private fun createGetConfigRequest(context: Context): GetConfigRequest {
        return GetConfigRequest(
            appId = OmniSDKBuild.omniAppId,
            planId = OmniSDKBuild.omniPlanId,
            channelId = OmniSDKBuild.omniChannelName,
            channelVersion = OmniSDKBuild.omniChannelVersion,
            sdkVersion = SDK_VERSION,
            appVersion = AppUtils.getAppVersionName(context)
        )
    }

    // 获取缓存信息
    // {
    //   "expire_time_millis": 1234456,
    //   "last_modified": "19 Jun 2024 17:26:12 GMT",
    //   "cache_control": 3600,
    //   ....
    // }
    fun getCache(context: Context): Map<String, Any?>? {
        val file = context.filesDir.path + "/" + cacheDomain + "/" + cacheFile
        if (!FileUtils.isExists(file)) {
            return null
        }
        val json = FileUtils.readFile(File(file))
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", "get cache: \n " + json)
        }
        // A file that exists but cannot be parsed yields whatever toMap returns for it.
        return json.toMap()
    }

    // 处理结果，配置没有变化并且本地有缓存，就获取缓存，否则读取结果
    private fun handleResult(context: Context, configResponse: GetConfigResponse): Map<String, Any?> {
        if (DEBUG_MODE) {
            Log.d(
                "OmniSDK=> $TAG",
                "handle result, status_code: ${configResponse.statusCode}, cache_control: ${configResponse.cacheControl}, last_modified: ${configResponse.lastModified}"
            )
        }
        // 配置没变化
        if (configResponse.configNotChanged()) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "handle result, config not changed.")
            }
            // A 304 means the server expects a local copy; without one the exception leaves
            // handleResult and reaches request's catch block.
            val cacheMap = getCache(context)
                ?: // 配置文件没变，但是本地缓存失效了，所以抛出异常
                throw CacheNotExist("the cache file not exist")
            val map = cacheMap.toMutableMap()

            // cache-control重新计算，并刷新缓存
            val cacheSeconds = map[cacheKeyCacheControl].toString().toInt()
            map[cacheKeyExpireTimeMillis] = TimeUtils.getExpirationTimeMillis(cacheSeconds)
            // Rewriting the file lets the next requestConfig see the new expiry and skip the
            // network.
            saveCache(context, map)
            return map
        }

        // 配置有更新
        val configMap = responseToMap(configResponse)
        // 配置可以缓存
        if (configResponse.isCache) {
            saveCache(context, configMap)
        }
        return configMap
    }

    // 请求
    private suspend fun request(
        context: Context,
        lastModified: String?,
        retryCount: Int = 1
    ): Map<String, Any?> {
        val request = createGetConfigRequest(context)
        try {
            // 构造请求头
            val headerMap = if (lastModified != null) {
                mapOf("If-Modified-Since" to lastModified)
            } else {
                mapOf()
            }
            val interceptors = listOf<Interceptor>(
                HeaderInterceptor(headerMap),
                UserAgentInterceptor()
            )
            // An insertion-ordered copy keeps the request fields in declaration order before sign
            // processes them.
            val params = LinkedHashMap<String, Any>()
            params.putAll(request.toMap()!!)
            HttpClient()
            // The app id is appended as a path segment to the configured base URL.
            val url = UrlManager.instance.initConfigUrl + "/" + request.appId
            val client = HttpClient().newBuilder()
                .context(context)
                .url(url)
                .params(sign(params))
                .addInterceptors(interceptors)
                .build()
            val service = client.buildRetrofit(client.buildClient(client.interceptors))
                .create(ApiService::class.java)
            // Without parameters the query-free overload is called.
            val httpResponse = if (client.params.isEmpty()) {
                service.get(client.url)
            } else {
                service.get(client.url, client.params)
            }

            // 读取响应头中的缓存信息
            val headers = httpResponse.headers()
            // Missing headers fall back to an empty last-modified value and a no-cache policy.
            val responseLastModified = headers["Last-Modified"] ?: ""
            val cacheControl = headers["Cache-Control"] ?: "no-cache"
            // A 304 reply carries no body, so this response holds only the header values.
            val response: GetConfigResponse? = if (httpResponse.code() == 304) {
                GetConfigResponse(
                    lastModified = responseLastModified,
                    cacheControl = cacheControl,
                    statusCode = 304
                )
            } else if (httpResponse.code() == 200 && httpResponse.body() != null) {
                val body = httpResponse.body()!!.string()
                // A body that fails to parse becomes null and so ends in a retry.
                val configResponse: GetConfigResponse? = try {
                    Gson().fromJson(body, object : TypeToken<GetConfigResponse>() {}.type)
                } catch (e: Exception) {
                    if (DEBUG_MODE) {
                        e.printStackTrace()
                    }
                    null
                }
                // Header values overwrite any matching fields that came from the body.
                configResponse?.cacheControl = cacheControl
                configResponse?.statusCode = 200
                configResponse?.lastModified = responseLastModified
                configResponse
            } else {
                null
            }

            // Only a response whose code is 0 is handled; a null response, another HTTP status or
            // a non-zero code falls through to retry.
            if (response != null && response.code == 0) {
                return handleResult(context, response)
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "failed to request config, reason: ${e.message}")
            }
        }

        // The current count is passed on unchanged; retry increments it for the next request.
        return retry(context, lastModified, retryCount)
    }

    // 请求配置
    private suspend fun requestConfig(context: Context) = withContext(Dispatchers.IO) {
        val cacheMap = getCache(context)
        if (cacheMap != null) {
            // A stored value that is not a Long reads as 0, which counts as expired.
            val expireTimeMillis = cacheMap[cacheKeyExpireTimeMillis] as? Long ?: 0L
            val lastModified = cacheMap[cacheKeyLastModified] as? String ?: ""
            val remainingMillis = expireTimeMillis - TimeUtils.getCurrentTimeMillis()

            // 已经超出缓存时间
            if (remainingMillis <= 0) {
                if (DEBUG_MODE) {
                    Log.d("OmniSDK=> $TAG", "cache expired.")
                }
                // The cached last-modified value lets the server answer 304 and reuse the local
                // copy.
                request(context, lastModified)
            } else {
                if (DEBUG_MODE) {
                    Log.d(
                        "OmniSDK=> $TAG",
                        "cache is valid, remaining time: $remainingMillis ms."
                    )
                }
                cacheMap
            }
        } else {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "cache not exist.")
            }
            request(context, null)
        }
    }

    // 响应转Map
    private fun responseToMap(response: GetConfigResponse): Map<String, Any?> {
        val resultMap = mutableMapOf<String, Any?>()
        // 过期时间
        resultMap[cacheKeyExpireTimeMillis] = response.expireTimeMillis
        // 上次修改时间
        resultMap[cacheKeyLastModified] = response.lastModifiedFormattedString
        // 缓存时间
        resultMap[cacheKeyCacheControl] = response.cacheControlSeconds
        // Result entries are added after the metadata, so a result key with the same name replaces
        // it.
        resultMap.putAll(response.result!!.resultMap)
        return resultMap
    }

    // 重试规则，无条件重试五次
    private suspend fun retry(context: Context, lastModified: String?, retryCount: Int = 0)
            : Map<String, Any?> {
        // The check runs before the delay, so the sixth failed request ends here without waiting
        // again.
        if (retryCount > retryMaxCount) {
            // An expired cache is still returned here rather than failing initialization.
            return getCache(context)
                ?: throw MaxRetryReachedException("Network request reached maximum retries.")
        }
        if (DEBUG_MODE) {
            Log.d(
                "OmniSDK=> $TAG",
                retryCount.toString() + " retry after " + retryTimeMillis + " milliseconds"
            )
        }
        delay(retryTimeMillis)
        return request(context, lastModified, retryCount + 1)
    }

    // 保存缓存信息
    private fun saveCache(context: Context, map: Map<String, Any?>) {
        val folderPath = context.filesDir.path + "/" + cacheDomain
        // The folder is created first because the write targets a file inside it.
        FileUtils.mkdirs(folderPath)
        val filePath = "$folderPath/$cacheFile"
        val json = map.toJson()
        FileUtils.writeFile(json, filePath)
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", "save file: $filePath")
        }
        // Records the cache format version alongside the file.
        SharePreferenceUtils.putString(preferenceKey, VERSION, null)
    }


    // 是否开启服务端配置
    fun enableServerParameters(context: Context): Boolean {
        // Evaluated once per process; later calls reuse the stored answer.
        if (enable == null) {
            val list = context.assets.list(OMNISDK_RESOURCE_FOLDER)
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $TAG", "the assets list: ${list.contentToString()}")
            }
            // A null asset listing counts as empty, so server parameters are off when the build
            // config file is absent.
            enable = (list ?: arrayOf()).contains(OMNISDK_BUILD_CONFIG)
        }
        return enable ?: false
    }


    // 初始化
    suspend fun initSDKInfo(context: Context) {
        val serverConfig = requestConfig(context)
        // In Map plus, right-hand entries win, so server values replace build values with the same
        // key.
        val map = OmniSDKBuild.toMap() + serverConfig
        val json = map.toJson()
        // Round-tripping through JSON maps the merged entries onto SDKConfigInfo's typed fields.
        val sdkInfo: SDKConfigInfo? = try {
            Gson().fromJson(json, object : TypeToken<SDKConfigInfo>() {}.type)
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
            null
        }
        // loadConfig receives both the typed object and the raw merged map.
        SDKInfo.loadConfig(sdkInfo!!, map, context)
        // The debug flag changes only after loading, so earlier logging in this call used its
        // previous value.
        DEBUG_MODE = sdkInfo.debugMode.toBoolean()
    }
}

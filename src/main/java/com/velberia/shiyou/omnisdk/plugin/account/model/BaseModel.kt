/*
 * Gives models a log tag and a suspend post helper that runs on the IO dispatcher. The helper
 * builds an HttpClient, posts the params through ApiService, logs the raw body, and parses it with
 * Gson into the type held by the given TypeToken. Subclasses pass one of the TypeToken classes to
 * choose the result type.
 */
package com.velberia.shiyou.omnisdk.plugin.account.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.network.HttpClient
import com.velberia.shiyou.omnisdk.basic.network.service.ApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @Description: 各个模型的基类，里面提供了一些通用属性(tag等)
 */
open class BaseModel {
    /**
     * Uses the runtime subclass, so a subclass named Foo gets the tag "Foo# ".
     */
    val tag = this::class.java.simpleName + "# "

    /**
     * Posts the form to url and reads the answer as the token's type; null when the request or
     * the parsing fails.
     */
    protected suspend fun <T> post(url: String, params: Map<String, Any>, token: TypeToken<T>): T? =
        withContext(Dispatchers.IO) {
            // Any exception from building, sending or parsing becomes a logged null result.
            try {
                val client = HttpClient().newBuilder().url(url).params(params).build()
                val body = client.buildRetrofit(client.buildClient(client.interceptors))
                    .create(ApiService::class.java).post(client.url, client.params).body()?.string()
                LogUtils.d(tag, "$url => $body")
                // A missing body yields null instead of an exception.
                body?.let { Gson().fromJson<T>(it, token.type) }
            } catch (e: Exception) {
                LogUtils.e(tag, "$url failed: $e")
                null
            }
        }
}

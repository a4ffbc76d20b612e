package com.velberia.shiyou.omnisdk.basic.network

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.velberia.shiyou.omnisdk.basic.build.BASE_URL
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.network.service.ApiService
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit

/**
 * Holds one request's settings. The [ApiService] calls take the full url through @Url, so the
 * Retrofit base url is only a placeholder.
 */
class HttpClient(
    val context: Context? = null,
    val url: String = "",
    val params: Map<String, Any> = emptyMap(),
    val interceptors: List<Interceptor> = emptyList()
) {
    fun newBuilder() = Builder(this)

    fun buildClient(interceptors: List<Interceptor>): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        .apply { interceptors.forEach { addInterceptor(it) } }
        .build()

    fun buildRetrofit(client: OkHttpClient): Retrofit =
        Retrofit.Builder().baseUrl(BASE_URL).client(client).build()

    class Builder(client: HttpClient) {
        private var context = client.context
        private var url = client.url
        private var params = client.params
        private val interceptors = client.interceptors.toMutableList()

        fun context(context: Context?) = apply { this.context = context }
        fun url(url: String) = apply { this.url = url }
        fun params(params: Map<String, Any>) = apply { this.params = params }
        fun addInterceptors(interceptors: List<Interceptor>) = apply { this.interceptors.addAll(interceptors) }
        fun build() = HttpClient(context, url, params, interceptors.toList())
    }

    private companion object {
        const val TIMEOUT_SECONDS = 15L
    }
}

/**
 * A call cancelled meanwhile stops here with an IOException instead of reaching the network.
 */
@Throws(IOException::class)
fun Interceptor.Chain.checkAndProceed(request: Request): Response {
    if (call().isCanceled()) throw IOException("Canceled")
    return proceed(request)
}

/**
 * Runs on [Dispatchers.IO]; a failed request or an undecodable body gives null.
 */
suspend fun HttpClient.fetchImage(url: String): Bitmap? = withContext(Dispatchers.IO) {
    try {
        val service = buildRetrofit(buildClient(interceptors)).create(ApiService::class.java)
        val response = service.fetchImage(url)
        if (response.isSuccessful) response.body()?.byteStream()?.use { BitmapFactory.decodeStream(it) } else null
    } catch (e: Exception) {
        if (DEBUG_MODE) e.printStackTrace()
        null
    }
}

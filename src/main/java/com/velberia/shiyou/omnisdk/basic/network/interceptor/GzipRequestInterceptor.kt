/*
 * Compresses outgoing request bodies with gzip as an OkHttp interceptor. A request that has a body
 * and no Content-Encoding header is rebuilt with Content-Encoding set to gzip, and its body is
 * wrapped so it streams through a GzipSink; it is then forwarded via checkAndProceed. Any other
 * request goes to chain.proceed unchanged.
 */
package com.velberia.shiyou.omnisdk.basic.network.interceptor

import com.velberia.shiyou.omnisdk.basic.network.checkAndProceed
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.GzipSink
import okio.buffer
import java.io.IOException

/**
 * 请求的Gzip压缩
 */
class GzipRequestInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // Skipping requests that already declare an encoding keeps a body from being compressed
        // twice.
        if (originalRequest.body == null || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest)
        }

        val compressedRequest = originalRequest.newBuilder()
            .header("Content-Encoding", "gzip")
            .method(originalRequest.method, gzip(originalRequest.body!!))
            .build()
        return chain.checkAndProceed(compressedRequest)
    }

    private fun gzip(body: RequestBody): RequestBody {
        return object : RequestBody() {
            override fun contentType(): MediaType? = body.contentType()
            override fun contentLength(): Long = -1L // We don't know the compressed length in advance!
            override fun writeTo(sink: BufferedSink) {
                val gzipSink = GzipSink(sink).buffer()
                body.writeTo(gzipSink)
                // Closing the gzip sink writes the gzip trailer, so the body is incomplete without
                // this call.
                gzipSink.close()
            }
        }
    }
}

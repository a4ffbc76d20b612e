/*
 * Adds every entry of the given header map to each request and forwards it via checkAndProceed.
 */
package com.velberia.shiyou.omnisdk.basic.network.interceptor

import com.velberia.shiyou.omnisdk.basic.network.checkAndProceed
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(private val headers: Map<String, String>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()
        headers.forEach {
            // addHeader appends, so a name already on the request keeps both values.
            requestBuilder.addHeader(it.key, it.value)
        }
        val request = requestBuilder.build()
        return chain.checkAndProceed(request)
    }
}

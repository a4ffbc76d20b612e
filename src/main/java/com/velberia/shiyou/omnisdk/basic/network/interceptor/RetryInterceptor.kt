/*
 * Re-sends one request down the chain until it gets a successful response or runs out of attempts.
 * A non-2xx response and a thrown exception of any kind both count as a failure. Each pass closes
 * the previous response before calling again. When attempts run out, the last exception is
 * rethrown or the last unsuccessful response is returned. With maxRetry = 3, passes run with
 * numRetry 0, 1 and 2, and the third failure ends the loop. At least one attempt is made even when
 * maxRetry is 0 or less.
 */
package com.velberia.shiyou.omnisdk.basic.network.interceptor

import android.util.Log
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.network.checkAndProceed
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException

class RetryInterceptor(private val maxRetry: Int = 3) : Interceptor {

    private val tag = "RetryInterceptor #"

    override fun intercept(chain: Interceptor.Chain): Response {
        var result: Response? = null
        var numRetry = 0
        val request = chain.request()

        do {
            try {
                // Releases the earlier failed response before replacing it; on the first pass
                // result is null.
                result?.close()
                result = chain.checkAndProceed(request)
                if (isSuccessful(result)) {
                    break
                }
                // Comparing against maxRetry - 1 stops the loop on the last allowed attempt,
                // because numRetry is only incremented after this check.
                if (!shouldRetry(numRetry, maxRetry - 1)) { // HTTP发生错误时的重试
                    break
                }
            } catch (ex: SocketTimeoutException) { // OkHttp连接超时时的重试
                if (DEBUG_MODE) {
                    Log.d("OmniSDK=> $tag", "SocketTimeoutException: ${ex.localizedMessage}")
                }
                if (!shouldRetry(numRetry, maxRetry - 1)) {
                    throw ex
                }
            } catch (ex: SocketException) {
                if (DEBUG_MODE) {
                    Log.d("OmniSDK=> $tag", "SocketException: ${ex.localizedMessage}")
                }
                if (!shouldRetry(numRetry, maxRetry - 1)) {
                    throw ex
                }
            } catch (ex: IOException) {
                if (DEBUG_MODE) {
                    Log.d("OmniSDK=> $tag", "IOException: ${ex.localizedMessage}")
                }
                if (!shouldRetry(numRetry, maxRetry - 1)) {
                    throw ex
                }
            } catch (exception: Throwable) {
                if (DEBUG_MODE) {
                    Log.d("OmniSDK=> $tag", "Throwable: ${exception.localizedMessage}")
                }
                if (!shouldRetry(numRetry, maxRetry - 1)) {
                    throw exception
                }
            }
            numRetry++
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "retry num: $numRetry")
            }
        } while (!isSuccessful(result) && shouldRetry(numRetry, maxRetry))

        // Every path that leaves the loop without throwing goes through a break right after result
        // was assigned, so it is non-null here.
        return result!!
    }

    private fun isSuccessful(result: Response?): Boolean {
        return result != null && result.isSuccessful
    }

    private fun shouldRetry(numRetry: Int, totalRetry: Int): Boolean {
        return numRetry < totalRetry
    }

}

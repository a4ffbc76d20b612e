/*
 * Wraps a call's outcome as either Success with a value or Fail with an SdkError, and the
 * companion builds each case. Check isSuccess before calling get or error, because each of them
 * throws NoSuchElementException on the other case.
 */
package com.velberia.shiyou.omnisdk.core.entity.result

import com.velberia.shiyou.omnisdk.core.entity.error.SdkError

/**
 * 调用接口之后返回的回调结果
 */
sealed class SdkResult<out T> {

    companion object {
        /**
         * 成功
         */
        fun <T> success(t: T): Success<T> {
            return Success(t)
        }

        /**
         * 失败
         */
        fun fail(error: SdkError): Fail {
            return Fail(error)
        }
    }

    fun isSuccess(): Boolean {
        return this is Success
    }

    data class Success<T>(val value: T) : SdkResult<T>()
    /**
     * Extending SdkResult<Nothing> lets one Fail stand for a result of any value type, because T
     * is covariant.
     */
    data class Fail(val error: SdkError) : SdkResult<Nothing>()

    /**
     * 获取成功后的结果
     */
    fun get(): T {
        return when (this) {
            is Success -> this.value
            is Fail -> throw NoSuchElementException("OmniSDKResult is a failure. Use `getError` function.")
        }
    }

    /**
     * 获取失败后的错误信息
     */
    fun error(): SdkError {
        return when (this) {
            is Success -> throw NoSuchElementException("OmniSDKResult is a success. Use `get` function.")
            is Fail -> this.error
        }
    }

}

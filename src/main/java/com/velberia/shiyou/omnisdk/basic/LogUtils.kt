/*
 * Writes Android log lines only when DEBUG_MODE is set, with DEFAULT_TAG in front of the caller's
 * tag. The top-level printDebug helpers apply the same rule to stack traces. The String overloads
 * wrap their arguments in lambdas and forward to the lambda forms.
 */
package com.velberia.shiyou.omnisdk.basic

import android.util.Log
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE

fun printDebugStackTraceError(e: () -> Error?) {
    // The lambda runs only in debug mode, and a null result prints nothing.
    if (DEBUG_MODE) e()?.printStackTrace()
}

fun printDebugStackTraceThrowable(e: () -> Throwable?) {
    if (DEBUG_MODE) e()?.printStackTrace()
}

fun printDebugStackTrace(e: () -> Exception?) {
    if (DEBUG_MODE) e()?.printStackTrace()
}

/**
 * Tag and message are passed as lambdas and only evaluated in debug mode.
 */
object LogUtils {
    const val DEFAULT_TAG = "OmniSDK=> "

    fun v(tag: () -> String, msg: () -> String) {
        if (DEBUG_MODE) {
            // For example, tag { "Pay" } logs under "OmniSDK=> Pay".
            Log.v("$DEFAULT_TAG${tag()}", msg())
        }
    }

    fun d(tag: () -> String, msg: () -> String) {
        if (DEBUG_MODE) {
            Log.d("$DEFAULT_TAG${tag()}", msg())
        }
    }

    fun i(tag: () -> String, msg: () -> String) {
        if (DEBUG_MODE) {
            Log.i("$DEFAULT_TAG${tag()}", msg())
        }
    }

    fun w(tag: () -> String, msg: () -> String) {
        if (DEBUG_MODE) {
            Log.w("$DEFAULT_TAG${tag()}", msg())
        }
    }

    fun e(tag: () -> String, msg: () -> String) {
        if (DEBUG_MODE) {
            Log.e("$DEFAULT_TAG${tag()}", msg())
        }
    }

    /**
     * Plain-text forms: tag and message are built by the caller even when nothing is logged.
     */
    fun d(tag: String, msg: String) = d({ tag }) { msg }

    /**
     * Only the message stays lazy here, because the tag string is already built by the caller.
     */
    fun d(tag: String, msg: () -> String) = d({ tag }, msg)

    fun i(tag: String, msg: String) = i({ tag }) { msg }

    fun w(tag: String, msg: String) = w({ tag }) { msg }

    fun e(tag: String, msg: String) = e({ tag }) { msg }

    /**
     * Same as d(tag, msg).
     */
    fun logD(tag: String, msg: String) = d(tag, msg)

    @Suppress("UNUSED_PARAMETER", "NOTHING_TO_INLINE")
    inline fun debugV(tag: () -> String, msg: () -> String) {
    }

    /**
     * Behaves exactly like the lambda form of d; debugI and debugE likewise match i and e.
     */
    fun debugD(tag: () -> String, msg: () -> String) {
        if (DEBUG_MODE) {
            Log.d("$DEFAULT_TAG${tag()}", msg())
        }
    }

    fun debugI(tag: () -> String, msg: () -> String) {
        if (DEBUG_MODE) {
            Log.i("$DEFAULT_TAG${tag()}", msg())
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun debugW(tag: () -> String, msg: () -> String) {
    }

    fun debugE(tag: () -> String, msg: () -> String) {
        if (DEBUG_MODE) {
            Log.e("$DEFAULT_TAG${tag()}", msg())
        }
    }
}

/*
 * Provides two stateless helpers. One checks whether a throwable's stack trace mentions any
 * OmniSDK keyword, and the other maps a nullable EventLevel to a SentryLevel.
 */
package com.velberia.shiyou.omnisdk.plugin.sentry

import android.util.Log

import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.entity.EventLevel

import io.sentry.SentryLevel

/**
 * 判断堆栈是否与OmniSDK相关的关键词，匹配时忽略大小写
 */
val OMNI_SDK_KEYWORDS = listOf("omnisdk")

// 该堆栈中有无OmniSdk的堆栈信息
fun eventIsRelatedWithOmniSdk(e: Throwable?): Boolean {
    // A null throwable, or one with an empty stack trace, yields false. Each frame's string form
    // (class.method(File:line)) is checked case-insensitively against every keyword, and the first
    // match returns true at once.
    e?.stackTrace?.forEach { stackTrackElement ->
        val stackInfo = stackTrackElement.toString()
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> StackTraceCheck", "[ $stackInfo ]")
        }
        OMNI_SDK_KEYWORDS.forEach {
            if (stackInfo.contains(it, ignoreCase = true)) {
                return true
            }
        }
    }
    return false
}

/**
 * Null, or any level other than the four listed, falls back to SentryLevel.DEBUG.
 */
fun EventLevel?.toSentryLevel(): SentryLevel {
    return when (this) {
        EventLevel.INFO -> SentryLevel.INFO
        EventLevel.WARNING -> SentryLevel.WARNING
        EventLevel.ERROR -> SentryLevel.ERROR
        EventLevel.FATAL -> SentryLevel.FATAL
        else -> SentryLevel.DEBUG
    }
}

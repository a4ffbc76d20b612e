package com.velberia.shiyou.omnisdk.core.entity

import o9.c

/**
 * bugly defaults to -1 and sentry to null.
 */
data class DataEventSwitch(
    @c("bugly")
    val bugly: Int = -1,
    @c("sentry_config")
    val sentry: SentryConfig? = null,
)

/*
 * Build settings for the SDK. SDK_VERSION is recomputed on every read, so setting DEBUG_MODE at
 * runtime adds the debug suffix.
 */
package com.velberia.shiyou.omnisdk.basic.build

internal val SDK_VERSION get() = if (DEBUG_MODE) "4.1.1_debug" else "4.1.1"

internal var SDK_NAME = "Omni"

internal const val TIME_INTERVAL = 800L

internal const val BASE_URL = "https://api.omnisdk.com/"

@Suppress("SpellCheckingInspection")
internal const val DEBUG = false

@PublishedApi internal var DEBUG_MODE = DEBUG

/*
 * Holds an enable flag, -1 by default, and an optional Sentry dsn.
 */
package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.annotations.SerializedName

data class SentryConfig(
  @SerializedName("enable")
  val enable: Int = -1,
  @SerializedName("dsn")
  val dsn: String? = null
)

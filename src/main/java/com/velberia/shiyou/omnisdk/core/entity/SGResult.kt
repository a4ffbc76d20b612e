/*
 * Wraps a reply's result, reason and code, and also reads the keys "data" and "msg".
 */
package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A missing reason stays "unknown" and a missing code stays -606.
 */
data class SGResult<T>(
  @SerializedName(value = "result", alternate = ["data"])
  val result: T? = null,
  @SerializedName(value = "reason", alternate = ["msg"])
  val reason: String = "unknown",
  @SerializedName("code")
  val code: Int = -606
) : Serializable

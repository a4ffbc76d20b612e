package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 用户在某个第三方平台的账号信息
 */
data class ProviderAccountInfo(
    @SerializedName("userName")
    val userName: String = "",
) : Serializable

/*
 * Gson envelope of a privacy response; privacyData is null when the "data" key is absent or null.
 */
package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.annotations.SerializedName

data class PrivacyModel(
    @SerializedName("data")
    val privacyData: PrivacyData?,
    @SerializedName("desc")
    val desc: String,
    @SerializedName("err")
    val err: Int
)

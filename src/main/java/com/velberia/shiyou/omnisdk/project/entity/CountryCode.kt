/*
 * Wraps a response code and message, plus a nullable data block read from the JSON key data.
 */
package com.velberia.shiyou.omnisdk.project.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CountryCode (
    //进行 Android 混淆时，请保持 Keep 属性，勿删除
    @Keep
    val code: Int,
    @Keep
    val msg: String,

    @SerializedName("data")
    val codeData: CodeData?
) : Serializable

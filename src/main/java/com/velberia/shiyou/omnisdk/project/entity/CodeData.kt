package com.velberia.shiyou.omnisdk.project.entity

import androidx.annotation.Keep
import java.io.Serializable

/**
 * countryCode may be null, so check it before reading entries.
 */
data class CodeData(
    //进行 Android 混淆时，请保持 Keep 属性，勿删除
    @Keep
    val countryCode: List<String>?
) : Serializable

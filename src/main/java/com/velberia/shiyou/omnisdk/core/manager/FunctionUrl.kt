package com.velberia.shiyou.omnisdk.core.manager

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * SDK功能URL
 * */
@Parcelize
data class FunctionUrl(
    val channelParams: String,
    val crash: String,
    val dataSwitch: String,
    val rewardedAd: String,
    val verifyAdImpression: String
): Parcelable

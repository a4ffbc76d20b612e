package com.velberia.shiyou.omnisdk.core.entity

import com.google.gson.annotations.SerializedName

/**
 * The server's answer to a rewarded ad request: the impression to verify after the ad was shown.
 */
data class RewardedAdInfo(
    @SerializedName("impression_id") val impressionId: String = "",
    @SerializedName("placement_id") val placementId: String = "",
)

/*
 * Carries the ad placement ID as its only option.
 */
package com.velberia.shiyou.omnisdk.core.entity.options

data class SdkAdOptions(
    /** 广告位 ID */
    val placementId: String
)

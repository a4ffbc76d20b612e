/*
 * Reports which ad placement a preload result refers to, by its ID.
 */
package com.velberia.shiyou.omnisdk.core.entity.result

data class SdkPreloadAdResult(
    /** 广告位 ID */
    val placementId: String
)

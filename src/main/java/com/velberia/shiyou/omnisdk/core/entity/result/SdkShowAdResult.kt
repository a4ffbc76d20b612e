/*
 * Pairs an ad display status, which defaults to START, with a reward token.
 */
package com.velberia.shiyou.omnisdk.core.entity.result

data class SdkShowAdResult(
    /** 广告的状态 */
    val status: SdkShowAdStatus = SdkShowAdStatus.START,
    
    /** 奖励标识 */
    val token: String = ""
)

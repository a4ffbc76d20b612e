package com.velberia.shiyou.omnisdk.core.entity.result

/**
 * 激励视频广告的状态步骤
 */
enum class SdkShowAdStatus {
    /** 广告开始展示 */
    START,
    /** 广告被点击 */
    CLICKED,
    /** 广告关闭 */
    CLOSED,
    /** 激励广告结束奖励发放 */
    REWARDED
}

package com.velberia.shiyou.omnisdk.core.entity

/**
 * 分享图片来源
 */
enum class ShareImageType {
    LOCAL, NETWORK, SCREENSHOT, NO
}

package com.velberia.shiyou.omnisdk.core.entity

/**
 * 分享类型
 */
enum class ShareType {
    LINK, GROUP_LINK, IMAGE
}

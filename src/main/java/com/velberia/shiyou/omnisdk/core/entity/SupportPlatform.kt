package com.velberia.shiyou.omnisdk.core.entity

/**
 * SDK 支持的平台，取自 omnisdk_build.json 的 support
 */
enum class SupportPlatform {
    XG, SG, OMNI_CN, OMNI_EN
}

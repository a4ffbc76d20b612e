package com.velberia.shiyou.omnisdk.core.config

/**
 * 渠道功能名称，渠道的 isSupported 按 name 判断
 */
enum class ChannelFunctionName {
    NO_LOGIN, NO_PAY, NO_SHARE, SINGLETON_LOGIN, INTEGRATED_LOGIN, SWITCH_ACCOUNT, INTEGRATED_SHARE,
    SINGLETON_SHARE
}

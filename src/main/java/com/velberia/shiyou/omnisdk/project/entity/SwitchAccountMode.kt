package com.velberia.shiyou.omnisdk.project.entity

/**
 * 账号切换方式，modeValue 为对外返回的值
 */
enum class SwitchAccountMode(val modeValue: Int) {
    NONE(0), CHANNEL_SINGLETON(1), SDK_SINGLETON(2), CHANNEL_AND_SDK_INTEGRATED(3)
}

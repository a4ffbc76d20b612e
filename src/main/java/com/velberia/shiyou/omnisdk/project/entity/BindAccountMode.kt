package com.velberia.shiyou.omnisdk.project.entity

/**
 * 账号绑定方式，modeValue 为对外返回的值
 */
enum class BindAccountMode(val modeValue: Int) {
    NONE(0), SDK_SINGLETON(2), CHANNEL_AND_SDK_INTEGRATED(3)
}

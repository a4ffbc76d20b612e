package com.velberia.shiyou.omnisdk.core.bus.entity

import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.User

/**
 * 上报游戏开发者的账号行为（登录、登出后登录、登出、绑定、注销、还原）的结果类
 *
 * @param type 账号行为类型
 *
 * @param sdkResult SDK 账号行为结果（大部分情况下，你应该也需要关心这个结果）
 *
 * @param channelResult 渠道账号行为结果（少部分情况下，你可能需要关心这个结果）
 *
 * @param user 上一次登录或登出后的账号信息
 *
 * @param channelLoginData 渠道 User 的 loginData 字段
 *
 * @param channelBindData 渠道 User 的 bindData 字段
 */
data class AccountResult(
    val type: Type,
    var sdkResult: Pair<Int, String> = OmniResponseCode.unspecified,
    var channelResult: Pair<Int, String> = OmniResponseCode.unspecified,
    var user: User? = null,
    var channelLoginData: Map<String, Any> = emptyMap(),
    var channelBindData: Map<String, Any> = emptyMap(),
) {

    /**
     * The account action this result reports. sdkResult and channelResult stay at
     * OmniResponseCode.unspecified until a caller sets them, so an unset pair still reads as
     * unspecified.
     */
    enum class Type {
        /**
         * 登录
         */
        LOGIN,

        /**
         * 登出后登录
         */
        SWITCH,

        /**
         * 登出
         */
        LOGOUT,

        /**
         * 绑定账号
         */
        BIND,

        /**
         * 注销账号
         */
        DELETE,

        /**
         * 还原注销账号
         */
        RESTORE,

    }
}

/*
 * Sends the channel user map to a login request and its matching result handler, using the New
 * pair off the CN platform and the other pair on it.
 */
package com.velberia.shiyou.omnisdk.plugin.account.vm

import com.velberia.shiyou.omnisdk.plugin.account.utils.ConfigUtil

/**
 * 扩展函数，用于处理渠道登录成功的逻辑
 *
 * @param channelUserMap 渠道用户信息Map
 */
suspend fun LoginEntryViewModel.handleChannelLoginSuccess(channelUserMap: Map<String, Any?>) {
    if (!ConfigUtil.isCnPlatform) {
        handleThirdPartyAccountLoginResultNew(
            model.loginWithChannelUserNew(channelUserMap),
            channelUserMap
        )
    } else {
        handleThirdPartyAccountLoginResult(
            model.loginWithChannelUser(channelUserMap),
            channelUserMap
        )
    }

}

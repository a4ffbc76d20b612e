package com.velberia.shiyou.omnisdk.plugin.account.model

import com.velberia.shiyou.omnisdk.basic.ApplicationContextProvider
import com.velberia.shiyou.omnisdk.basic.DeviceUtils
import com.velberia.shiyou.omnisdk.core.entity.LoginResult
import com.velberia.shiyou.omnisdk.core.entity.LoginResultNew
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.manager.UrlManager
import com.velberia.shiyou.omnisdk.plugin.account.getProviderValue
import com.velberia.shiyou.omnisdk.plugin.account.OmniLoginType

/**
 * Logins at the SDK server: a channel user (the new user/login call, or the CN-path session check)
 * and a guest, who is the device.
 */
class LoginEntryModel : BaseModel() {
    private val urls get() = UrlManager.instance.sdkUrl.account

    suspend fun loginWithChannelUserNew(channelUserMap: Map<String, Any?>): SGResult<LoginResultNew>? =
        post(urls.channelAccountLogin, channelUserMap.withoutNulls(), LoginWithChannelUserNewTypeToken())

    suspend fun loginWithChannelUser(channelUserMap: Map<String, Any?>): SGResult<LoginResult>? =
        post(urls.channelAccountLogin, channelUserMap.withoutNulls(), LoginWithChannelUserTypeToken())

    suspend fun loginGuest(): SGResult<LoginResultNew>? {
        val deviceId = DeviceUtils.getDeviceId(ApplicationContextProvider.autoContext!!)
        return post(
            urls.channelAccountLogin,
            mapOf("provider" to getProviderValue(OmniLoginType.GUEST), "provider_user_id" to deviceId),
            LoginGuestTypeToken()
        )
    }
}

internal fun Map<String, Any?>.withoutNulls(): Map<String, Any> =
    entries.mapNotNull { (key, value) -> value?.let { key to it } }.toMap()

package com.velberia.shiyou.omnisdk.core.manager

import com.velberia.shiyou.omnisdk.core.config.OmniSDKBuild
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.SupportPlatform

/**
 * Only one instance exists; reach it through instance, since the constructor is private.
 */
class UrlManager private constructor() {

    /**
     * Set only by initServerUrls; for any platform outside the four handled it stays unset, and
     * reading it throws.
     */
    lateinit var sdkUrl: SDKUrl

    /**
     * Recomputed on each read, so it follows the current omniServerUrl.
     */
    val initConfigUrl: String get() = OmniSDKBuild.omniServerUrl + "config"

    /**
     * Builds every URL once from SDKInfo, so SDKInfo must be filled first; later SDKInfo changes
     * take effect only after another call.
     */
    fun initServerUrls() {
        when (OmniSDKBuild.support) {
            SupportPlatform.OMNI_EN,
            SupportPlatform.SG -> initSGUrls()

            SupportPlatform.OMNI_CN,
            SupportPlatform.XG -> initXGUrls()

            else -> Unit
        }
    }

    /**
     * callBack fills {ChannelCode} with omniChannelId and ignores payChannelCode, unlike payNew
     * and queryChannelExtendParams.
     */
    internal fun initSGUrls() {
        instance.sdkUrl = SDKUrl(
            account = AccountUrl(
                autoLogin = hostUrl("uout/auth/android_id/gene"),
                createAccount = hostUrl("uout/info/new_relate_type"),
                registAccount = hostUrl("uout/auth/regist"),
                loginByUserName = hostUrl("uout/auth/email"),
                loginByUserNameNew = hostUrl("user/login"),
                sendMail = hostUrl("uout/auth/send_code"),
                checkVerifyCode = hostUrl("uout/auth/check_code"),
                resetPassword = hostUrl("uout/auth/reset_pw"),
                bindParentAccount = hostUrl("uout/new_relate/email"),
                bindChildAccount = hostUrl("user/link"),
                logoutAccount = hostUrl("uout/auth/logout"),
                deleteAccount = hostUrl("user/delete"),
                cancelDeregister = hostUrl("user/deletion/terminate")
            ),
            pay = PayUrl(
                pay = hostUrl("pchannel/order/create"),
                payNew = (hostUrl("pchannel/order/channel_pay/{AppId}/{ChannelCode}/2/1")).replacePlaceHolders(),
                callBack = (hostUrl("pchannel/all_powerful/{AppId}/{ChannelCode}/{PlanId}/saveChannelOrderId")).populated(),
            ),
            function = FunctionUrl(
                queryChannelExtendParams = (hostUrl("uchannel/get-channel-param/{AppId}/{ChannelCode}/{PlanId}")).replacePlaceHolders(),
                queryAppUpdateInfo = "",
                queryOther = hostUrl("uout/other/switch"),
                requestRewardAd = "",
                sendAdPlayedImpression = ""
            )
        )
    }

    internal fun initXGUrls() {
        instance.sdkUrl = SDKUrl(
            account = AccountUrl(
                hostUrl("account/sdk/verify-session/${SDKInfo.omniAppId}"),
                hostUrl("account/sdk/exitgame/${SDKInfo.omniAppId}")
            ),
            pay = PayUrl(
                pay = hostUrl("pay/sdk/create-order/${SDKInfo.omniChannelName}/${SDKInfo.omniAppId}"),
                payNew = hostUrl("pay-notify/" + SDKInfo.omniChannelName + "/${SDKInfo.omniAppId}/v1"),
                callBack = ""
            ),
            function = FunctionUrl(
                queryChannelExtendParams = (hostUrl("uchannel/get-channel-param/{AppId}/{ChannelCode}/{PlanId}")).replacePlaceHolders(),
                queryAppUpdateInfo = "",
                queryOther = hostUrl("uout/other/switch"),
                requestRewardAd = hostUrl("sdk/request-rewarded-ad"),
                sendAdPlayedImpression = hostUrl("sdk/verify-ad-impression")
            )
        )
    }

    companion object {
        val instance: UrlManager = SingletonHolder.holder
    }

    /**
     * The JVM initialises this object once, on first access to instance.
     */
    object SingletonHolder {
        val holder: UrlManager = UrlManager()
    }

}

/**
 * Matching ignores case, so {appid} is replaced too; an empty payChannelCode falls back to
 * omniChannelId.
 */
private fun String.replacePlaceHolders(): String {
    return this
        .replace("{AppId}", SDKInfo.omniAppId, true)
        // a configured pay channel code takes precedence over the channel id
        .replace("{ChannelCode}", SDKInfo.getValue("payChannelCode").takeIf { !it.isNullOrEmpty() } ?: SDKInfo.omniChannelId, true)
        .replace("{PlanId}", SDKInfo.omniPlanId, true)
}

/**
 * No separator is added, so the domain must end with '/': "host/" + "user/login" gives
 * "host/user/login".
 */
private fun hostUrl(api: String): String {
    return SDKInfo.omniHostDomain + api
}

private fun String.populated(): String {
    return this.replace("{AppId}", SDKInfo.omniAppId, true)
        .replace("{ChannelCode}", SDKInfo.omniChannelId, true)
        .replace("{PlanId}", SDKInfo.omniPlanId, true)
}

/**
 * Fills {ChannelId} with the given id; {ChannelCode} is left as is.
 */
fun String.populated(channelId: String): String {
    return this.replace("{AppId}", SDKInfo.omniAppId, true)
        .replace("{ChannelId}", channelId, true)
        .replace("{PlanId}", SDKInfo.omniPlanId, true)
}

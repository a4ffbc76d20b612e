/*
 * Builds the backend endpoint URLs for the current platform and holds them in a single shared
 * UrlManager. initServerUrls picks the SG or XG layout from OmniSDKBuild.support. Each layout
 * prefixes paths with the SDKInfo host domain and fills {AppId}, {ChannelCode} and {PlanId} when
 * it builds the URLs. Because sdkUrl is lateinit, initServerUrls must run before any read, and it
 * leaves sdkUrl unset for other platforms.
 */
package com.velberia.shiyou.omnisdk.core.manager

import com.velberia.shiyou.omnisdk.core.config.OmniSDKBuild
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.SupportPlatform

class UrlManager private constructor() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var sdkUrl: SDKUrl

    /**
     * This is recomputed on every read and joined without a separator, so "config" lands directly
     * after whatever the base ends with.
     */
    val initConfigUrl: String get() = OmniSDKBuild.omniServerUrl + "config"

    fun initServerUrls() {
        // OMNI_EN and SG share one layout, and OMNI_CN and XG share the other.
        when (OmniSDKBuild.support) {
            SupportPlatform.OMNI_EN,
            SupportPlatform.SG -> initSGUrls()

            SupportPlatform.OMNI_CN,
            SupportPlatform.XG -> initXGUrls()

            else -> Unit
        }
    }

    internal fun initSGUrls() {
        // Placeholders in the second PayUrl honour payChannelCode, while the third uses
        // populated(), which always takes the channel id.
        instance.sdkUrl = SDKUrl(
            account = AccountUrl(
                hostUrl("uout/auth/android_id/gene"),
                hostUrl("uout/info/new_relate_type"),
                hostUrl("uout/auth/regist"),
                hostUrl("uout/auth/email"),
                hostUrl("user/login"),
                hostUrl("uout/auth/send_code"),
                hostUrl("uout/auth/check_code"),
                hostUrl("uout/auth/reset_pw"),
                hostUrl("uout/new_relate/email"),
                hostUrl("user/link"),
                hostUrl("uout/auth/logout"),
                hostUrl("user/delete"),
                hostUrl("user/deletion/terminate")
            ),
            pay = PayUrl(
                hostUrl("pchannel/order/create"),
                (hostUrl("pchannel/order/channel_pay/{AppId}/{ChannelCode}/2/1")).replacePlaceHolders(),
                (hostUrl("pchannel/all_powerful/{AppId}/{ChannelCode}/{PlanId}/saveChannelOrderId")).populated(),
            ),
            function = FunctionUrl(
                (hostUrl("uchannel/get-channel-param/{AppId}/{ChannelCode}/{PlanId}")).replacePlaceHolders(),
                "",
                hostUrl("uout/other/switch"),
                "",
                ""
            )
        )
    }

    internal fun initXGUrls() {
        // App id and channel name are inserted directly through templates, so only the FunctionUrl
        // channel-param path goes through placeholder replacement.
        instance.sdkUrl = SDKUrl(
            account = AccountUrl(
                hostUrl("account/sdk/verify-session/${SDKInfo.getOmniAppId()}"),
                hostUrl("account/sdk/exitgame/${SDKInfo.getOmniAppId()}")
            ),
            pay = PayUrl(
                hostUrl("pay/sdk/create-order/${SDKInfo.getOmniChannelName()}/${SDKInfo.getOmniAppId()}"),
                hostUrl("pay-notify/" + SDKInfo.getOmniChannelName() + "/${SDKInfo.getOmniAppId()}/v1"),
                ""
            ),
            function = FunctionUrl(
                (hostUrl("uchannel/get-channel-param/{AppId}/{ChannelCode}/{PlanId}")).replacePlaceHolders(),
                "",
                hostUrl("uout/other/switch"),
                hostUrl("sdk/request-rewarded-ad"),
                hostUrl("sdk/verify-ad-impression")
            )
        )
    }

    companion object {
        /**
         * The private constructor is only called in SingletonHolder, so instance and holder name
         * the same object, created once during class initialization.
         */
        val instance: UrlManager = SingletonHolder.holder
    }

    object SingletonHolder {
        val holder: UrlManager = UrlManager()
    }

}

/**
 * Matching ignores case, so "{appid}" is replaced too. For example, if payChannelCode is null or
 * "", {ChannelCode} takes getOmniChannelId().
 */
private fun String.replacePlaceHolders(): String {
    return this
        .replace("{AppId}", SDKInfo.getOmniAppId(), true)
        // a configured pay channel code takes precedence over the channel id
        .replace("{ChannelCode}", SDKInfo.getValue("payChannelCode").takeIf { !it.isNullOrEmpty() } ?: SDKInfo.getOmniChannelId(), true)
        .replace("{PlanId}", SDKInfo.getOmniPlanId(), true)
}

/**
 * The path is simply appended to the domain, with no slash inserted.
 */
private fun hostUrl(api: String): String {
    return SDKInfo.getOmniHostDomain() + api
}

/**
 * This is the same as replacePlaceHolders, except that {ChannelCode} always takes the channel id.
 */
private fun String.populated(): String {
    return this.replace("{AppId}", SDKInfo.getOmniAppId(), true)
        .replace("{ChannelCode}", SDKInfo.getOmniChannelId(), true)
        .replace("{PlanId}", SDKInfo.getOmniPlanId(), true)
}

/**
 * This fills {ChannelId} rather than {ChannelCode}, so a template containing {ChannelCode} keeps
 * it unreplaced.
 */
fun String.populated(channelId: String): String {
    return this.replace("{AppId}", SDKInfo.getOmniAppId(), true)
        .replace("{ChannelId}", channelId, true)
        .replace("{PlanId}", SDKInfo.getOmniPlanId(), true)
}

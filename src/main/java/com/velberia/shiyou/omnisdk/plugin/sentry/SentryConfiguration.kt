/*
 * Exposes Sentry settings as read-through properties, so each read reflects current values instead
 * of a snapshot. The DSN and enabled flag come from SentryTrack's cached config; debug and
 * environment come from the SDK init params. Contexts holds a fixed map. Tags rebuilds its map on
 * every access from SDKInfo, the active channel model and all plugin models, and also offers a
 * fixed marker pair.
 */
package com.velberia.shiyou.omnisdk.plugin.sentry

import com.velberia.shiyou.omnisdk.basic.build.SDK_VERSION
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import com.velberia.shiyou.omnisdk.core.utils.SentryTrack

object SentryConfiguration {


    val sentryDsn: String
        get() = SentryTrack.CachedConfig.sentryDsn

    val debug: Boolean
        get() = SDKInfo.initParams.debug

    val environment: String
        get() = SDKInfo.initParams.environment

    val enabled: Boolean
        get() = SentryTrack.CachedConfig.enabled


    // ---------------- header 头配置
    object Contexts {
        val globalContexts = mapOf<String, String>(
            "Omni Team" to "AndroidDeveloper"
        )
    }


    // ---------------- Tags 配置
    object Tags {
        // 埋点事件中必须包含的字段
        val globalTags: MutableMap<String, Any>
            get() {
                // A fresh map is built on every read, so a caller may add or remove entries
                // without affecting later reads.
                val tags = mutableMapOf<String, Any>()
                val sdkInfo = SDKInfo
                tags["omni.app.id"] = sdkInfo.getOmniAppId()
                tags["omni.plan.id"] = sdkInfo.getOmniPlanId()
                tags["omni.channel.id"] = sdkInfo.getOmniChannelId()
                tags["omni.channel.name"] = sdkInfo.getOmniChannelName()
                tags["omni.sdk.version"] = SDK_VERSION

                ChannelManager.instance.model?.apply {
                    // The channel name becomes part of the key; for example, channel_name "abc"
                    // gives omni.channel.abc.version. This entry is skipped when no channel model
                    // is set.
                    tags["omni.channel.$channel_name.version"] = version
                }
                PluginManager.instance.getAllPluginModels().forEach {
                    // Plugins sharing a plugin_name write the same key, so the last one in the
                    // list wins.
                    tags["omni.plugin.${it.plugin_name}.version"] = it.version
                }
                return tags
            }

        /**
         * A key/value pair for tagging an event with omni.sdk.related set to true.
         */
        val OMNI_SDK_RELATED = Pair("omni.sdk.related", true)
    }
}

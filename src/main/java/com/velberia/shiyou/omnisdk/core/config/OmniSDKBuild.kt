/*
 * Keeps the SDK build settings in one nullable holder, which loadConfig fills from a ProjectModel.
 * Read-only properties expose these settings. Before a successful load, each property returns a
 * fallback: the default server URL, OMNI_CN, or an empty string, and toMap returns an empty map.
 * loadConfig serializes the project to JSON and parses it back as SDKConfigInfo. It then adds the
 * first channel's version and the model's support value. A later call replaces the stored
 * settings.
 */
package com.velberia.shiyou.omnisdk.core.config

import android.content.Context

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.basic.toSafeUppercase
import com.velberia.shiyou.omnisdk.core.entity.SupportPlatform
import com.velberia.shiyou.omnisdk.core.manager.ConfigManager
import com.velberia.shiyou.omnisdk.core.manager.ProjectModel

object OmniSDKBuild {

    private const val TAG = "OmniSDKBuild# "
    private const val DEFAULT_DOMESTIC_URL = "https://a2.gamesdk.example/"
    /**
     * Null until loadConfig runs with server parameters enabled. Every property checks this before
     * using !!.
     */
    private var build: OmniSDKBuildInfo? = null

    private val isInitialized: Boolean get() = (build != null)

    val omniServerUrl: String get() = if (isInitialized) build!!.serverUrl else DEFAULT_DOMESTIC_URL

    val support: SupportPlatform
        get() {
            // valueOf throws IllegalArgumentException if the uppercased support string matches no
            // SupportPlatform constant.
            return if (isInitialized) SupportPlatform.valueOf(build!!.support.toSafeUppercase())
            else SupportPlatform.OMNI_CN
        }

    val omniAppId: String get() = if (isInitialized) build!!.appId else ""
    val omniPrivacyApi: String get() = if (isInitialized) build!!.privacyApi else ""
    val omniChannelId: String get() = if (isInitialized) build!!.channelId else ""
    val omniChannelVersion: String get() = if (isInitialized) build!!.channelVersion else ""
    val omniChannelName: String get() = if (isInitialized) build!!.channelName else ""
    val omniPlanId: String get() = if (isInitialized) build!!.planId else ""


    /**
     * Does nothing unless ConfigManager.enableServerParameters returns true.
     */
    fun loadConfig(context: Context, config: ProjectModel) {
        if (ConfigManager.enableServerParameters(context)) {
            LogUtils.d(TAG, "load omnisdk build config.")
            val json = config.project.toJson()
            // Parse errors are printed only in DEBUG_MODE. They become null, so the !! below then
            // throws NullPointerException.
            val omni = try {
                Gson().fromJson<SDKConfigInfo>(json, object : TypeToken<SDKConfigInfo>() {}.type)
            } catch (e: JsonSyntaxException) {
                if (DEBUG_MODE) e.printStackTrace()
                null
            } catch (e: Exception) {
                if (DEBUG_MODE) e.printStackTrace()
                null
            }!!

            // config.channel.first() throws NoSuchElementException if the channel list is empty.
            build = OmniSDKBuildInfo(
                omni.omniBuildNumber,
                omni.omniAppId,
                omni.omniAppKey,
                omni.omniPlanId,
                omni.omniChannelId,
                config.channel.first().version,
                omni.omniChannelName,
                config.support,
                omni.omniPrivacyApi,
                omni.omniHostDomain
            )
        }
    }

    /**
     * The keys mirror the stored settings, and serverUrl appears under "sdk_host_domain".
     */
    fun toMap(): Map<String, Any> {
        if (isInitialized) {
            return mapOf(
                "SgBuildNumber" to build!!.buildNumber,
                "sdk_host_domain" to build!!.serverUrl,
                "sdk_app_id" to build!!.appId,
                "sdk_app_key" to build!!.appKey,
                "sdk_app_secret" to build!!.appKey,
                "sdk_plan_id" to build!!.planId,
                "sdk_channel_name" to build!!.channelName,
                "sdk_channel_id" to build!!.channelId
            )
        }
        // Reached only when loadConfig has not yet stored any settings.
        return emptyMap()
    }

}

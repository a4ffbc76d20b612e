/*
 * Builds the ThinkingData setup and the common properties attached to tracked events.
 * createTDConfig returns a TDConfig only when the app id and server URL pass a zero-stripping
 * check. initialize takes the resulting SDK instance, clears its old super properties and sets a
 * static set built once from app, channel, SDK and CPS data. It also registers a tracker that
 * rebuilds the dynamic set from this object's volatile fields each time it is invoked. Role data
 * recorded before initialize is discarded, because initialize resets latestRoleInfo to null.
 */
package com.velberia.shiyou.omnisdk.plugin.thinking

import android.content.Context
import android.util.Log
import cn.thinkingdata.android.TDConfig
import cn.thinkingdata.android.ThinkingAnalyticsSDK
import com.velberia.shiyou.omnisdk.basic.AppUtils
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.deviceId
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.build.SDK_VERSION
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.RoleInfo
import com.velberia.shiyou.omnisdk.core.entity.SupportPlatform
import com.velberia.shiyou.omnisdk.core.getCpsOriginal
import com.velberia.shiyou.omnisdk.core.omniUserAgent
import com.velberia.shiyou.omnisdk.core.manager.ChannelEntity
import com.velberia.shiyou.omnisdk.core.manager.InitManager
import org.json.JSONException
import org.json.JSONObject

/**
 * ThinkingData统计配置
 */
object ThinkingConfig {

    /**
     * Prefix for log tags, written as "OmniSDK=> " plus this value; every log call in this object
     * runs only when DEBUG_MODE is true.
     */
    private val tag = "ThinkingConfig# "
    /**
     * Key and fixed value ("client") that createSuperProperties always adds to the static
     * properties, since the constant is non-blank.
     */
    private const val superEventSourceKey = "event_source"
    private const val superEventSourceValue = "client"
    /**
     * Keys under which createDynamicSuperProperties writes the fields of latestRoleInfo; a key is
     * omitted when its field is null or blank.
     */
    private const val dynamicRoleIdKey = "role_id"
    private const val dynamicRoleNameKey = "role_name"
    private const val dynamicRoleLevelKey = "role_level"
    private const val dynamicRoleVipLevelKey = "role_viplevel"
    private const val dynamicServerIdKey = "server_id"
    private const val dynamicServerNameKey = "server_name"

    /**
     * 最新一次的 [RoleInfo] 信息
     */
    @Volatile
    var latestRoleInfo: RoleInfo? = null

    @Volatile
    var sdkDId: String? = null

    /**
     * Cached device id. When it is null or empty at build time, createDynamicSuperProperties
     * reloads it from SharePreferenceUtils.deviceId. refreshSDKDeviceId writes both the cache and
     * the stored value.
     */
    @Volatile
    var mDeviceId: String? = null

    /**
     * When non-blank, sent as sdk_live_uid in the dynamic properties; because the tracker reads it
     * per call, a change shows up on the next event without reinitializing.
     */
    @Volatile
    var sdkLiveUid: String? = null

    /**
     * When non-blank, sent as sdk_video_id; read fresh by each dynamic-properties build.
     */
    @Volatile
    var sdkVideoId: String? = null
    /**
     * When non-blank, sent as sdk_game_env; read fresh by each dynamic-properties build.
     */
    @Volatile
    var sdkGameEnv: String? = null

    /**
     * When non-blank, sent as douyin_sub_channel; read fresh by each dynamic-properties build.
     */
    @Volatile
    var douyinSubChannel: String? = null

    /**
     * Runs through the tracker registered in initialize, so it snapshots the volatile fields at
     * the moment properties are requested. Each put has its own try block, so one failing value
     * drops only its own key. The result may be empty but is never null.
     */
    private fun createDynamicSuperProperties(): JSONObject {
        val params = JSONObject()
        try {
            // 角色相关信息
            latestRoleInfo?.let {
                try {
                    // toString then isNotBlank filters both null and whitespace-only values, but
                    // the original object is stored, not its string. Example: roleLevel 0 gives
                    // "0", which is not blank, so the number 0 is put under role_level.
                    if (it.roleId?.toString()?.isNotBlank() == true) {
                        params.put(dynamicRoleIdKey, it.roleId)
                    }
                } catch (t: Throwable) {
                    if (DEBUG_MODE) {
                        t.printStackTrace()
                    }
                }
                try {
                    if (it.roleName?.toString()?.isNotBlank() == true) {
                        params.put(dynamicRoleNameKey, it.roleName)
                    }
                } catch (t: Throwable) {
                    if (DEBUG_MODE) {
                        t.printStackTrace()
                    }
                }
                try {
                    if (it.roleLevel?.toString()?.isNotBlank() == true) {
                        params.put(dynamicRoleLevelKey, it.roleLevel)
                    }
                } catch (t: Throwable) {
                    if (DEBUG_MODE) {
                        t.printStackTrace()
                    }
                }
                try {
                    if (it.roleVipLevel?.toString()?.isNotBlank() == true) {
                        params.put(dynamicRoleVipLevelKey, it.roleVipLevel)
                    }
                } catch (t: Throwable) {
                    if (DEBUG_MODE) {
                        t.printStackTrace()
                    }
                }
                try {
                    if (it.serverId?.toString()?.isNotBlank() == true) {
                        params.put(dynamicServerIdKey, it.serverId)
                    }
                } catch (t: Throwable) {
                    if (DEBUG_MODE) {
                        t.printStackTrace()
                    }
                }
                try {
                    if (it.serverName?.toString()?.isNotBlank() == true) {
                        params.put(dynamicServerNameKey, it.serverName)
                    }
                } catch (t: Throwable) {
                    if (DEBUG_MODE) {
                        t.printStackTrace()
                    }
                }
            }

            // Lazy reload: this also writes mDeviceId from the tracker's call. If the stored value
            // is empty too, the cache stays empty and sdk_device_id is left out.
            if (mDeviceId.isNullOrEmpty()) {
                mDeviceId = SharePreferenceUtils.deviceId
                if (DEBUG_MODE) {
                    Log.d("OmniSDK=> $tag", "createDynamicSuperProperties mDeviceId: $mDeviceId")
                }
            }

            // toString on a String is a no-op here; the check only skips blank ids.
            mDeviceId?.let {
                try {
                    if (it.toString().isNotBlank()) {
                        params.put("sdk_device_id", it)
                    }
                } catch (t: Throwable) {
                    if (DEBUG_MODE) {
                        t.printStackTrace()
                    }
                }
            }

            sdkLiveUid?.let {
                try {
                    if (it.toString().isNotBlank()) {
                        params.put("sdk_live_uid", it)
                    }
                } catch (t: Throwable) {
                    if (DEBUG_MODE) {
                        t.printStackTrace()
                    }
                }
            }

            sdkVideoId?.let {
                try {
                    if (it.toString().isNotBlank()) {
                        params.put("sdk_video_id", it)
                    }
                } catch (t: Throwable) {
                    if (DEBUG_MODE) {
                        t.printStackTrace()
                    }
                }
            }

            sdkGameEnv?.let {
                try {
                    if (it.toString().isNotBlank()) {
                        params.put("sdk_game_env", it)
                    }
                } catch (t: Throwable) {
                    if (DEBUG_MODE) {
                        t.printStackTrace()
                    }
                }
            }


            douyinSubChannel?.let {
                try {
                    if (it.toString().isNotBlank()) {
                        params.put("douyin_sub_channel", it)
                    }
                } catch (t: Throwable) {
                    if (DEBUG_MODE) {
                        t.printStackTrace()
                    }
                }
            }
        } catch (t: Throwable) {
            // Outer guard for anything the per-key blocks do not catch; keys already put before a
            // failure are still returned.
            if (DEBUG_MODE) {
                t.printStackTrace()
            }
        }

        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "dynamic super properties : $params")
        }
        return params
    }

    /**
     * "0" marks the channel version as not yet resolved. createSuperProperties replaces it with
     * ChannelManager's model version when that is non-empty, after which it is not looked up
     * again. An unresolved "0" is itself non-blank, so it is still sent.
     */
    var channelVersion = "0";

    /**
     * Built once per initialize call. Later changes to SDKInfo, the CPS value or channelVersion
     * reach events only if initialize runs again.
     */
    private fun createSuperProperties(context: Context): JSONObject {
        val properties = JSONObject()
        try {
            // APP 相关信息
            SDKInfo.getOmniAppId().let {
                try {
                    if (it.toString().isNotBlank()) {
                        properties.put("sdk_app_id", it)
                    }
                } catch (t: Throwable) {
                    if (DEBUG_MODE) {
                        t.printStackTrace()
                    }
                }
            }
            AppUtils.getAppName(context)?.let {
                try {
                    if (it.toString().isNotBlank()) {
                        properties.put("sdk_app_name", it)
                    }
                } catch (t: Throwable) {
                    if (DEBUG_MODE) {
                        t.printStackTrace()
                    }
                }
            }
            SDKInfo.getOmniPlanId().let {
                try {
                    if (it.toString().isNotBlank()) {
                        properties.put("plan_id", it)
                    }
                } catch (t: Throwable) {
                    if (DEBUG_MODE) {
                        t.printStackTrace()
                    }
                }
            }

            // Channel 相关信息
            if (InitManager.getInstance().supportPlatform == SupportPlatform.OMNI_EN) {
                SDKInfo.getOmniChannelId().let {
                    try {
                        if (it.toString().isNotBlank()) {
                            properties.put("channel_id", it)
                        }
                    } catch (t: Throwable) {
                        if (DEBUG_MODE) {
                            t.printStackTrace()
                        }
                    }
                }
                SDKInfo.getOmniChannelName().let {
                    try {
                        if (it.toString().isNotBlank()) {
                            properties.put("channel_name", it)
                        }
                    } catch (t: Throwable) {
                        if (DEBUG_MODE) {
                            t.printStackTrace()
                        }
                    }
                }
            } else {
                SDKInfo.getOmniChannelName().let {
                    try {
                        if (it.toString().isNotBlank()) {
                            properties.put("channel_id", it)
                        }
                    } catch (t: Throwable) {
                        if (DEBUG_MODE) {
                            t.printStackTrace()
                        }
                    }
                }
            }

            // SDK相关信息
            SDK_VERSION?.let {
                try {
                    if (it.toString().isNotBlank()) {
                        properties.put("omni_sdk_android", it)
                    }
                } catch (t: Throwable) {
                    if (DEBUG_MODE) {
                        t.printStackTrace()
                    }
                }
            }

            if (channelVersion == "0") {
                var channelEntity: ChannelEntity? = ChannelManager.instance.model
                // A null model or empty version leaves channelVersion at "0", so the next
                // createSuperProperties call retries the lookup.
                if (channelEntity != null && channelEntity.version.isNotEmpty()) {
                    channelVersion = channelEntity.version
                }
            }

            channelVersion.let {
                try {
                    if (it.toString().isNotBlank()) {
                        properties.put("sdk_channel_version", it)
                    }
                } catch (t: Throwable) {
                    if (DEBUG_MODE) {
                        t.printStackTrace()
                    }
                }
            }

            // Skipped when the user agent is null or blank.
            omniUserAgent?.let {
                try {
                    if (it.toString().isNotBlank()) {
                        properties.put("user_agent", it)
                    }
                } catch (t: Throwable) {
                    if (DEBUG_MODE) {
                        t.printStackTrace()
                    }
                }
            }

            // Event拓展
            superEventSourceValue.let {
                try {
                    if (it.toString().isNotBlank()) {
                        properties.put(superEventSourceKey, it)
                    }
                } catch (t: Throwable) {
                    if (DEBUG_MODE) {
                        t.printStackTrace()
                    }
                }
            }

            // getCpsOriginal may return null; the value is added as cps_channel_id only when
            // non-blank.
            SharePreferenceUtils.getCpsOriginal(context)?.let {
                if (it.isNotBlank()) {
                    try {
                        if (it.toString().isNotBlank()) {
                            properties.put("cps_channel_id", it)
                        }
                    } catch (t: Throwable) {
                        if (DEBUG_MODE) {
                            t.printStackTrace()
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            // Outer guard: keys put before an unexpected failure are kept and the partial object
            // is still returned and logged.
            if (DEBUG_MODE) {
                t.printStackTrace()
            }
        }

        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "super properties : $properties")
        }
        return properties
    }

    /**
     * Returns null instead of throwing when either value fails the check, so callers must handle a
     * missing config. The check removes every '0' character and then requires something non-blank.
     * Example: "000" becomes "", which is blank, so the result is null. "a0b" becomes "ab", which
     * passes.
     */
    fun createTDConfig(context: Context, appId: String, name: String): TDConfig? {
        val hasValidAppId = appId.replace("0", "").isNotBlank()
        val hasValidServerUrl = getThinkingServerUrl().replace("0", "").isNotBlank()
        return if (hasValidAppId && hasValidServerUrl) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "[APP ID] and [Server URL] are valid")
            }
            // getThinkingServerUrl is called again here rather than reusing the checked value.
            TDConfig.getInstance(context, appId, getThinkingServerUrl(), name)
        } else {
            if (DEBUG_MODE) {
                Log.e("OmniSDK=> $tag", "Error: [APP ID] or [Server URL] are NOT valid")
            }
            null
        }
    }

    /**
     * Order matters. Clearing first keeps keys from an earlier initialize from leaking through,
     * the static set is then applied fresh, and registering the tracker last makes role and device
     * fields apply to later events. Calling it again repeats all four steps and drops the recorded
     * role.
     */
    fun initialize(context: Context, thinkingInstance: ThinkingAnalyticsSDK) {
        // 清理历史的角色信息
        latestRoleInfo = null
        // 首先清除原有的SuperProperties
        thinkingInstance.clearSuperProperties()
        // 设置全局的公共SuperProperties
        thinkingInstance.setSuperProperties(createSuperProperties(context))
        // 设置动态的公共SuperProperties
        thinkingInstance.setDynamicSuperPropertiesTracker { createDynamicSuperProperties() }
    }

    /**
     * Passing null removes every role and server key from subsequent events, since the dynamic
     * builder skips the block when latestRoleInfo is null. Must be called after initialize, which
     * would otherwise clear the value.
     */
    fun recordLatestRoleInfo(latestRoleInfo: RoleInfo?) {
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "recordLatestRoleInfo : $latestRoleInfo")
        }
        this.latestRoleInfo = latestRoleInfo
    }

    @Throws(JSONException::class)
    fun refreshSDKDeviceId(deviceId: String) {
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "refreshSDKDeviceId: $deviceId")
        }
        mDeviceId = deviceId
        SharePreferenceUtils.deviceId = deviceId
    }
}

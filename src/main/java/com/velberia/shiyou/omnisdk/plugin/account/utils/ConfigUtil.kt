/*
 * Answers account-plugin configuration questions from the init platform, the active channel, the
 * registered account plugins and SDK info, and caches most answers lazily on first read. Only the
 * guest, SG and bind-tip values are read again on each access. The bind-tip count is kept in
 * shared preferences, and the tips stop once it reaches three.
 */
package com.velberia.shiyou.omnisdk.plugin.account.utils

import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.basic.toSafeInt
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.ChannelFunctionName
import com.velberia.shiyou.omnisdk.core.config.PluginFunctionName
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.SupportPlatform
import com.velberia.shiyou.omnisdk.core.manager.InitManager
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import com.velberia.shiyou.omnisdk.plugin.account.guestEnabled

internal object ConfigUtil {
    private val timesKey = "omni_account_already_show_bind_tips_time"

    /**
     * Evaluated once, so a platform change after the first read is not seen. It is true for
     * OMNI_CN or XG.
     */
    private val cnPlatformValue by lazy {
        InitManager.instance.supportPlatform.run {
            (this == SupportPlatform.OMNI_CN) || (this == SupportPlatform.XG)
        }
    }

    val isCnPlatform get() = cnPlatformValue

    private val channelSupportAccountFunctionValue by lazy {
        // False when no channel is present; otherwise true if the channel supports either
        // singleton or integrated login.
        ChannelManager.instance.channel?.run {
            isSupported(ChannelFunctionName.SINGLETON_LOGIN.name) || isSupported(ChannelFunctionName.INTEGRATED_LOGIN.name)
        } ?: false
    }

    val channelSupportAccountFunction get() = channelSupportAccountFunctionValue

    private val channelSupportSwitchAccountFunctionValue by lazy {
        ChannelManager.instance.channel?.run {
            isSupported(ChannelFunctionName.SWITCH_ACCOUNT.name) == true
        } ?: false
    }

    val channelSupportSwitchAccountFunction get() = channelSupportSwitchAccountFunctionValue

    /**
     * Looks up the account plugin by module name and asks the second element of its pair; an
     * unknown name gives false.
     */
    fun pluginSupportSwitchAccountFunction(name: String) =
        PluginManager.instance.accountPlugins[name]?.second?.isSupported(PluginFunctionName.SWITCH_ACCOUNT.name) == true

    private val currentChannelAccountTypeValue by lazy {
        // The omni channel id read as an Int, with 0 passed to toSafeInt as the fallback.
        SDKInfo.getOmniChannelId().toSafeInt(0)
    }

    val currentChannelAccountType get() = currentChannelAccountTypeValue

    private val currentChannelModuleNameValue by lazy {
        // An empty string when the channel model is absent.
        ChannelManager.instance.model?.channel_name ?: ""
    }

    val currentChannelModuleName get() = currentChannelModuleNameValue

    /**
     * Inverts accountPlugins into type id to module name, taking the id from the first element of
     * each pair. If two plugins share an id, the later one in iteration wins, and plugins added
     * after the first access are never included.
     */
    private val accountTypeIdAndModuleNameMapValue by lazy {
        mutableMapOf<Int, String>().also { map ->
            PluginManager.instance.accountPlugins.forEach { entry ->
                map[entry.value.first] = entry.key
            }
        }
    }

    fun getAccountTypeIdAndModuleNameMap() = accountTypeIdAndModuleNameMapValue

    val guestAvailable get() = SDKInfo.guestEnabled

    val sgAvailable get() = !SDKInfo.getOmniHideEmailButton()

    private val maxShowBindTipsTime get() = 3

    /**
     * True while the stored count is below 3: counts 0, 1 and 2 show the tips, and after three
     * addShowBindTipsTime calls it turns false.
     */
    val showBindTips
        get() = SharePreferenceUtils.getInt(timesKey, 0) < maxShowBindTipsTime

    /**
     * Reads the stored count (0 if unset) and writes it back plus one.
     */
    fun addShowBindTipsTime() {
        SharePreferenceUtils.putInt(
            timesKey,
            SharePreferenceUtils.getInt(timesKey, 0).inc()
        )
    }
}

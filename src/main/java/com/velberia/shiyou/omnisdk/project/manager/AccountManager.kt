/*
 * Routes the SDK's account requests (login, bind, switch, delete, restore, logout) to the account
 * plugin, and turns results that come back over OmniBus into user state, data reports and
 * API-level result events. Most request methods first pass a double-click check, rename the
 * caller's type key to "accountType", and put in the channel type where asked before they call the
 * plugin or report methodNoSupport. Results arrive later through the @OmniSubscribe handlers,
 * which receive events only between onCreate registering this instance and onDestroy removing it.
 * The current user lives here and is copied into CoreAccountManager by setUserInfo. The account,
 * switch and bind modes are all derived from channel capabilities and the integrated-account
 * config.
 */
package com.velberia.shiyou.omnisdk.project.manager

import android.app.Activity
import android.content.Context

import com.velberia.shiyou.omnisdk.api.bus.annotation.OmniSubscribe
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.NetworkUtils
import com.velberia.shiyou.omnisdk.basic.UIUtils
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.basic.toSafeInt
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountApiFailure
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountApiKickedOutSuccess
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountApiSuccess
import com.velberia.shiyou.omnisdk.core.channel.Channel
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.ChannelFunctionName
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.manager.CoreAccountManager
import com.velberia.shiyou.omnisdk.core.manager.DataReportManager
import com.velberia.shiyou.omnisdk.core.plugin.Plugin
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import com.velberia.shiyou.omnisdk.project.callback.AccountNotifier
import com.velberia.shiyou.omnisdk.project.constant.PluginNode
import com.velberia.shiyou.omnisdk.project.entity.AccountMode
import com.velberia.shiyou.omnisdk.project.entity.BindAccountMode
import com.velberia.shiyou.omnisdk.project.entity.SwitchAccountMode
import com.velberia.shiyou.omnisdk.project.interfaces.IAccount

/**
 * The constructor is private, so the only instance is the one exposed through the companion's
 * instance.
 */
class AccountManager private constructor() : IAccount {
    @Volatile
    var user: User? = null
        private set

    /**
     * The channel and plugin are read once, when the singleton is built, and are never looked up
     * again.
     */
    private val channelInstance: Channel? = ChannelManager.instance.channel
    /**
     * When this is null, login, bind, switch, delete and restore fail with methodNoSupport, while
     * logout only sends its start report.
     */
    private val accountPlugin: Plugin? = PluginManager.instance.getPlugin(PluginNode.OMNI_ACCOUNT.pluginName)

    /** 账号类型在参数中的key */
    private val accountTypeKey: String = "accountType"

    /** 参数中的账号类型为该值时, 替换为渠道账号类型 */
    private val channelAccountTypeIdentifier: Int = -1

    /**
     * 账号类型为 channelAccountTypeIdentifier 时替换成的账号类型, 取自渠道ID
     */
    private val channelAccountType by lazy {
        // Lazy, so the channel ID is read and parsed on first use, with 0 as the fallback for
        // toSafeInt.
        SDKInfo.getOmniChannelId().toSafeInt(0)
    }

    /** 集成帐号（CHANNEL_AND_SDK_INTEGRATED）功能是否开启 */
    private val integratedAccountEnabled: Boolean = SDKInfo.getOmniIntegratedAccount()

    /** 账号模式 */
    @Suppress("SpellCheckingInspection")
    private val accountMode by lazy {
        // Order matters: support for singleton login wins over integrated login. A channel that
        // supports both gives CHANNEL_SINGLETON. Integrated login gives CHANNEL_AND_SDK_INTEGRATED
        // only when the config flag is on, and a null channel gives SDK_SINGLETON.
        when {
            channelInstance?.isSupported(ChannelFunctionName.SINGLETON_LOGIN.name) == true -> {
                AccountMode.CHANNEL_SINGLETON
            }
            channelInstance?.isSupported(ChannelFunctionName.INTEGRATED_LOGIN.name) == true -> {
                if (integratedAccountEnabled) {
                    AccountMode.CHANNEL_AND_SDK_INTEGRATED
                } else {
                    AccountMode.CHANNEL_SINGLETON
                }
            }
            else -> {
                AccountMode.SDK_SINGLETON
            }
        }
    }

    /** 切换账号模式 */
    private val switchAccountMode by lazy {
        when (accountMode) {
            AccountMode.CHANNEL_SINGLETON -> {
                // The !! holds because accountMode can be CHANNEL_SINGLETON only when
                // channelInstance was non-null. NONE here is the only way switchAccount refuses up
                // front.
                if (channelInstance!!.isSupported(ChannelFunctionName.SWITCH_ACCOUNT.name)) {
                    SwitchAccountMode.CHANNEL_SINGLETON
                } else {
                    SwitchAccountMode.NONE
                }
            }
            AccountMode.CHANNEL_AND_SDK_INTEGRATED -> {
                SwitchAccountMode.CHANNEL_AND_SDK_INTEGRATED
            }
            AccountMode.SDK_SINGLETON -> {
                SwitchAccountMode.SDK_SINGLETON
            }
        }
    }

    /** 将参数中的 [key] 转换为 accountTypeKey */
    private fun convertToAccountTypeKey(params: Map<String, String>, key: String): MutableMap<String, String> {
        // Example: {"loginType":"3","x":"1"} with key "loginType" becomes
        // {"x":"1","accountType":"3"}, and an existing "accountType" entry is overwritten. If the
        // key is absent, the result is just a mutable copy.
        return if (params.containsKey(key)) { (params + (accountTypeKey to params[key]!!) - key).toMutableMap() }
        else {
            params.toMutableMap()
        }
    }

    /** 绑定账号模式 */
    private val bindAccountMode: BindAccountMode
        get() {
            // This is recomputed on each access, but it depends only on the lazy accountMode, so
            // the value does not change after the first read. Only CHANNEL_SINGLETON makes
            // bindAccount refuse.
            return when (accountMode) {
                AccountMode.CHANNEL_SINGLETON -> {
                    BindAccountMode.NONE
                }
                AccountMode.CHANNEL_AND_SDK_INTEGRATED -> {
                    BindAccountMode.CHANNEL_AND_SDK_INTEGRATED
                }
                AccountMode.SDK_SINGLETON -> {
                    BindAccountMode.SDK_SINGLETON
                }
            }
        }


    /**
     * 用于从参数集合中获取登录渠道类型
     * [params] 参数集合, "accountType" 代表登录渠道类型
     * 如果 [params] 中没有 "accountType" 这个参数名, 则渠道类型为 0
     */
    private fun retrieveAccountType(params: Map<String, String>) =
            params[accountTypeKey]?.toSafeInt(0) ?: 0

    // 更新用户信息
    private fun setUserInfo(user: User?) {
        // Both holders are set together so that CoreAccountManager sees the same user. Passing
        // null clears both.
        this.user = user
        CoreAccountManager.instance.user = user
    }

    /**
     * 账号操作失败: 上报并转发失败结果
     */
    @OmniSubscribe(eventType = "project_account_failure")
    fun onFailure(type: AccountResult.Type, sdkFailureResult: Pair<Int, String>,
                  channelFailureResult: Pair<Int, String> = OmniResponseCode.unspecified
    ) {
        // Called both directly by the request methods and as a bus subscriber. Only LOGIN and
        // LOGOUT failures reach DataReportManager, and a login rejected as a quick double click is
        // skipped there but still forwarded.
        LogUtils.e(TAG, "AccountEventType.ProjectFailure posted($type) : " +
                "[ $sdkFailureResult , $channelFailureResult ]")
        when (type) {
            AccountResult.Type.LOGIN -> {
                // 数据上报
                if (sdkFailureResult == OmniResponseCode.loginQuickDoubleClick) {
                    LogUtils.e(TAG, "OmniResponseCode.loginQuickDoubleClick not Report")
                } else {
                    DataReportManager.InternalMonitor.onAccountLoginFail(sdkFailureResult, channelFailureResult)
                }
            }
            AccountResult.Type.LOGOUT -> {
                DataReportManager.InternalMonitor.onAccountLogoutFail(sdkFailureResult, channelFailureResult)
            }
            else -> {
            }
        }
        // Forwarded for every type, including those with no report.
        OmniBus.postAccountApiFailure(type, sdkFailureResult, channelFailureResult)
    }

    /**
     * A repeat that is too fast is only logged. No failure event is posted, unlike in login.
     */
    override fun bindAccount(activity: Activity, bindParam: Map<String, String>) {
        // 仅当不在快速双击时执行, 否则防抖
        if (!UIUtils.isQuickDoubleClick()) {
            if (bindAccountMode == BindAccountMode.NONE) {
                LogUtils.e(TAG, "Error: Can Not Provide Bind Account Function")
                onFailure(AccountResult.Type.BIND, OmniResponseCode.methodNoSupport)
                return
            }
            // 获取参数集合中的渠道登录标识, 并存入 params 中
            val mParams = convertToAccountTypeKey(bindParam, "bindType")
            val accountType = retrieveAccountType(mParams)
            LogUtils.i(TAG, "bind account with type: $accountType")
            // Example: bindType "-1" makes accountType -1, so the entry becomes the channel type,
            // such as "27" for a channel ID of 27. Any other number is passed on unchanged.
            if (accountType == channelAccountTypeIdentifier) {
                mParams[accountTypeKey] = channelAccountType.toString()
            }

            if (accountPlugin == null) {
                onFailure(AccountResult.Type.BIND, OmniResponseCode.methodNoSupport)
            } else {
                accountPlugin.bindAccount(activity, mParams)
            }
        } else {
            LogUtils.w(TAG, "click action is too fast,ignore and return")
        }
    }

    /**
     * Takes no parameter map, so no type rewriting happens here. userResultOnly goes straight to
     * the plugin.
     */
    override fun deleteAccount(activity: Activity, userResultOnly: Boolean) {
        // 仅当不在快速双击时执行, 否则防抖
        if (!UIUtils.isQuickDoubleClick()) {
            if (accountPlugin == null) {
                onFailure(AccountResult.Type.DELETE, OmniResponseCode.methodNoSupport)
            } else {
                accountPlugin.deleteAccount(activity, userResultOnly)
            }
        } else {
            LogUtils.w(TAG, "click action is too fast,ignore and return")
        }
    }

    /**
     * Returns null when no user is set. "isRelated" is true for any type except 1, and
     * "certification" is always an empty string.
     */
    override fun getUserInfo(): String? {
        // 返回当前用户信息
        return user?.run {
            val map = mapOf(
                "uid" to authUserId,
                "cpUid" to cpUid,
                "type" to type,
                "token" to tokenId,
                "showName" to showName,
                "certification" to "",
                "isRelated" to (type != 1),
                "ext" to extJson,
                "verifySign" to verifySign,
                "verifyTimestamp" to verifyTimestamp,
                "state" to state
            )
            map.toJson()
        }
    }

    /**
     * The start report comes before the double-click check, so a rejected fast repeat still counts
     * as a start, followed by a loginQuickDoubleClick failure that onFailure leaves out of the
     * reports.
     */
    override fun login(activity: Activity, loginParam: Map<String, String>) {
        // 数据上报：账号登录开始
        DataReportManager.InternalMonitor.onAccountLoginStart()

        // 仅当不在快速双击时执行, 否则防抖
        if (!UIUtils.isQuickDoubleClick()) {
            // The network is checked before the plugin is involved. When offline, the failure
            // carries networkError for the SDK side and the same code with errorReason for the
            // channel side.
            val (isConnected, errorReason) = NetworkUtils.isConnectedNet(activity)
            if (isConnected) {
                // 获取参数集合中的渠道登录标识, 并存入 params 中
                val mParams = convertToAccountTypeKey(loginParam, "loginType")
                val accountType = retrieveAccountType(mParams)

                LogUtils.i(TAG, "login with type: $accountType")
                // In CHANNEL_SINGLETON mode every login uses the channel type. Example: loginType
                // "2" with a channel ID of 27 is sent as accountType "27".
                if (accountType == channelAccountTypeIdentifier || accountMode == AccountMode.CHANNEL_SINGLETON) {
                    mParams[accountTypeKey] = channelAccountType.toString()
                }
                if (accountPlugin == null) {
                    onFailure(AccountResult.Type.LOGIN, OmniResponseCode.methodNoSupport)
                } else {
                    accountPlugin.login(activity, mParams)
                }
            } else {
                onFailure(AccountResult.Type.LOGIN, OmniResponseCode.networkError,
                    Pair(OmniResponseCode.networkError.first, errorReason))
                // 数据上报：网络不可用, 登录中断
                DataReportManager.InternalMonitor.trackChannelLoginEvent(
                    "Omni Client", "NetworkUtils.isConnectedNet:$errorReason", null)
            }
        } else {
            LogUtils.e(TAG, "click action is too fast")
            onFailure(AccountResult.Type.LOGIN, OmniResponseCode.loginQuickDoubleClick)
        }
    }

    /**
     * Unlike the other requests, this has no double-click or network check. The result comes back
     * only through onSuccess/onFailure events posted by the plugin.
     */
    override fun logout(activity: Activity) {
        LogUtils.d(TAG, "logout(...) called")
        // 数据上报：账号登出开始
        DataReportManager.InternalMonitor.onAccountLogoutStart()
        accountPlugin?.logout(activity)
    }

    /**
     * A cancel is forwarded to the API as a failure with accountCancelled. Only a cancelled login
     * is reported.
     */
    @OmniSubscribe(eventType = "project_account_cancel")
    fun onCancel(type: AccountResult.Type) {
        LogUtils.e(TAG, "AccountEventType.ProjectCancel posted($type)")
        // 数据上报：用户取消账号登录
        if (type == AccountResult.Type.LOGIN) {
            DataReportManager.InternalMonitor.onAccountLoginCancel()
        }
        OmniBus.postAccountApiFailure(type, OmniResponseCode.accountCancelled, OmniResponseCode.unspecified)
    }

    /**
     * A logout started by the channel clears the user at once and tells the API that the user was
     * kicked out, passing on forceLogout.
     */
    @OmniSubscribe(eventType = "project_account_channel_logout")
    fun onChannelAccountLogout(forceLogout: Boolean) {
        LogUtils.e(TAG, "AccountEventType.ProjectChannelLogout posted, forceLogout = $forceLogout")
        // 数据上报：渠道账号登出成功
        DataReportManager.InternalMonitor.onAccountLogoutSuccess()
        setUserInfo(null)
        OmniBus.postAccountApiKickedOutSuccess(forceLogout)
    }

    /**
     * Must run before any request whose result should reach the handlers here, because events
     * posted while this instance is unregistered do not reach it.
     */
    fun onCreate() {
        LogUtils.d(TAG, "calling OmniBus.register(this)")
        OmniBus.register(this)
    }

    fun onDestroy() {
        LogUtils.d(TAG, "OmniBus.unregister(this)")
        OmniBus.unregister(this)
    }

    /**
     * 账号操作成功: 更新用户信息并转发结果
     */
    @OmniSubscribe(eventType = "project_account_success")
    fun onSuccess(type: AccountResult.Type, user: User?) {
        LogUtils.d(TAG, "AccountEventType.ProjectSuccess posted($type)")
        LogUtils.d(TAG, "AccountEventType.ProjectSuccess posted($type) : $user")
        when (type) {
            AccountResult.Type.LOGIN -> {
                if (user != null) {
                    // 数据上报：账号登录成功
                    DataReportManager.InternalMonitor.onAccountLoginSuccess(user)
                    setUserInfo(user)
                }
            }
            AccountResult.Type.SWITCH -> {
                if (user != null) setUserInfo(user)
            }
            AccountResult.Type.BIND -> {
                if (user != null) setUserInfo(user)
            }
            AccountResult.Type.LOGOUT -> {
                // 数据上报：账号登出成功
                DataReportManager.InternalMonitor.onAccountLogoutSuccess()
                setUserInfo(null)
            }
            AccountResult.Type.DELETE -> {
                if (user != null) setUserInfo(user)
            }
            AccountResult.Type.RESTORE -> {
                if (user != null) setUserInfo(user)
            }
            else -> {
            }
        }
        OmniBus.postAccountApiSuccess(type)
    }

    /**
     * Same gate as deleteAccount. isRestoreAndRegister is passed to the plugin without being
     * checked.
     */
    override fun restoreAccount(activity: Activity, isRestoreAndRegister: Boolean) {
        // 仅当不在快速双击时执行, 否则防抖
        if (!UIUtils.isQuickDoubleClick()) {
            if (accountPlugin == null) {
                onFailure(AccountResult.Type.RESTORE, OmniResponseCode.methodNoSupport)
            } else {
                accountPlugin.restoreAccount(activity, isRestoreAndRegister)
            }
        } else {
            LogUtils.w(TAG, "click action is too fast,ignore and return")
        }
    }

    override fun switchAccount(activity: Activity, switchParam: Map<String, String>) {
        // 仅当不在快速双击时执行, 否则防抖
        if (!UIUtils.isQuickDoubleClick()) {
            // Possible only in CHANNEL_SINGLETON mode when the channel lacks SWITCH_ACCOUNT.
            if (switchAccountMode == SwitchAccountMode.NONE) {
                LogUtils.e(TAG, "Error: Can Not Provide Switch Account Function")
                onFailure(AccountResult.Type.SWITCH, OmniResponseCode.methodNoSupport)
                return
            }
            // 获取参数集合中的渠道登录标识, 并存入 params 中
            val mParams = convertToAccountTypeKey(switchParam, "switchType")
            val accountType = retrieveAccountType(mParams)
            LogUtils.i(TAG, "switch account with type: $accountType")
            // 指定类型为 channelAccountTypeIdentifier, 或仅支持渠道切换账号时,
            // 以渠道账号类型替换 accountType
            if (accountType == channelAccountTypeIdentifier || switchAccountMode == SwitchAccountMode.CHANNEL_SINGLETON) {
                mParams[accountTypeKey] = channelAccountType.toString()
            }

            if (accountPlugin == null) {
                onFailure(AccountResult.Type.SWITCH, OmniResponseCode.methodNoSupport)
            } else {
                accountPlugin.switchAccount(activity, mParams)
            }
        } else {
            LogUtils.w(TAG, "click action is too fast,ignore and return")
        }
    }

    override fun setAccountNotifier(notifier: AccountNotifier) {
    }

    /**
     * The three getters ignore context and return the numeric modeValue of the derived enum.
     */
    override fun getAccountMode(context: Context): Int {
        return accountMode.modeValue
    }

    override fun getSwitchAccountMode(context: Context): Int {
        return switchAccountMode.modeValue
    }

    override fun getBindAccountMode(context: Context): Int {
        return bindAccountMode.modeValue
    }

    /**
     * 静态内部类，通过JVM的类加载机制保证 holder 只初始化一次, 线程安全。
     */
    object SingletonHolder {
        val holder = AccountManager()
    }

    companion object {
        /** 日志标记 */
        private const val TAG = "AccountManager# "

        /**
         * Reading instance starts SingletonHolder, and so the constructor, which at that point
         * reads ChannelManager and PluginManager.
         */
        val instance: AccountManager = SingletonHolder.holder
    }
}

package com.velberia.shiyou.omnisdk.plugin.account.vm

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.LoginResult
import com.velberia.shiyou.omnisdk.core.entity.LoginResultNew
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.interfaces.IAccount
import com.velberia.shiyou.omnisdk.core.interfaces.IActivityLifeCycle
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import com.velberia.shiyou.omnisdk.plugin.account.ResponseCode
import com.velberia.shiyou.omnisdk.plugin.account.ServerResponseCode
import com.velberia.shiyou.omnisdk.plugin.account.event.EventReport
import com.velberia.shiyou.omnisdk.plugin.account.getProviderValue
import com.velberia.shiyou.omnisdk.plugin.account.isChannelAccountType
import com.velberia.shiyou.omnisdk.plugin.account.model.LoginEntryModel
import com.velberia.shiyou.omnisdk.plugin.account.model.withoutNulls
import com.velberia.shiyou.omnisdk.plugin.account.utils.ConfigUtil
import com.velberia.shiyou.omnisdk.plugin.account.utils.buildChannelUserWithLoginResult
import com.velberia.shiyou.omnisdk.plugin.account.utils.buildChannelUserWithLoginResultNew
import com.velberia.shiyou.omnisdk.plugin.account.utils.buildGuestUserWithLoginResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.velberia.shiyou.omnisdk.plugin.account.UNSPECIFIED_ACCOUNT_TYPE

/**
 * Logs in as a guest at the SDK server, or through a channel or account plugin whose result comes
 * back on the bus and is then logged in at the SDK server.
 */
class LoginEntryViewModel(
    val model: LoginEntryModel,
    coroutineScope: CoroutineScope
) : BaseViewModel(coroutineScope) {

    private val _loginResult = MutableLiveData<User>()
    val loginResult: LiveData<User> get() = _loginResult

    private val _error = MutableLiveData<Pair<Int, String>>()
    val error: LiveData<Pair<Int, String>> get() = _error

    private var accountType = UNSPECIFIED_ACCOUNT_TYPE
    private var thirdPartyAccountHandler: IAccount? = null

    fun loginGuest() {
        job = coroutineScope.launch {
            val result = model.loginGuest()
            when {
                result == null -> _error.postValue(ResponseCode.networkError)
                result.code == 0 -> _loginResult.postValue(buildGuestUserWithLoginResult(result.result!!))
                else -> _error.postValue(ServerResponseCode.getError(Pair(result.code, result.reason)))
            }
        }
    }

    fun loginWithThirdPartyAccount(activity: Activity, accountType: Int, accountModuleName: String) {
        findHandler(accountType, accountModuleName)?.login(activity, emptyMap())
            ?: _error.postValue(OmniResponseCode.unknownError)
    }

    /** A plugin without its own switch signs in again, which lets the player pick the account. */
    fun switchWithThirdPartyAccount(activity: Activity, accountType: Int, accountModuleName: String) {
        val handler = findHandler(accountType, accountModuleName)
            ?: return _error.postValue(OmniResponseCode.unknownError)
        if (ConfigUtil.pluginSupportSwitchAccountFunction(accountModuleName)) handler.switchAccount(activity, emptyMap())
        else handler.login(activity, emptyMap())
    }

    private fun findHandler(accountType: Int, accountModuleName: String): IAccount? {
        this.accountType = accountType
        thirdPartyAccountHandler = if (isChannelAccountType(accountType)) ChannelManager.instance.channel
        else PluginManager.instance.accountPlugins[accountModuleName]?.second
        return thirdPartyAccountHandler
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        (thirdPartyAccountHandler as? IActivityLifeCycle)?.onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun onChannelLoginSuccess(loginMapData: Map<String, Any>) {
        val provider = if (ConfigUtil.isCnPlatform) "app_type" to accountType else "provider" to getProviderValue(accountType)
        job = coroutineScope.launch { handleChannelLoginSuccess(loginMapData + provider) }
    }

    override fun onChannelSwitchSuccess(loginMapData: Map<String, Any>) = onChannelLoginSuccess(loginMapData)

    override fun onChannelLoginFailure(failureResult: Pair<Int, String>) = _error.postValue(failureResult)

    override fun onChannelSwitchFailure(failureResult: Pair<Int, String>) = _error.postValue(failureResult)

    override fun onChannelLoginCancel() = _error.postValue(ResponseCode.cancelled)

    override fun onChannelSwitchCancel() = _error.postValue(ResponseCode.cancelled)

    fun handleThirdPartyAccountLoginResultNew(result: SGResult<LoginResultNew>?, channelUserMap: Map<String, Any?>) {
        when {
            result == null -> loginRequestFailed()
            result.code == 0 -> _loginResult.postValue(
                buildChannelUserWithLoginResultNew(channelUserMap.withoutNulls().toMutableMap(), result.result!!))
            else -> _error.postValue(ServerResponseCode.getError(Pair(result.code, result.reason)))
        }
    }

    fun handleThirdPartyAccountLoginResult(result: SGResult<LoginResult>?, channelUserMap: Map<String, Any?>) {
        when {
            result == null -> loginRequestFailed()
            result.code == 0 -> _loginResult.postValue(
                buildChannelUserWithLoginResult(accountType, channelUserMap.withoutNulls().toMutableMap(), result.result!!))
            else -> _error.postValue(ServerResponseCode.getError(Pair(result.code, result.reason)))
        }
    }

    private fun loginRequestFailed() {
        LogUtils.e(tag, "request user/login result is null")
        _error.postValue(ResponseCode.networkError)
        EventReport.trackEvent("Omni Server", "REST API user/login result == null")
    }
}

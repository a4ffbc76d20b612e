/*
 * Binds a third-party or channel account to the SDK account that is currently logged in.
 * bindWithThirdPartyAccount starts the provider's own flow, and its outcome returns through the
 * bus hooks inherited from BaseViewModel. The provider result is tagged with the provider and sent
 * to BindEntryModel in a coroutine, and the server reply becomes the final user or error. Results
 * go to the AccountApiCallback when one was given, after which the instance takes itself off the
 * bus. Without a callback they go to the bindResult and error LiveData.
 */
package com.velberia.shiyou.omnisdk.plugin.account.vm

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.LoginResultNew
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.interfaces.IAccount
import com.velberia.shiyou.omnisdk.core.interfaces.IActivityLifeCycle
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import com.velberia.shiyou.omnisdk.plugin.account.AccountApi
import com.velberia.shiyou.omnisdk.plugin.account.AccountApiCallback
import com.velberia.shiyou.omnisdk.plugin.account.ResponseCode
import com.velberia.shiyou.omnisdk.plugin.account.event.EventReport
import com.velberia.shiyou.omnisdk.plugin.account.getProviderValue
import com.velberia.shiyou.omnisdk.plugin.account.isChannelAccountType
import com.velberia.shiyou.omnisdk.plugin.account.model.BindEntryModel
import com.velberia.shiyou.omnisdk.plugin.account.toChannelBindUser
import com.velberia.shiyou.omnisdk.plugin.account.utils.ConfigUtil
import com.velberia.shiyou.omnisdk.plugin.account.utils.buildChannelUserWithLoginResultNew
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.velberia.shiyou.omnisdk.plugin.account.UNSPECIFIED_ACCOUNT_TYPE

class BindEntryViewModel(
    private val model: BindEntryModel,
    coroutineScope: CoroutineScope,
    private val accountApiCallback: AccountApiCallback<User>? = null
) : BaseViewModel(coroutineScope) {

    /**
     * Created only when no accountApiCallback is given, so reading bindResult or error on an
     * instance built with a callback throws UninitializedPropertyAccessException.
     */
    private lateinit var _bindResult: MutableLiveData<User>
    val bindResult: LiveData<User> get() = _bindResult

    private lateinit var _error: MutableLiveData<Pair<Int, String>>
    val error: LiveData<Pair<Int, String>> get() = _error

    init {
        if (accountApiCallback == null) {
            _bindResult = MutableLiveData()
            _error = MutableLiveData()
        }
    }

    /**
     * Read from AccountApi when the bind starts and used later for the server request, even if the
     * cached value changes in the meantime.
     */
    private var sdkLongUid: String = ""
    private var accountType = UNSPECIFIED_ACCOUNT_TYPE
    /**
     * Holds the provider result after tagging: bindUserMap is what the server request sends, and
     * loginUserMap is what the success user is built from.
     */
    private var bindUserMap: Map<String, Any> = emptyMap()
    private var loginUserMap: Map<String, Any> = emptyMap()

    private var thirdPartyAccountHandler: IAccount? = null

    fun bindWithThirdPartyAccount(activity: Activity, accountType: Int,accountModuleName: String) {
        this.accountType = accountType
        sdkLongUid = AccountApi.instance.cacheLongUid
        // Channel accounts start with the channel's login, not bindAccount, so their result
        // arrives through the login hooks below and is turned into bind data there.
        if (isChannelAccountType(this.accountType)) {
            ChannelManager.instance.channel.apply {
                thirdPartyAccountHandler = this
                if (this != null) {
                    login(activity, emptyMap())
                    return
                }
            }
        } else {
            // Plugins are looked up by module name, and the handler is the second element of the
            // stored pair. A missing entry leaves the handler null.
            PluginManager.instance.accountPlugins[accountModuleName].apply {
                thirdPartyAccountHandler = this?.second
                if (thirdPartyAccountHandler != null) {
                    (thirdPartyAccountHandler)!!.bindAccount(activity, emptyMap())
                    return
                }
            }
        }
        // Reached only when no handler was found, because each flow that starts returns from
        // inside its apply block.
        callbackError(OmniResponseCode.unknownError)
    }

    override fun onChannelBindCancel() {
        callbackCancelled()
    }

    override fun onChannelBindFailure(failureResult: Pair<Int, String>) {
        callbackError(OmniResponseCode.bindFailed, failureResult)
    }

    override fun onChannelBindSuccess(bindMapData: Map<String, Any>, loginMapData: Map<String, Any>) {
        LogUtils.d(tag, "onChannelBindSuccess : [ $bindMapData , $loginMapData ]")
        handleThirdPartyAccountResult(bindMapData, loginMapData)
    }

    /**
     * Login cancel and failure are handled like their bind counterparts because the channel path
     * starts with a login.
     */
    override fun onChannelLoginCancel() {
        callbackCancelled()
    }

    override fun onChannelLoginFailure(failureResult: Pair<Int, String>) {
        callbackError(OmniResponseCode.bindFailed, failureResult)
    }

    override fun onChannelLoginSuccess(loginMapData: Map<String, Any>) {
        LogUtils.d(tag, "onChannelLoginSuccess : $loginMapData")
        //通道登录接口返回的是登录接口的返回，需要将一些参数补齐，变成绑定接口支持的参数
        handleThirdPartyAccountResult(loginMapData.toChannelBindUser(), loginMapData)
    }

    /**
     * 处理三方账号登录授权登录成功之后的绑定请求
     */
    private fun handleBindResult(result: SGResult<LoginResultNew>?) {
        if (result != null) {
            // Code 0 means success. The user is then built from the stored login map and the
            // server result, which is taken to be non-null here.
            if (result.code == 0) {
                callbackSucceeded(buildChannelUserWithLoginResultNew(
                    loginUserMap.toMutableMap(),
                    result.result!!
                ))
            } else {
                // A server failure passes the server's own code and reason as the sdk error, with
                // no channel error.
                callbackError(Pair(result.code, result.reason))
                EventReport.trackEvent("Omni Server", "REST API user/link ${result.reason}")
            }
        } else {
            callbackError(ResponseCode.networkError, Pair(ResponseCode.networkError.first,
                "request user/link result is null"))
            EventReport.trackEvent("Omni Server", "REST API user/link result == null")
        }
    }

    /**
     * 三方账号登录授权登录成功时的回调
     */
    private fun handleThirdPartyAccountResult(bindMapData: Map<String, Any>, loginMapData: Map<String, Any>) {
        LogUtils.d(tag, "accountType = $accountType")
        // Adding a Pair to a map replaces any entry with the same key, so the provider from
        // getProviderValue replaces any provider entry that came from the account flow.
        bindUserMap = bindMapData + Pair("provider", getProviderValue(accountType))
        // On the CN platform the login map is tagged with the numeric account type under app_type
        // instead of a provider string.
        loginUserMap = if (ConfigUtil.isCnPlatform)  {
            loginMapData + Pair("app_type", accountType)
        } else {
            loginMapData + Pair("provider", getProviderValue(accountType))
        }
        LogUtils.d(tag, "bindUserMap = $bindUserMap")
        LogUtils.d(tag, "loginUserMap = $loginUserMap")
        // Stored in job so that cancelOperation can stop the request. It needs a cached logged-in
        // user, whose tokenId is read when the coroutine runs.
        job = coroutineScope.launch {
            val result = model.bindWithThirdPartyAccount(sdkLongUid,AccountApi.instance.cacheLoggedInUser!!.tokenId, bindUserMap)
            handleBindResult(result)
        }
    }

    /**
     * 将 Activity 结果转发给当前的三方账号处理器
     */
    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        (thirdPartyAccountHandler as? IActivityLifeCycle)?.onActivityResult(activity, requestCode, resultCode, data)
    }


    private fun callbackCancelled() {
        LogUtils.e(tag, "callbackCancelled() called")
        // With a callback the instance reports once and then calls onCleared to leave the bus, so
        // later bus events reach no hook.
        if (accountApiCallback != null) {
            LogUtils.e(tag, "calling accountApiCallback.onCancel()")
            accountApiCallback.onCancel()
            onCleared()
        } else _error.postValue(ResponseCode.cancelled)
    }

    private fun callbackError(sdkError: Pair<Int, String>, channelError: Pair<Int, String>? = null) {
        LogUtils.e(tag, "callbackError(...) called , [ $sdkError , $channelError ]")
        // In LiveData mode the channel error is posted when there is one, otherwise the sdk error.
        // For example, onChannelBindFailure with (1001, "x") posts (1001, "x"), while a callback
        // receives bindFailed together with (1001, "x").
        if (accountApiCallback != null) {
            LogUtils.e(tag, "calling accountApiCallback.onError(sdkError, channelError)")
            accountApiCallback.onError(sdkError, channelError)
            onCleared()
        } else _error.postValue(channelError ?: sdkError)
    }

    /**
     * postValue lets the coroutine report from any thread, and observers receive the user on the
     * main thread.
     */
    private fun callbackSucceeded(user: User) {
        LogUtils.d(tag, "callbackSucceeded(...) called , user = $user")
        if (accountApiCallback != null) {
            LogUtils.d(tag, "calling accountApiCallback.onSuccess(user)")
            accountApiCallback.onSuccess(user)
            onCleared()
        } else _bindResult.postValue(user)
    }

}

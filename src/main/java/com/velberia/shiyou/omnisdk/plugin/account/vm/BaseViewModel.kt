/*
 * Routes account results from the account event bus into per-operation hooks that subclasses
 * override. On construction the instance registers itself with AccountBusEventManager, and
 * onCleared unregisters it, so the hooks fire only between those two points. Each subscribed
 * handler switches on AccountResult.Type and calls the matching login, switch, bind or logout
 * hook, and every hook is empty by default. A subclass can store the coroutine it launches in job
 * so that cancelOperation can stop it.
 */
package com.velberia.shiyou.omnisdk.plugin.account.vm

import androidx.lifecycle.ViewModel
import com.velberia.shiyou.omnisdk.api.bus.annotation.OmniSubscribe
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult
import com.velberia.shiyou.omnisdk.plugin.account.bus.AccountBusEventManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

open class BaseViewModel(coroutineScope: CoroutineScope) : ViewModel() {

    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    val tag = this.javaClass.simpleName + "# "

    /**
     * Kept for subclasses to launch work in; this class launches nothing with it.
     */
    var coroutineScope : CoroutineScope = coroutineScope

    /**
     * Holds the last coroutine a subclass stored here; while it is null, cancelOperation has
     * nothing to cancel.
     */
    var job: Job? = null

    init {
        // Runs during base construction, before any subclass property initializer or init block,
        // so the instance is on the bus before the subclass has set up its own fields.
        registerEvents()
    }

    private fun registerEvents() {
        LogUtils.d(tag, "AccountBusEventManager.register(...) called")
        AccountBusEventManager.register(this)
    }

    private fun unregisterEvents() {
        LogUtils.d(tag, "AccountBusEventManager.unregister(...) called")
        AccountBusEventManager.unregister(this)
    }

    /**
     * Cancels the stored job if there is one. Both Exception and Error from cancel are caught and
     * logged, with a stack trace only in DEBUG_MODE, so the call never throws to its caller.
     */
    fun cancelOperation() {
        try {
            job?.cancel()
        } catch (e: Exception) {
            if (DEBUG_MODE) e.printStackTrace()
            LogUtils.e(tag, "Exception = $e")
        } catch (e: Error) {
            if (DEBUG_MODE) e.printStackTrace()
            LogUtils.e(tag, "Error = $e")
        }
    }

    // 取消
    @OmniSubscribe(eventType = "channel_account_cancel")
    fun onCancel(type: AccountResult.Type) {
        LogUtils.d(tag, "AccountEventType.ChannelCancel posted($type)")
        // Types other than the four listed fall to the empty else branch and are dropped after
        // logging.
        when (type) {
            AccountResult.Type.LOGIN -> {
                // 登录取消
                onChannelLoginCancel()
            }
            AccountResult.Type.SWITCH -> {
                // 切换取消
                onChannelSwitchCancel()
            }
            AccountResult.Type.BIND -> {
                // 绑定取消
                onChannelBindCancel()
            }
            AccountResult.Type.LOGOUT -> {
                // 登出取消
                onChannelLogoutCancel()
            }
            else -> {
                // 其他情况
            }
        }
    }

    open fun onChannelLoginCancel() {}

    open fun onChannelSwitchCancel() {}

    open fun onChannelBindCancel() {}

    open fun onChannelLogoutCancel() {}

    // 失败
    @OmniSubscribe(eventType = "channel_account_failure")
    fun onFailure(resultType: AccountResult.Type, channelFailureResult: Pair<Int, String>) {
        LogUtils.e(tag, "AccountEventType.ChannelFailure posted($resultType) : $channelFailureResult")
        when (resultType) {
            AccountResult.Type.LOGIN -> {
                // 登录失败
                onChannelLoginFailure(channelFailureResult)
            }
            AccountResult.Type.SWITCH -> {
                // 切换失败
                onChannelSwitchFailure(channelFailureResult)
            }
            AccountResult.Type.BIND -> {
                // 绑定失败
                onChannelBindFailure(channelFailureResult)
            }
            AccountResult.Type.LOGOUT -> {
                // 登出失败
                onChannelLogoutFailure(channelFailureResult)
            }
            else -> {
                // 其他情况
            }
        }
    }

    open fun onChannelLoginFailure(failureResult: Pair<Int, String>) {}

    open fun onChannelSwitchFailure(failureResult: Pair<Int, String>) {}

    open fun onChannelBindFailure(failureResult: Pair<Int, String>) {}

    open fun onChannelLogoutFailure(failureResult: Pair<Int, String>) {}

    // 成功
    @OmniSubscribe(eventType = "channel_account_success")
    fun onSuccess(
        resultType: AccountResult.Type,
        channelLoginData: Map<String, Any>,
        channelBindData: Map<String, Any>
    ) {
        LogUtils.d(tag, "AccountEventType.ChannelSuccess posted($resultType) ]")
        LogUtils.d(tag, "[ $channelLoginData , $channelBindData ]")
        // Only BIND hands over the bind data, and it passes it before the login data. LOGIN and
        // SWITCH get the login data alone, and LOGOUT gets neither.
        when (resultType) {
            AccountResult.Type.LOGIN -> {
                // 登录成功
                onChannelLoginSuccess(channelLoginData)
            }
            AccountResult.Type.SWITCH -> {
                // 切换成功
                onChannelSwitchSuccess(channelLoginData)
            }
            AccountResult.Type.BIND -> {
                // 绑定成功
                onChannelBindSuccess(channelBindData, channelLoginData)
            }
            AccountResult.Type.LOGOUT -> {
                // 登出成功
                onChannelLogoutSuccess()
            }
            else -> {
                // 其他情况
            }
        }
    }

    open fun onChannelLoginSuccess(loginMapData: Map<String, Any>) {}

    open fun onChannelSwitchSuccess(loginMapData: Map<String, Any>) {}

    open fun onChannelBindSuccess(bindMapData: Map<String, Any>, loginMapData: Map<String, Any>) {}

    open fun onChannelLogoutSuccess() {}

    /** Bus entry points: the event's AccountResult unpacked for onSuccess, onFailure and onCancel. */
    fun onAccountSuccess(result: AccountResult) = onSuccess(result.type, result.channelLoginData, result.channelBindData)

    fun onAccountFailure(result: AccountResult) = onFailure(result.type, result.channelResult)

    fun onAccountCancel(type: AccountResult.Type) = onCancel(type)

    /**
     * Unregisters before calling super so that no bus event reaches the hooks once clearing
     * starts. Subclasses also call this directly to leave the bus early.
     */
    override fun onCleared() {
        LogUtils.d(tag, "onCleared() called")
        unregisterEvents()
        super.onCleared()
    }

}

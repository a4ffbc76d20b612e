package com.velberia.shiyou.omnisdk.plugin.account

import android.app.Activity
import android.os.Bundle
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountProjectFailure
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountProjectSuccess
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager
import com.velberia.shiyou.omnisdk.plugin.account.bus.AccountBusEventManager
import com.velberia.shiyou.omnisdk.plugin.account.dialog.DeletingAccountLoginTipDialog
import com.velberia.shiyou.omnisdk.plugin.account.dialog.OmniNormalTipDialog
import com.velberia.shiyou.omnisdk.plugin.account.model.DeleteAccountEntryModel
import com.velberia.shiyou.omnisdk.plugin.account.model.LogoutModel
import com.velberia.shiyou.omnisdk.plugin.account.model.RestoreAccountEntryModel
import com.velberia.shiyou.omnisdk.plugin.account.utils.ConfigUtil
import com.velberia.shiyou.omnisdk.plugin.account.utils.UserDb
import com.velberia.shiyou.omnisdk.plugin.account.utils.canSilentTokenLogin
import com.velberia.shiyou.omnisdk.plugin.account.view.OmniAccountMainActivity
import com.velberia.shiyou.omnisdk.plugin.account.vm.DeleteAccountEntryViewModel
import com.velberia.shiyou.omnisdk.plugin.account.vm.LogoutViewModel
import com.velberia.shiyou.omnisdk.plugin.account.vm.RestoreAccountEntryViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The account plugin's state and entry points: the logged-in user, the caller's pending callback,
 * and the screens of OmniAccountMainActivity.
 */
class AccountApi private constructor() {

    companion object {
        const val tag = "AccountApi# "

        @get:JvmName("instance")
        val instance: AccountApi by lazy { AccountApi() }

        fun getInstance() = instance
    }

    var cacheLoggedInUser: User? = null
    var resultCallback: AccountApiCallback<User>? = null
    var curAccountType = UNSPECIFIED_ACCOUNT_TYPE

    /** The SDK uid of the logged-in user, sent with a bind request. */
    val cacheLongUid: String get() = cacheLoggedInUser?.authUserId ?: ""

    /** Login options by name: the account plugins (google 4, facebook 3) and guest 1. */
    val accountOptions: Map<String, Int>
        get() = PluginManager.instance.accountPlugins.mapValues { it.value.first } +
                (if (ConfigUtil.guestAvailable) mapOf("guest" to OmniLoginType.GUEST) else emptyMap())

    private var logoutCallback: AccountApiCallback<Unit>? = null

    fun onCreate(activity: Activity) {
        AccountBusEventManager.register(this)
    }

    fun onDestroy() {
        AccountBusEventManager.unregister(this)
    }

    fun login(activity: Activity, loginParam: Map<String, String>, callback: AccountApiCallback<User>) {
        resultCallback = callback
        MainScope().launch { loginWithLastUser(loginParam, activity) }
    }

    fun retrieveAccountType(loginParam: Map<String, String>) = loginParam.retrieveAccountType()

    /** The last user logs in through the welcome banner; without one the login screen opens. */
    fun login(activity: Activity, user: User?) {
        if (!user.canSilentTokenLogin()) {
            OmniAccountMainActivity.start(activity, ACTION.LOGIN)
            return
        }
        cacheLoggedInUser = user
        if (user!!.state == OmniAccountStatus.DELETING) showDeletingAccountTips(activity, user)
        else OmniAccountMainActivity.start(activity, ACTION.WELCOME, Bundle().apply { putInt(ParamsKey.WELCOME_FROM, 0) })
    }

    fun login(activity: Activity, user: User?, accountType: Int, channelAccountType: String?) {
        if (user?.type == accountType) login(activity, user)
        else OmniAccountMainActivity.start(activity, ACTION.LOGIN, Bundle().apply { putInt(ParamsKey.LOGIN_TYPE, accountType) })
    }

    /** A user whose deletion is pending may switch account or cancel the deletion first. */
    private fun showDeletingAccountTips(activity: Activity, user: User) {
        DeletingAccountLoginTipDialog(activity).setDeletingAccountLoginTipDialogListener(object :
            DeletingAccountLoginTipDialog.DeletingAccountLoginTipDialogListener {
            override fun onSwitchAccountListener() = OmniAccountMainActivity.start(activity, ACTION.LOGIN)

            override fun onCloseCancellationListener() {
                RestoreAccountEntryViewModel(RestoreAccountEntryModel(), MainScope(),
                    RestoreAccountEntryCallback(user, this@AccountApi)).onCancelDeleteAccountClose()
            }

            override fun onCloseListener() = callbackAccountCancelled()
        }).show()
    }

    /** The welcome banner has shown the cached user: it is saved again and reported. */
    fun updateUser(welcomeFrom: Int) {
        val user = cacheLoggedInUser ?: return callbackAccountError(OmniResponseCode.loginFailed)
        MainScope().launch {
            if (welcomeFrom == 1) callbackAccountSwitchResult(user) else callbackAccountResult(user)
        }
    }

    fun switchAccount(activity: Activity, switchParam: Map<String, String>, callback: AccountApiCallback<User>) {
        resultCallback = callback
        val switchType = switchParam.retrieveAccountType()
        OmniAccountMainActivity.start(activity, ACTION.SWITCH, Bundle().apply { putInt(ParamsKey.SWITCH_TYPE, switchType) })
    }

    fun openAccountCenter(activity: Activity) {
        if (cacheLoggedInUser == null) LogUtils.e(tag, "openAccountCenter: no logged-in user")
        else openAccountCenterActivity(activity)
    }

    fun logout(activity: Activity, callback: AccountApiCallback<Unit>) {
        val user = cacheLoggedInUser ?: return callback.onError(OmniResponseCode.logoutFailed, null)
        logoutCallback = callback
        logoutWithGuestCheck(activity, user)
    }

    fun logout(activity: Activity, user: User) {
        LogoutViewModel(LogoutModel(), MainScope(), logoutCallback ?: return).logout(activity, user)
    }

    /** A guest account can't be found again once logged out: the player confirms first. */
    fun showLogoutGuestAccountWarningTips(activity: Activity, user: User) {
        val callback = LogoutGuestRightClickCallback(this, activity)
        OmniNormalTipDialog(activity).setOmniNormalTipDialogListener(object :
            OmniNormalTipDialog.OmniNormalTipDialogListener {
            override fun onLeftClickListener() = callback.onCancel()
            override fun onRightClickListener() = callback.onSuccess(user)
        }).apply {
            show()
            setContentText(activity.getString(R.string.omni_account_guest_logout_tip))
        }
    }

    /** The channel switched its account: the SDK user is logged out and the game told to log in. */
    fun onChannelAccountSwitch(token: String) {
        MainScope().launch { onChannelAccountLogout(false) }
    }

    fun callbackAccountError(error: Pair<Int, String>, extra: Pair<Int, String>? = null) {
        resultCallback?.onError(error, extra)
        resultCallback = null
    }

    fun callbackAccountCancelled() {
        resultCallback?.onCancel()
        resultCallback = null
    }

    fun callbackLogoutFailed(error: Pair<Int, String>, extra: Pair<Int, String>? = null) {
        logoutCallback?.onError(error, extra)
        logoutCallback = null
    }

    /** Public delete and restore: the result goes out on the bus with the cached user. */
    fun deleteOrRestore(delete: Boolean) {
        val type = if (delete) AccountResult.Type.DELETE else AccountResult.Type.RESTORE
        val callback = object : ResponseCallback {
            override fun onSuccess() = OmniBus.postAccountProjectSuccess(type, cacheLoggedInUser)
            override fun onFailure(responseCode: Pair<Int, String>) = OmniBus.postAccountProjectFailure(
                type, OmniResponseCode.unknownError, responseCode)
        }
        if (delete) DeleteAccountEntryViewModel(DeleteAccountEntryModel(), MainScope(), callback).onDeleteAccount()
        else RestoreAccountEntryViewModel(RestoreAccountEntryModel(), MainScope(), callback).onCancelDeleteAccountClose()
    }
}

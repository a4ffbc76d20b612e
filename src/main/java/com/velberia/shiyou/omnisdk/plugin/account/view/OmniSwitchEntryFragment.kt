/*
 * Shows the switch-account screen, where the user picks a saved account or a Google or Facebook
 * button to switch to. initView reads switchType from the arguments, loads history users from
 * UserDb in a coroutine and binds them to the list through HistoryAccountAdapter. Every choice
 * goes through switchWithThirdPartyAccount, which shows a processing dialog and asks
 * LoginEntryViewModel to log in. initViewModel observes the view model's result and error to
 * report back through AccountApi. When switchType is above 0, the screen is hidden and switching
 * starts at once with the channel's own account type and name.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.toSafeInt
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.plugin.account.AccountApi
import com.velberia.shiyou.omnisdk.plugin.account.R
import com.velberia.shiyou.omnisdk.plugin.account.getProviderValue
import com.velberia.shiyou.omnisdk.plugin.account.action
import com.velberia.shiyou.omnisdk.plugin.account.adapter.HistoryAccountAdapter
import com.velberia.shiyou.omnisdk.plugin.account.dialog.OmniNormalTipDialog
import com.velberia.shiyou.omnisdk.plugin.account.utils.UserDb
import com.velberia.shiyou.omnisdk.plugin.account.utils.getSupportLoginTypeSize
import com.velberia.shiyou.omnisdk.plugin.account.vm.LoginEntryViewModel
import com.velberia.shiyou.omnisdk.plugin.account.vm.ViewModelFactory
import com.velberia.shiyou.omnisdk.plugin.account.callbackAccountSwitchResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import com.velberia.shiyou.omnisdk.plugin.account.OmniLoginType
import com.velberia.shiyou.omnisdk.plugin.account.ParamsKey

/**
 * 切换账号入口页面
 * 通过adapter加载记录列表
 * 点击条目跳转到对应的login登录页面(第三方)
 */
class OmniSwitchEntryFragment : BaseFragment() {
    /**
     * Set from the SWITCH_TYPE argument and stays 0 when it is absent; any positive value turns on
     * single-type mode.
     */
    private var switchType = 0

    /**
     * Falls back to 0 when the channel id does not parse as an int.
     */
    private val currentChannelAccountType by lazy {
        toSafeInt(SDKInfo.getOmniChannelId(), 0)
    }

    /**
     * Empty string when no channel model is set.
     */
    private val currentChannelModuleName by lazy {
        ChannelManager.instance.model?.channel_name ?: ""
    }

    /**
     * Stays null until the loading coroutine in initView assigns it; the item click handler
     * dereferences it with !!.
     */
    var historyAccountInfoList: List<User>? = null

    // Views are resolved by the delegate from the property name
    private val ivClose by FragmentViewPropertyDelegate<ImageView>()
    private val ivBack by FragmentViewPropertyDelegate<ImageView>()
    private val signInIvGoogle by FragmentViewPropertyDelegate<ImageView>()
    private val signInIvFacebook by FragmentViewPropertyDelegate<ImageView>()

    internal val lvAccountOptions: ListView by FragmentViewPropertyDelegate<ListView>()
    /**
     * Maps "google" and "facebook" to the account type ints that the buttons pass on; a missing
     * key hides that button.
     */
    var loginMap = AccountApi.getInstance().accountOptions
    /**
     * Read once, when the fragment is constructed, so the guest check in the click handler uses
     * this snapshot.
     */
    val curUser = AccountApi.getInstance().cacheLoggedInUser

    /**
     * Created on first access and also stored in vm as a side effect, so whichever of
     * initViewModel or a switch call runs first builds it.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(coroutineScope))
            .get(LoginEntryViewModel::class.java)
            .also { vm = it }
    }

    /**
     * For example, switchType 2 gives true and 0 gives false.
     */
    private val singleTypeSwitchMode
        get() = switchType > 0

    internal fun goBack() {
        navigateBack()
    }

    internal fun goClose() {
        // Only a root fragment reports cancellation before exiting; a nested one just exits.
        if (true == isRootFragment()) {
            AccountApi.getInstance().callbackAccountCancelled()
            finishAndExit()
        } else {
            finishAndExit()
        }
    }

    private fun handleSwitchResult(user: User){
        // MainScope dispatches to the main thread, so the callback is queued and runs after
        // finishAndExit has been called.
        MainScope().launch { AccountApi.getInstance().callbackAccountSwitchResult(user) }
        finishAndExit()
    }

    /**
     * The left button continues the switch anyway; the right one exits and opens
     * OmniAccountMainActivity with 0.
     */
    internal fun showGuestAccountWarningTips(accountType: Int, name: String) {
        context?.let {
            val guestAccountWarningTip = OmniNormalTipDialog(it)
            guestAccountWarningTip.show()
            guestAccountWarningTip.setContentText(getString(R.string.omni_account_guest_switch_account_tip))
                .setLeftText(getString(R.string.omni_account_guest_switch_account_btn_left))
                .setRightText(getString(R.string.omni_account_guest_switch_account_btn_right))
                .setOmniNormalTipDialogListener(object :
                    OmniNormalTipDialog.OmniNormalTipDialogListener {
                    override fun onLeftClickListener() {
                        switchWithThirdPartyAccount(accountType, name)
                    }

                    override fun onRightClickListener() {
                        finishAndExit()
                        OmniAccountMainActivity.bind(it, 0)
                    }
                })
        }
    }

    internal fun switchWithThirdPartyAccount(accountType: Int, name: String) {
        if (DEBUG_MODE) {
            Log.i("OmniSDK=> $TAG", "start to switch with accountType:$accountType,name:$name")
        }
        // The dialog is dismissed by the loginResult or error observer in initViewModel.
        showProcessingDialog()
        // Guest logins ignore name and use a separate view-model path.
        if (accountType == OmniLoginType.GUEST) {
            viewModel.loginGuest()
        } else {
            viewModel.switchWithThirdPartyAccount(requireActivity(), accountType, name)
        }
    }

    override fun initView() {
        if (DEBUG_MODE) {
            Log.i("OmniSDK=> $TAG", "OmniSwitchEntryFragment init view")
        }
        arguments?.let {
            switchType = it.getInt(ParamsKey.SWITCH_TYPE, 0)
        }

        // The list is filled and its click handler is set later, after the rest of initView has
        // already run.
        CoroutineScope(Dispatchers.Main).launch {
            val userDb = UserDb()
            historyAccountInfoList = userDb.loadHistoryUsers()
            MainScope().launch {
                historyAccountInfoList?.let {accountList->
                    if (DEBUG_MODE) {
                        Log.i("OmniSDK=> $TAG", "historyAccountInfoList.size:${accountList.size}")
                    }
                    val accountAdapter = HistoryAccountAdapter(
                        this@OmniSwitchEntryFragment,
                        System.currentTimeMillis() / 1000,
                        accountList
                    )
                    lvAccountOptions.adapter = accountAdapter
                }
                // Row positions index straight into historyAccountInfoList, so the adapter's rows
                // must match the list order; row 0 is never switched to.
                lvAccountOptions.setOnItemClickListener { _, _, position, _ ->
                    if (position == 0) {
                        return@setOnItemClickListener
                    }
                    val user = historyAccountInfoList!![position]
                    // A guest with only one supported login type is warned before the switch,
                    // through the dialog.
                    if (curUser != null && curUser.type == OmniLoginType.GUEST && curUser.getSupportLoginTypeSize() == 1) {
                        showGuestAccountWarningTips(user.type, getProviderValue(user.type))
                    } else {
                        switchWithThirdPartyAccount(user.type, getProviderValue(user.type))
                    }
                }
            }
        }

        if (DEBUG_MODE) {
            Log.i("OmniSDK=> $TAG", "switchType = $switchType")
        }
        // Comparing with true treats a null result as not root.
        if (true == isRootFragment()) {
            ivBack.visibility = View.INVISIBLE
        } else {
            ivBack.visibility = View.VISIBLE
            ivBack.action = { goBack() }
        }
        // Single-type mode hides the screen and starts switching immediately, without waiting for
        // any user input.
        if (true == singleTypeSwitchMode) {
            hidden = true
            switchWithThirdPartyAccount(currentChannelAccountType, currentChannelModuleName)
        } else {
            hidden = false
        }
        ivClose.action = { goClose() }
        if (loginMap.containsKey("google")) {
            signInIvGoogle.visibility = View.VISIBLE
            // A null mapping falls back to account type 0.
            signInIvGoogle.action = { switchWithThirdPartyAccount(loginMap["google"] ?: 0, "google") }
        } else {
            signInIvGoogle.visibility = View.GONE
        }
        if (loginMap.containsKey("facebook")) {
            signInIvFacebook.visibility = View.VISIBLE
            signInIvFacebook.action = { switchWithThirdPartyAccount(loginMap["facebook"] ?: 0, "facebook") }
        } else {
            signInIvFacebook.visibility = View.GONE
        }
    }

    override fun initViewModel() {
        // Success dismisses the dialog, reports the user and closes the screen.
        viewModel.loginResult.observe(this) {
            dismissProcessingDialog()
            handleSwitchResult(it)
        }

        viewModel.error.observe(this) {
            dismissProcessingDialog()
            // With the screen hidden in single-type mode, the error is reported and the flow ends;
            // otherwise the message is shown so the user can pick another account.
            if (singleTypeSwitchMode) {
                AccountApi.getInstance().callbackAccountError(it)
                finishAndExit()
            } else {
                showMessage(it)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so the view model can finish third-party login flows that return through an
        // activity result.
        viewModel.onActivityResult(requireActivity(), requestCode, resultCode, data)
    }
}

/*
 * Shows the account sign-in choices and turns a tap into a login through LoginEntryViewModel. Its
 * loginResult and error streams close the processing dialog, then either report the user and exit
 * or show the error. Which rows appear comes from loginMap: each key present makes its row
 * visible, and the key's value becomes the login type sent to the view model. Third-party sign-in
 * returns through onActivityResult, which must reach the view model for a result or error to
 * arrive.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelProvider
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.plugin.account.AccountApi
import com.velberia.shiyou.omnisdk.plugin.account.action
import com.velberia.shiyou.omnisdk.plugin.account.vm.LoginEntryViewModel
import com.velberia.shiyou.omnisdk.plugin.account.vm.ViewModelFactory
import com.velberia.shiyou.omnisdk.plugin.account.callbackAccountResult
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import com.velberia.shiyou.omnisdk.plugin.account.ParamsKey

internal class OmniLoginEntryFragment : BaseFragment() {

    private var loginType: Int = 0
    private val ivBack: ImageView by FragmentViewPropertyDelegate()
    private val ivClose: ImageView by FragmentViewPropertyDelegate()
    private val rlGoogle: RelativeLayout by FragmentViewPropertyDelegate()
    private val rlFacebook: RelativeLayout by FragmentViewPropertyDelegate()
    private val rlGuest: RelativeLayout by FragmentViewPropertyDelegate()
    /**
     * Keys are matched literally as "google", "facebook" and "guest". A missing key hides that
     * row, and an empty map leaves only the back and close buttons.
     */
    var loginMap: Map<String, Int> = AccountApi.instance.accountOptions

    /**
     * Built on first use with the fragment's coroutineScope and stored into vm at that moment, so
     * vm stays unset until viewModel is touched.
     */
    private val viewModel: LoginEntryViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(this.coroutineScope)).get(LoginEntryViewModel::class.java).also {
            vm = it
        }
    }

    override fun initView() {
        hidden = true
        arguments?.let {
            // loginType is only logged; it does not change which options appear.
            loginType = it.getInt(ParamsKey.LOGIN_TYPE, 0)
        }
        if (DEBUG_MODE) Log.i("OmniSDK=> " + TAG, "loginType = $loginType")
        showLoginOptions()
    }

    override fun initViewModel() {
        // Both observers close the dialog opened by loginGuest or loginWithThirdPartyAccount
        // before acting on the outcome.
        viewModel.loginResult.observe(this) {
            dismissProcessingDialog()
            handleLoginResult(it)
        }
        viewModel.error.observe(this) {
            dismissProcessingDialog()
            handleError(it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onActivityResult(requireActivity(), requestCode, resultCode, data)
    }

    private fun showLoginOptions() {
        // Clears the flag set in initView, so handleError re-runs this method only while hidden is
        // still true.
        hidden = false
        if (isRootFragment()) {
            if (DEBUG_MODE) Log.i("OmniSDK=> " + TAG, "isRootFragment() = yes")
            ivBack.visibility = View.INVISIBLE
        } else {
            if (DEBUG_MODE) Log.i("OmniSDK=> " + TAG, "isRootFragment() = no")
            ivBack.visibility = View.VISIBLE
            ivBack.action = { goBack() }
        }
        ivClose.visibility = View.VISIBLE
        ivClose.action = { goClose() }
        if (loginMap.containsKey("google")) {
            rlGoogle.visibility = View.VISIBLE
            // The map value is passed as the login type, and the key string is passed as the token
            // argument.
            rlGoogle.action = { loginWithThirdPartyAccount(loginMap.getValue("google"), "google") }
        } else {
            rlGoogle.visibility = View.GONE
        }
        if (loginMap.containsKey("facebook")) {
            rlFacebook.visibility = View.VISIBLE
            rlFacebook.action = { loginWithThirdPartyAccount(loginMap.getValue("facebook"), "facebook") }
        } else {
            rlFacebook.visibility = View.GONE
        }
        if (loginMap.containsKey("guest")) {
            rlGuest.visibility = View.VISIBLE
            rlGuest.action = { loginGuest() }
        } else {
            rlGuest.visibility = View.GONE
        }
    }

    private fun goBack() {
        if (DEBUG_MODE) Log.i("OmniSDK=> " + TAG, "goBack called")
        navigateBack()
    }

    private fun goClose() {
        if (DEBUG_MODE) Log.i("OmniSDK=> " + TAG, "goClose called")
        // A root fragment has no screen behind it, so closing it fires the cancelled callback; a
        // nested one exits without that callback.
        if (isRootFragment()) {
            cancel()
        } else {
            finishAndExit()
        }
    }

    private fun loginGuest() {
        if (DEBUG_MODE) Log.i("OmniSDK=> " + TAG, "loginGuest call")
        showProcessingDialog()
        viewModel.loginGuest()
    }

    private fun loginWithThirdPartyAccount(type: Int, token: String) {
        showProcessingDialog()
        viewModel.loginWithThirdPartyAccount(requireActivity(), type, token)
    }

    private fun handleLoginResult(user: User) {
        // The callback runs in a new main-thread coroutine, so finishAndExit does not wait for it.
        MainScope().launch { AccountApi.instance.callbackAccountResult(user) }
        finishAndExit()
    }

    private fun cancel() {
        AccountApi.instance.callbackAccountCancelled()
        finishAndExit()
    }

    private fun handleError(t: Pair<Int, String>) {
        showMessage(t)
        if (hidden) {
            showLoginOptions()
        }
    }
}

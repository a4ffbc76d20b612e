/*
 * Shows the logged-in account's entry screen, with its icon, nickname and uid, rows for linking
 * Google and Facebook, and links to the switch-account and settings pages. initView fills every
 * view from the cached logged-in user and from the configured account options. Tapping an unlinked
 * row stores bindType, shows a processing dialog and asks the view model to bind. The observers in
 * initViewModel close the dialog, then use bindType to pick which row to update and report the
 * bound user through AccountApi. onActivityResult passes every activity result on to the view
 * model.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.gson.internal.LinkedTreeMap
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.getDrawable
import com.velberia.shiyou.omnisdk.basic.toMap
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.plugin.account.AccountApi
import com.velberia.shiyou.omnisdk.plugin.account.R
import com.velberia.shiyou.omnisdk.plugin.account.getAccountImageDrawable
import com.velberia.shiyou.omnisdk.plugin.account.enableDeleteAccount
import com.velberia.shiyou.omnisdk.plugin.account.action
import com.velberia.shiyou.omnisdk.plugin.account.vm.BindEntryViewModel
import com.velberia.shiyou.omnisdk.plugin.account.vm.ViewModelFactory
import com.velberia.shiyou.omnisdk.plugin.account.callbackAccountBindResult
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import com.velberia.shiyou.omnisdk.plugin.account.OmniLoginType

class OmniBindEntryFragment : BaseFragment() {
    private val ivClose: ImageView by FragmentViewPropertyDelegate()
    private val currentAccountIvIcon: ImageView by FragmentViewPropertyDelegate()
    private val currentAccountTvNickname: TextView by FragmentViewPropertyDelegate()
    private val currentAccountTvUid: TextView by FragmentViewPropertyDelegate()
    private val currentAccountIvCopy: ImageView by FragmentViewPropertyDelegate()
    private val rlLinkGoogle: RelativeLayout by FragmentViewPropertyDelegate()
    private val linkGoogleTvText: TextView by FragmentViewPropertyDelegate()
    private val rlLinkFacebook: RelativeLayout by FragmentViewPropertyDelegate()
    private val linkFacebookTvText: TextView by FragmentViewPropertyDelegate()
    private val switchAccountTvText: TextView by FragmentViewPropertyDelegate()
    private val rlSetting: RelativeLayout by FragmentViewPropertyDelegate()
    private val settingTvText: TextView by FragmentViewPropertyDelegate()
    /**
     * Set just before a bind starts and read when its result arrives: 3 updates the Facebook row,
     * 4 the Google row, and any other value, including the initial 0, updates neither.
     */
    var bindType: Int = 0

    val loginMap: Map<String, Int> = AccountApi.instance.accountOptions

    /**
     * The fragment can only be constructed while AccountApi has a cached logged-in user; otherwise
     * the non-null assertion throws during construction.
     */
    private val user = AccountApi.instance.cacheLoggedInUser!!

    private val viewModel: BindEntryViewModel by lazy {
        // Created on first access, and that access also stores the same instance in vm.
        ViewModelProvider(this, ViewModelFactory(coroutineScope)).get(BindEntryViewModel::class.java).also { this@OmniBindEntryFragment.vm = it }

    }

    override fun initView() {
        // The close icon is shown in both cases. As root it runs goBack, which reports
        // cancellation and exits; otherwise it runs goClose, which only exits.
        if (isRootFragment()) {
            ivClose.visibility = View.VISIBLE
            ivClose.action = { goBack() }
        } else {
            ivClose.visibility = View.VISIBLE
            ivClose.action = { goClose() }
        }

        context?.let { context ->
            currentAccountIvIcon.setImageDrawable(getDrawable(getAccountImageDrawable(user.type), context))
        }
        // Guest accounts have no nickname, so that view is hidden.
        if (user.type != OmniLoginType.GUEST) {
            currentAccountTvNickname.visibility = View.VISIBLE
            currentAccountTvNickname.text = user.showName
        } else {
            currentAccountTvNickname.visibility = View.GONE
        }

        if (DEBUG_MODE) {
            Log.d("OmniSDK=> " + "testAccount", "user.providerAccountInfos:" + user.providerAccountInfos)
        }
        // May be null, and it is only read when a row is already linked.
        val providerMaps: Map<String, Any>? = user.providerAccountInfos.toMap()

        currentAccountTvUid.text = user.cpUid
        currentAccountIvCopy.action = { copyUid() }

        if (loginMap.containsKey("google")) {
            rlLinkGoogle.visibility = View.VISIBLE
            // A row counts as linked when it is the account's own login type (4 for Google, 3 for
            // Facebook) or is listed in supportLoginType. It then shows that provider's userName,
            // which requires providerMaps to hold a map with a String userName under "google";
            // otherwise the cast throws.
            if (user.type == 4 || user.supportLoginType.contains("google")) {
                linkGoogleTvText.text = (providerMaps?.get("google") as LinkedTreeMap<*, *>)["userName"] as String
                linkGoogleTvText.isEnabled = false
            } else {
                linkGoogleTvText.text = String.format(getString(R.string.omni_account_link), getString(R.string.omni_account_plugin_name_google))
                linkGoogleTvText.isEnabled = true
            }
            // The click handler is attached only if the row starts out unlinked.
            if (linkGoogleTvText.isEnabled) {
                rlLinkGoogle.action = {
                    bindType = 4
                    linkWithThirdPartyAccount(4, "google")
                }
            }
        } else {
            rlLinkGoogle.visibility = View.GONE
        }

        if (loginMap.containsKey("facebook")) {
            rlLinkFacebook.visibility = View.VISIBLE
            if (user.type == 3 || user.supportLoginType.contains("facebook")) {
                linkFacebookTvText.text = (providerMaps?.get("facebook") as LinkedTreeMap<*, *>)["userName"] as String
                linkFacebookTvText.isEnabled = false
            } else {
                linkFacebookTvText.text = String.format(getString(R.string.omni_account_link), getString(R.string.omni_account_plugin_name_facebook))
                linkFacebookTvText.isEnabled = true
            }
            // Unlike the Google row, the handler is always attached and checks isEnabled at tap
            // time, so the row ignores taps once a bind disables it.
            rlLinkFacebook.action = {
                if (linkFacebookTvText.isEnabled) {
                    bindType = 3
                    linkWithThirdPartyAccount(3, "facebook")
                }
            }
        } else {
            rlLinkFacebook.visibility = View.GONE
        }
        switchAccountTvText.action = { goSwitchPage() }
        settingTvText.action = { goSettingPage() }
        // The settings row appears only when account deletion is enabled in SDKInfo.
        rlSetting.visibility = if (SDKInfo.enableDeleteAccount) View.VISIBLE else View.GONE
        hidden = false
    }


    override fun initViewModel() {
        // Order per result: close the dialog, update the tapped row, then report the bound user.
        viewModel.bindResult.observe(this) {
            dismissProcessingDialog()
            updateBindSuccessView(it)
            handleBindResult(it)
        }
        viewModel.error.observe(this) {
            dismissProcessingDialog()
            showMessage(it)
        }
    }

    private fun handleBindResult(user: User) {
        // MainScope creates a new scope that is not tied to this fragment, so the callback is not
        // cancelled when the fragment goes away.
        MainScope().launch { AccountApi.instance.callbackAccountBindResult(user) }
    }


    // bindType 3 is Facebook, 4 is Google
    private fun updateBindSuccessView(user: User) {
        when (bindType) {
            3 -> {
                linkFacebookTvText.text = user.showName
                linkFacebookTvText.isEnabled = false
            }
            4 -> {
                linkGoogleTvText.text = user.showName
                linkGoogleTvText.isEnabled = false
            }
        }
    }

    fun copyUid() {
        (requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("account uid", user.cpUid))
        showMessage(getString(R.string.omni_account_copy_tip))
    }

    fun goSwitchPage() {
        navigateTo("switch_account_action")
    }

    fun goSettingPage() {
        navigateTo("advanced_action")
    }

    /**
     * Callers pass the provider name ("google" or "facebook") as accessToken.
     */
    fun linkWithThirdPartyAccount(loginType: Int, accessToken: String) {
        showProcessingDialog()
        viewModel.bindWithThirdPartyAccount(requireActivity(), loginType, accessToken)
    }

    fun goBack() {
        // As root there is no page to return to, so cancellation is reported before the screen
        // exits.
        if (isRootFragment()) {
            AccountApi.instance.callbackAccountCancelled()
            finishAndExit()
        } else {
            navigateBack()
        }
    }

    fun goClose() {
        finishAndExit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The view model receives every result after the base handling and decides for itself
        // which request codes to act on.
        viewModel.onActivityResult(requireActivity(), requestCode, resultCode, data)
    }
}

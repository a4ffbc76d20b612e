/*
 * Greets the user cached in AccountApi with their account icon and a display name. After a
 * 3-second countdown it calls updateUser with openFrom and exits. Guests see the guest tip
 * formatted with cpUid; other users see showName, or cpUid when showName is empty. With no cached
 * user it posts a LOGIN failure with loginFailed on OmniBus and exits at once.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.TextView
import com.velberia.shiyou.omnisdk.basic.getDrawable
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountProjectFailure
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.plugin.account.AccountApi
import com.velberia.shiyou.omnisdk.plugin.account.R
import com.velberia.shiyou.omnisdk.plugin.account.getAccountImageDrawable
import com.velberia.shiyou.omnisdk.plugin.account.OmniLoginType
import com.velberia.shiyou.omnisdk.plugin.account.ParamsKey

internal class OmniWelcomeFragment : BaseFragment() {

    /**
     * Read from the WELCOME_FROM argument with a default of 0, and passed unchanged to updateUser
     * when the countdown ends.
     */
    private var openFrom = 0
    private val ivIcon: ImageView by FragmentViewPropertyDelegate()
    private val tvShowName: TextView by FragmentViewPropertyDelegate()

    override fun initView() {
        arguments?.let {
            openFrom = it.getInt(ParamsKey.WELCOME_FROM, 0)
        }
        val user = AccountApi.instance.cacheLoggedInUser
        if (user != null) {
            context?.let {
                ivIcon.setImageDrawable(getAccountImageDrawable(user.type).getDrawable(it))
            }
            val name = if (user.type == OmniLoginType.GUEST) {
                val auid = user.cpUid
                getString(R.string.omni_account_welcome_account_guest_tip).format(auid)
            } else {
                user.showName.let {
                    if (it.isEmpty()) user.cpUid else it
                }
            }
            // Long names are shown as head...tail
            if (name.length > 16) {
                // For a 20-character name this keeps indices 0-10 and 15-19, giving 11 + 3 + 5 =
                // 19 shown characters; a name of exactly 16 stays whole.
                val head = name.substring(0, 11)
                val tail = name.substring(name.length - 5, name.length)
                tvShowName.text = "$head...$tail"
            } else {
                tvShowName.text = name
            }
            startCountDown()
        } else {
            errAction()
        }
    }

    override fun initViewModel() {

    }

    private fun startCountDown() {
        // Ticks every second but does nothing on each tick; only onFinish, after 3000 ms, acts.
        object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                AccountApi.instance.updateUser(openFrom)
                finishAndExit()
            }

        }.start()
    }

    private fun errAction() {
        OmniBus.postAccountProjectFailure(
            AccountResult.Type.LOGIN,
            OmniResponseCode.loginFailed,
            null
        )
        finishAndExit()
    }
}

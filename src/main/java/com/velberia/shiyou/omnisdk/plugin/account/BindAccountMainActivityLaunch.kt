/*
 * Opens OmniAccountMainActivity from the given activity with argument 0 and returns the AccountApi
 * receiver.
 */
package com.velberia.shiyou.omnisdk.plugin.account

import android.app.Activity
import com.velberia.shiyou.omnisdk.plugin.account.view.OmniAccountMainActivity

fun AccountApi.bindAccountMainActivity(activity: Activity) = apply {
    OmniAccountMainActivity.bind(activity, 0)
}

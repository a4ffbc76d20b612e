/*
 * Opens OmniAccountMainActivity with argument 0 from the given activity, the same call
 * bindAccountMainActivity makes, and returns the AccountApi receiver.
 */
package com.velberia.shiyou.omnisdk.plugin.account

import android.app.Activity
import com.velberia.shiyou.omnisdk.plugin.account.view.OmniAccountMainActivity

fun AccountApi.openAccountCenterActivity(activity: Activity) = apply {
    OmniAccountMainActivity.bind(activity, 0)
}

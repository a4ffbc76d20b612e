/*
 * Extension that lets any Context call DeviceUtils.getCountryCode directly, with the same default.
 */
package com.velberia.shiyou.omnisdk.basic

import android.content.Context

fun Context.getCountryCode(withISO3: Boolean = false) : String {
    return DeviceUtils.getCountryCode(this, withISO3)
}

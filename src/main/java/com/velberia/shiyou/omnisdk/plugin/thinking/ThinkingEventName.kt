/*
 * Category names under which the login and pay property maps are reported.
 */
package com.velberia.shiyou.omnisdk.plugin.thinking

object ThinkingEventName {
    const val LOGIN_CATEGORY_EVENT = "sdk_login"
    const val PAY_CATEGORY_EVENT = "sdk_pay"
}

/*
 * Enumerates eight plugin entries, each tying a constant to the plain name string held in
 * pluginName.
 */
package com.velberia.shiyou.omnisdk.project.constant

enum class PluginNode(val pluginName: String) {

    ALIPAY("alipay"),

    FACEBOOK("facebook"),

    GOOGLE("google"),

    OMNI_ACCOUNT("account"),

    OMNI_PAY("pay"),

    WEIXIN("weixin"),

    GOOGLE_PAY("googlepay"),

    SENTRY("sentry");
}

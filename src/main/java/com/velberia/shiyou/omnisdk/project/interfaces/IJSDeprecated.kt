/*
 * Keeps three deprecated bridge names. Each ReplaceWith points IDE quick-fixes to its IJS
 * counterpart: getChannelParams, getCpParams or closeWeb.
 */
package com.velberia.shiyou.omnisdk.project.interfaces

@Deprecated("Deprecated API")
internal interface IJSDeprecated {
    @Deprecated(
        "Deprecated interface",
        ReplaceWith("getChannelParams()")
    )
    fun getSGAppInfo(): String

    @Deprecated(
        "Deprecated interface",
        ReplaceWith("getCpParams()")
    )
    fun getCpCustomParams(): String

    @Deprecated(
        "Deprecated interface",
        ReplaceWith("closeWeb()")
    )
    fun webClose()
}

/*
 * Account status codes: normal, deletion pending, deleted.
 */
package com.velberia.shiyou.omnisdk.plugin.account

object OmniAccountStatus {
    const val NORMAL = 0
    const val DELETING = 1 // 注销中
    const val DELETEED = 2 // 已注销
}

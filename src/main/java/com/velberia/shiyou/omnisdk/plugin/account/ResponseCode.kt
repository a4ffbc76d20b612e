/*
 * Supplies the account module's response pairs of code and message. Account-specific entries are
 * built through OmniResponseCode.Code.ACCOUNT_CODE with this module's id, while success and
 * network error reuse the shared values. Every entry is a getter, so it is re-evaluated on each
 * read rather than stored.
 */
package com.velberia.shiyou.omnisdk.plugin.account

import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode

object ResponseCode {

    /**
     * This id is passed along with every local code; for example, cancelled calls ACCOUNT_CODE(1,
     * 1).
     */
    private const val moduleId = 1

    private fun accountStateCode(code: Int): Pair<Int, String> {
        return OmniResponseCode.Code.ACCOUNT_CODE(code, moduleId)
    }

    /**
     * 取消
     */
    val cancelled: Pair<Int, String> get() = accountStateCode(1)

    /**
     * 处理成功
     */
    val succeeded: Pair<Int, String> get() = OmniResponseCode.success

    /**
     * 网络异常
     */
    val networkError: Pair<Int, String> get() = OmniResponseCode.networkError

    /**
     * login state invalid
     */
    val loginStateInvalid: Pair<Int, String> get() = accountStateCode(29)

    val restoreAccountRequestInvalidForNormalAccount: Pair<Int, String> get() = accountStateCode(30)

    /**
     * Local codes 21 to 28 cover input checks in the order email, password, then code. Codes 29
     * and 30 come after them, and 1 is used for cancel.
     */
    val emailEmpty: Pair<Int, String> get() = accountStateCode(21)
    val emailFormatError: Pair<Int, String> get() = accountStateCode(22)
    val passwordEmpty: Pair<Int, String> get() = accountStateCode(23)
    val passwordFormatError: Pair<Int, String> get() = accountStateCode(24)
    val passwordTooShortError: Pair<Int, String> get() = accountStateCode(25)
    val passwordTooLongError: Pair<Int, String> get() = accountStateCode(26)
    val passwordNotTheSameError: Pair<Int, String> get() = accountStateCode(27)
    val codeEmpty: Pair<Int, String> get() = accountStateCode(28)


}

/*
 * Validates email, password and verification-code input, mapping each failure to a ResponseCode
 * and returning ResponseCode.succeeded when the input passes. Blank input is checked before any
 * length or format rule.
 */
package com.velberia.shiyou.omnisdk.plugin.account.utils

import com.velberia.shiyou.omnisdk.plugin.account.ResponseCode
import java.util.regex.Pattern

internal object DataUtil {
    private const val eMailRegex =
        "(\\w)+(\\.\\w+)*" +                                    // 前缀，字母、数字、下划线和点
                "@(\\w)+((\\.\\w+)+)"                               // 后缀，字母、数字、点

    private const val minPasswordLength = 6
    private const val maxPasswordLength = 18

    private const val minAppealPasswordLength = 4
    private const val maxAppealPasswordLength = 30

    private const val minVerificationCodeLength = 4

    fun checkEmail(email: String) =
        if (email.isBlank()) ResponseCode.emailEmpty
        else Pattern.compile(eMailRegex).matcher(email).let {
            if (!it.matches()) ResponseCode.emailFormatError
            else ResponseCode.succeeded
        }

    /**
     * Registration allows 6 to 18 characters inclusive: 5 is too short and 19 too long, and an
     * all-space value gives passwordEmpty.
     */
    fun checkRegisterPassword(password: String) =
        if (password.isBlank()) ResponseCode.passwordEmpty
        else if (password.length < minPasswordLength) ResponseCode.passwordTooShortError
        else if (password.length > maxPasswordLength) ResponseCode.passwordTooLongError
        else ResponseCode.succeeded

    /**
     * Login uses the wider 4 to 30 range, so any password accepted at registration also passes
     * here.
     */
    fun checkLoginPassword(password: String) =
        if (password.isBlank()) ResponseCode.passwordEmpty
        else if (password.length < minAppealPasswordLength) ResponseCode.passwordTooShortError
        else if (password.length > maxAppealPasswordLength) ResponseCode.passwordTooLongError
        else ResponseCode.succeeded

    /**
     * Blank codes and codes shorter than 4 both give codeEmpty; no upper length is checked.
     */
    fun checkVerificationCode(code: String) =
        if (code.isBlank()) ResponseCode.codeEmpty
        else if (code.length < minVerificationCodeLength) ResponseCode.codeEmpty
        else ResponseCode.succeeded
}

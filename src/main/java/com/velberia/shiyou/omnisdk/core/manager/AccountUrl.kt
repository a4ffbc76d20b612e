/*
 * Groups thirteen strings, one per account operation named by each property, into an immutable
 * value. @Parcelize generates the Parcel code, so an instance can be put into a Bundle or an
 * Intent and read back whole.
 */
package com.velberia.shiyou.omnisdk.core.manager

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class AccountUrl(
    /**
     * 获取设备唯一ID
     * */
    val deviceUniqueId: String,

    /**
     * 获取设备绑定状态
     * */
    val deviceBoundState: String,

    /**
     * 邮箱注册
     * */
    val emailAccountReg: String,

    /**
     * 邮箱账号登录
     * */
    val emailAccountLogin: String,

    /**
     * 渠道账号登录
     * */
    val channelAccountLogin: String,

    /**
     * 获取邮箱验证码
     * */
    val getVerificationCode: String,

    /**
     * 验证邮箱验证码
     * */
    val checkVerificationCode: String,

    /**
     * 重置密码
     * */
    val resetPassword: String,

    /**
     * 绑定邮箱
     * */
    val bindEmailAccount: String,

    /**
     * 绑定三方账号
     * */
    val bindThirdPartyAccount: String,

    /**
     * 注销账号
     * */
    val logout: String,

    /**
     * 删除账号
     * */
    val deleteAccount: String,

    /**
     * 取消删除账号
     * */
    val cancelDeleteAccount: String,
) : Parcelable {
    /**
     * Fills only two of the thirteen fields. For example, ("a", "b") gives channelAccountLogin =
     * "a" and logout = "b", and the other eleven fields are set to empty strings.
     */
    constructor(channelAccountLoginUrl: String, accountLogoutUrl: String) : this(
        "",
        "",
        "",
        "",
        channelAccountLoginUrl,
        "",
        "",
        "",
        "",
        "",
        accountLogoutUrl,
        "",
        ""
    )
}

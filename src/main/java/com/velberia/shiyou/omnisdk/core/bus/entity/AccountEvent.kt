package com.velberia.shiyou.omnisdk.core.bus.entity

import com.velberia.shiyou.omnisdk.core.bus.FlowBus
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.config.OmniResponseCode
import com.velberia.shiyou.omnisdk.core.entity.User

/** 「[api 层][com.velberia.shiyou.omnisdk.api]」登录、注册动作成功，通常表示已更新 [User] 对象。 */
fun OmniBus.postAccountApiSuccess(type: AccountResult.Type) =
        FlowBus.post(AccountEventType.ApiSuccess, type)

/** 渠道用户（渠道包）取消登录事件， 此不会触发登出事件。 */
fun OmniBus.postAccountChannelCancel(type: AccountResult.Type) =
        FlowBus.post(AccountEventType.ChannelCancel, type)

/** 「[渠道层][com.velberia.shiyou.omnisdk.channel]」登录或注册动作失败 */
fun OmniBus.postAccountChannelFailure(
        type: AccountResult.Type,
        channelResult: Result = OmniResponseCode.unspecified
) = FlowBus.post(AccountEventType.ChannelFailure, AccountResult(type = type, channelResult = channelResult))

/** 「[渠道层][com.velberia.shiyou.omnisdk.channel]」触发登出事件 */
fun OmniBus.postAccountChannelLogout(success: Boolean = false) =
        FlowBus.post(AccountEventType.ChannelLogout, success)

/** 「[渠道层][com.velberia.shiyou.omnisdk.channel]」登录或注册动作成功，表示当前需要调用业务层登录接口. */
fun OmniBus.postAccountChannelSuccess(
        type: AccountResult.Type,
        loginData: Map<String, Any> = emptyMap(),
        bindData: Map<String, Any> = emptyMap()
) = FlowBus.post(
        AccountEventType.ChannelSuccess,
        AccountResult(type = type, channelLoginData = loginData, channelBindData = bindData)
)

/** 渠道用户（渠道包）切换账号事件，可按此事件自动触发登入或回到指定登录页面. */
fun OmniBus.postAccountChannelSwitch(token: String = "") =
        FlowBus.post(AccountEventType.ChannelSwitch, token)

/** 「[api 层][com.velberia.shiyou.omnisdk.api]」取消登录事件， 此不会触发登出事件。 */
fun OmniBus.postAccountProjectCancel(type: AccountResult.Type) =
        FlowBus.post(AccountEventType.ProjectCancel, type)

/** 「[api 层][com.velberia.shiyou.omnisdk.api]」渠道登出事件 */
fun OmniBus.postAccountProjectChannelLogout(success: Boolean) =
        FlowBus.post(AccountEventType.ProjectChannelLogout, success)

/** 「[api 层][com.velberia.shiyou.omnisdk.api]」登录或注册失败 [sdkResult] 和 [channelResult] 都存在表示 [通用登录方式][com.velberia.shiyou.omnisdk.channel.OmniLoginMethod] 返回的错误。 */
fun OmniBus.postAccountProjectFailure(type: AccountResult.Type, sdkResult: Result, channelResult: Result?) =
        FlowBus.post(
                AccountEventType.ProjectFailure,
                AccountResult(
                        type = type,
                        sdkResult = sdkResult,
                        channelResult = channelResult ?: OmniResponseCode.unspecified
                )
        )

/** 「[api 层][com.velberia.shiyou.omnisdk.api]」登录、注册动作成功，通常表示已更新 [User] 对象。 */
fun OmniBus.postAccountProjectSuccess(type: AccountResult.Type, user: User? = null) =
        FlowBus.post(AccountEventType.ProjectSuccess, AccountResult(type = type, user = user))

/** 「[api 层][com.velberia.shiyou.omnisdk.api]」账号接口调用失败 */
fun OmniBus.postAccountApiFailure(
        type: AccountResult.Type,
        sdkResult: Result,
        channelResult: Result
) = FlowBus.post(
        AccountEventType.ApiFailure,
        AccountResult(type = type, sdkResult = sdkResult, channelResult = channelResult)
)

/**
 * 被踢下线通知
 */
fun OmniBus.postAccountApiKickedOutSuccess(success: Boolean) {
    // Unlike the expression-bodied posters above, this block body returns Unit and drops whatever
    // FlowBus.post returns. Subscribers must read each event's payload by type.
    // ApiKickedOutSuccess, ChannelLogout and ProjectChannelLogout carry a plain Boolean.
    // ChannelSwitch carries a String token, empty by default. ApiSuccess, ChannelCancel and
    // ProjectCancel carry a bare AccountResult.Type. The other events carry an AccountResult whose
    // channelResult falls back to OmniResponseCode.unspecified when none is given.
    FlowBus.post(AccountEventType.ApiKickedOutSuccess, success)
}

package com.velberia.shiyou.omnisdk.api

import com.velberia.shiyou.omnisdk.api.callback.AccountNotifier
import com.velberia.shiyou.omnisdk.api.callback.Permission2Callback
import com.velberia.shiyou.omnisdk.api.entity.Order
import com.velberia.shiyou.omnisdk.basic.TimeUtils
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult
import com.velberia.shiyou.omnisdk.core.callback.inner.AdLoadCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.AdShowCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback
import com.velberia.shiyou.omnisdk.core.entity.InitParams
import com.velberia.shiyou.omnisdk.core.entity.PayInfo
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.RoleInfo
import com.velberia.shiyou.omnisdk.core.entity.ShareImageType
import com.velberia.shiyou.omnisdk.core.entity.ShareParam
import com.velberia.shiyou.omnisdk.core.entity.ShareType
import com.velberia.shiyou.omnisdk.core.entity.SkuType
import com.velberia.shiyou.omnisdk.project.callback.EmulatorCallback
import com.velberia.shiyou.omnisdk.project.callback.ExitCallback
import com.velberia.shiyou.omnisdk.project.callback.InitNotifier
import com.velberia.shiyou.omnisdk.project.callback.PayNotifier
import com.velberia.shiyou.omnisdk.project.callback.PermissionCallback

/**
 * 把对外接口的类型转换成内部使用的格式
 */
internal fun convert(initParams: com.velberia.shiyou.omnisdk.api.entity.InitParams): InitParams {
    // Only the debug flag and environment are carried over, so the internal InitParams is built
    // from these two values alone and any other field on the public type is not passed on.
    return InitParams(initParams.debug, initParams.environment)
}

/**
 * Turns a possibly null map of mixed values into a string map by calling toString on each value,
 * e.g. mapOf("level" to 3, "vip" to true) yields {level=3, vip=true} with both values as text.
 */
internal fun Map<String, Any>?.toStringValueMap(): Map<String, String> {
    // A LinkedHashMap keeps entries in the order the source map yields them, so anything that
    // serializes the result sees the same key order.
    val result = LinkedHashMap<String, String>()
    // Null and empty input both return a new empty map rather than null, so callers never need a
    // null check.
    if (this.isNullOrEmpty()) return result
    this.forEach { (key, value) ->
        result[key] = value.toString()
    }
    return result
}

/**
 * Extension on the nullable internal order; a null receiver becomes an Order built from three
 * empty strings, so the public pay notifier below is never handed null.
 */
internal fun com.velberia.shiyou.omnisdk.core.entity.Order?.convert(): Order {
    return if (this == null) {
        Order("", "", "")
    } else {
        // Fields are copied in this order: orderId, gameTradeNo, extJson.
        Order(orderId, gameTradeNo, extJson)
    }
}

internal fun convert(product: com.velberia.shiyou.omnisdk.api.entity.Product): Product {
    // Arguments are positional and follow the internal Product constructor order. The first
    // argument falls back to the current time in milliseconds, as decimal text, when gameTradeNo
    // is empty. The later gameTradeNo argument is passed unchanged, so for an empty input only the
    // first position differs.
    return Product(
        product.gameTradeNo.ifEmpty { (TimeUtils.getCurrentTimeMillis()).toString() },
        convert(product.skuType), product.productId, product.productName, product.productDesc, product.productPrice,
        product.payAmount, product.currency, product.serverId, product.roleId, product.gameTradeNo,
        product.gameCallbackUrl, product.extJson,
        product.zoneId, product.roleName, product.roleLevel, product.roleVipLevel
    )
}

/**
 * The share type and image type go through their own enum converters, while title, description,
 * link and image URI are copied as they are.
 */
internal fun convert(shareParam: com.velberia.shiyou.omnisdk.api.entity.ShareParam): ShareParam {
    return ShareParam(
        convert(shareParam.type), shareParam.title, shareParam.description, shareParam.link,
        convert(shareParam.imageType), shareParam.imageUri
    )
}

/**
 * Maps each public share type to the internal constant of the same name. The when has no else
 * branch, so adding a constant to the public type stops this from compiling until a branch is
 * added here.
 */
internal fun convert(shareParam: com.velberia.shiyou.omnisdk.api.entity.ShareType): ShareType {
    return when (shareParam) {
        com.velberia.shiyou.omnisdk.api.entity.ShareType.LINK -> ShareType.LINK
        com.velberia.shiyou.omnisdk.api.entity.ShareType.GROUP_LINK -> ShareType.GROUP_LINK
        com.velberia.shiyou.omnisdk.api.entity.ShareType.IMAGE -> ShareType.IMAGE
    }
}

/**
 * Same one-to-one name mapping for purchase kinds: INAPP to INAPP and SUBS to SUBS.
 */
internal fun convert(skuType: com.velberia.shiyou.omnisdk.api.entity.SkuType): SkuType {
    return when (skuType) {
        com.velberia.shiyou.omnisdk.api.entity.SkuType.INAPP -> SkuType.INAPP
        com.velberia.shiyou.omnisdk.api.entity.SkuType.SUBS -> SkuType.SUBS
    }
}

/**
 * The four image sources map by name, with the same exhaustive when as the share type mapping.
 */
internal fun convert(imageType: com.velberia.shiyou.omnisdk.api.entity.ShareImageType): ShareImageType {
    return when (imageType) {
        com.velberia.shiyou.omnisdk.api.entity.ShareImageType.LOCAL -> ShareImageType.LOCAL
        com.velberia.shiyou.omnisdk.api.entity.ShareImageType.NETWORK -> ShareImageType.NETWORK
        com.velberia.shiyou.omnisdk.api.entity.ShareImageType.SCREENSHOT -> ShareImageType.SCREENSHOT
        com.velberia.shiyou.omnisdk.api.entity.ShareImageType.NO -> ShareImageType.NO
    }
}

/**
 * Copies every public pay field positionally, with no defaults or checks. A reordering in either
 * PayInfo constructor must be mirrored here, because fields that share a type could be swapped
 * without a compile error.
 */
internal fun convert(payInfo: com.velberia.shiyou.omnisdk.api.entity.PayInfo): PayInfo {
    return PayInfo(
        payInfo.uid, payInfo.productId, payInfo.productName, payInfo.productDesc, payInfo.productUnit,
        payInfo.productUnitPrice,
        payInfo.productQuantity, payInfo.totalAmount, payInfo.payAmount, payInfo.currencyName, payInfo.roleId,
        payInfo.roleName,
        payInfo.roleLevel, payInfo.roleVipLevel, payInfo.serverId, payInfo.zoneId, payInfo.partyName,
        payInfo.virtualCurrencyBalance,
        payInfo.customInfo, payInfo.gameTradeNo, payInfo.paymentTypeName, payInfo.additionalParams,
        payInfo.platTradeNo
    )
}

/**
 * Same positional copy for role data; nothing is validated or defaulted here.
 */
internal fun convert(roleInfo: com.velberia.shiyou.omnisdk.api.entity.RoleInfo): RoleInfo {
    return RoleInfo(
        roleInfo.uid, roleInfo.roleId, roleInfo.roleLevel, roleInfo.roleName, roleInfo.roleType,
        roleInfo.roleVipLevel, roleInfo.roleFigure,
        roleInfo.roleCreateTime, roleInfo.serverId, roleInfo.serverName, roleInfo.zoneId, roleInfo.zoneName,
        roleInfo.accountAgeInGame,
        roleInfo.ageInGame, roleInfo.balance, roleInfo.gender, roleInfo.partyName, roleInfo.ext
    )
}

/**
 * Wraps the public callback in the internal interface. Each method forwards its arguments
 * unchanged, including the code and message pair, and every call of this function makes a new
 * wrapper object.
 */
internal fun convert(callback: com.velberia.shiyou.omnisdk.api.callback.ResponseCallback): ResponseCallback {
    return object : ResponseCallback {
        override fun onFailure(responseCode: Pair<Int, String>) {
            return callback.onFailure(responseCode)
        }

        override fun onSuccess() {
            return callback.onSuccess()
        }
    }
}

/**
 * Works like the response wrapper, but success carries the result JSON string through.
 */
internal fun convert(callback: com.velberia.shiyou.omnisdk.api.callback.ResultCallback): ResultCallback {
    return object : ResultCallback {
        override fun onFailure(responseCode: Pair<Int, String>) {
            return callback.onFailure(responseCode)
        }

        override fun onSuccess(resultJson: String) {
            return callback.onSuccess(resultJson)
        }
    }
}

/**
 * Forwards the force flag as given.
 */
internal fun convert(callback: com.velberia.shiyou.omnisdk.api.callback.ExitCallback): ExitCallback {
    return object : ExitCallback {
        override fun onExit(isForce: Boolean) {
            return callback.onExit(isForce)
        }
    }
}

/**
 * Ad load events pass the ad id, and either the source or the failure pair, straight through.
 */
internal fun convert(callback: com.velberia.shiyou.omnisdk.api.callback.AdLoadCallback): AdLoadCallback {
    return object : AdLoadCallback {
        override fun onLoadFailed(adId: String, responseCode: Pair<Int, String>) {
            return callback.onLoadFailed(adId, responseCode)
        }

        override fun onLoadSucceed(adId: String, adSource: String) {
            return callback.onLoadSucceed(adId, adSource)
        }
    }
}

/**
 * Each of the six ad show events is relayed one to one; none is filtered or reordered.
 */
internal fun convert(callback: com.velberia.shiyou.omnisdk.api.callback.AdShowCallback): AdShowCallback {
    return object : AdShowCallback {
        override fun onClicked(adId: String, adSource: String) {
            return callback.onClicked(adId, adSource)
        }

        override fun onClosed(adId: String, adSource: String) {
            return callback.onClosed(adId, adSource)
        }

        override fun onHaveRewarded(adId: String, adSource: String, type: String) {
            return callback.onHaveRewarded(adId, adSource, type)
        }

        override fun onLeaveActivity(adId: String, adSource: String) {
            return callback.onLeaveActivity(adId, adSource)
        }

        override fun onShowFailed(adId: String, responseCode: Pair<Int, String>) {
            return callback.onShowFailed(adId, responseCode)
        }

        override fun onShownSucceed(adId: String, adSource: String) {
            return callback.onShownSucceed(adId, adSource)
        }

    }
}

/**
 * Accepts a null callback and still returns a wrapper, so the internal side can call it without
 * checking.
 */
internal fun convert(callback: com.velberia.shiyou.omnisdk.api.callback.EmulatorCallback?): EmulatorCallback {
    return object : EmulatorCallback {
        override fun onEmulator(emulatorInfo: String) {
            // With a null callback the safe call yields null and the elvis returns Unit, so
            // emulator reports are dropped without error.
            return callback?.onEmulator(emulatorInfo) ?: Unit
        }
    }
}

/**
 * Forwards init success and the failure message unchanged.
 */
internal fun convert(notifier: com.velberia.shiyou.omnisdk.api.callback.InitNotifier): InitNotifier {
    return object : InitNotifier {
        override fun onFailure(message: String) {
            return notifier.onFailure(message)
        }

        override fun onSuccess() {
            return notifier.onSuccess()
        }
    }
}

/**
 * Maps each of the six internal account event types to the public constant of the same name. The
 * failure path of the account notifier wrapper below uses this mapping.
 */
internal fun convert(type: AccountResult.Type): AccountNotifier.Type {
    return when (type) {
        AccountResult.Type.LOGIN -> AccountNotifier.Type.LOGIN
        AccountResult.Type.LOGOUT -> AccountNotifier.Type.LOGOUT
        AccountResult.Type.BIND -> AccountNotifier.Type.BIND
        AccountResult.Type.SWITCH -> AccountNotifier.Type.SWITCH
        AccountResult.Type.DELETE -> AccountNotifier.Type.DELETE
        AccountResult.Type.RESTORE -> AccountNotifier.Type.RESTORE
    }
}

/**
 * Adapts the public account notifier to the internal interface; success events forward directly.
 */
internal fun convert(notifier: AccountNotifier): com.velberia.shiyou.omnisdk.project.callback.AccountNotifier {
    return object : com.velberia.shiyou.omnisdk.project.callback.AccountNotifier {
        override fun onBindSuccess() {
            return notifier.onBindSuccess()
        }

        override fun onFailure(
            type: AccountResult.Type,
            sdkFailureResult: Pair<Int, String>,
            channelFailureResult: Pair<Int, String>
        ) {
            // The internal event type is converted before forwarding, while both the SDK pair and
            // the channel pair pass through untouched.
            return notifier.onFailure(convert(type), sdkFailureResult, channelFailureResult)
        }

        override fun onKickedOut(isCurrent: Boolean) {
            // isCurrent is passed on as received.
            return notifier.onKickedOut(isCurrent)
        }

        override fun onLoginSuccess() {
            return notifier.onLoginSuccess()
        }

        override fun onLogoutSuccess() {
            return notifier.onLogoutSuccess()
        }

        override fun onSwitchSuccess() {
            return notifier.onSwitchSuccess()
        }

        override fun onDeleteSuccess() {
        }

        override fun onRestoreSuccess() {
        }
    }
}

/**
 * Wraps the public pay notifier. Internal orders, which may be null, are converted with the Order
 * extension above before they reach it.
 */
internal fun convert(notifier: com.velberia.shiyou.omnisdk.api.callback.PayNotifier): PayNotifier {

    return object : PayNotifier {
        override fun onCancel() {
            return notifier.onCancel()
        }

        override fun onFailure(
            sdkCodeMsg: Pair<Int, String>,
            channelCodeMsg: Pair<Int, String>?,
            order: com.velberia.shiyou.omnisdk.core.entity.Order?
        ) {
            // channelCodeMsg stays nullable and is passed on as is; only the order is replaced by
            // a non-null public Order.
            return notifier.onFailure(sdkCodeMsg, channelCodeMsg, order.convert())
        }

        override fun onSuccess(sdkCodeMsg: Pair<Int, String>, order: com.velberia.shiyou.omnisdk.core.entity.Order?) {
            // On success the SDK pair is forwarded, and a null order again becomes the Order with
            // empty fields.
            return notifier.onSuccess(sdkCodeMsg, order.convert())
        }

    }
}

/**
 * Adapts the public Permission2Callback to the internal PermissionCallback, forwarding the result
 * JSON string unchanged.
 */
internal fun convert(callback: Permission2Callback): PermissionCallback {
    return object : PermissionCallback {
        override fun onResult(jsonString: String) {
            return callback.onResult(jsonString)
        }

    }
}

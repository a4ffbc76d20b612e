/*
 * Lists fixed error codes, each with a default message. General errors use the 1000 range and ad
 * load or show failures start at 5000. convertError turns a constant into an SdkError.
 */
package com.velberia.shiyou.omnisdk.core.entity.error

enum class SdkErrorCode constructor(
    val value: Int,
    val message: String
) {
    /** 未知错误 */
    UNKNOWN_ERROR(1000, "未知错误"),

    /** 用户取消操作 */
    USER_CANCELLED(1001, "用户取消操作"),

    /** 网络错误 */
    NETWORK_ERROR(1002, "网络错误"),

    /** 参数不合法 */
    INVALID_ARGUMENT(1003, "参数不合法"),

    /** 功能不支持 */
    FUNCTION_NOT_SUPPORTED(1004, "功能不支持"),

    /** 服务器错误 */
    SERVER_ERROR(1005, "服务器错误"),

    /** 渠道侧 SDK 错误 */
    CHANNEL_ERROR(1006, "渠道侧 SDK 错误"),

    /** 权限缺失错误 */
    PERMISSION_MISSING_ERROR(1007, "权限缺失错误"),

    /** 广告资源加载失败 */
    LOAD_AD_FAIL(5000, "广告资源加载失败"),
    
    /** 广告展示失败 */
    SHOW_AD_FAIL(5001, "广告展示失败");

    /**
     * Copies the constant's value and message, and passes the optional details map on as given.
     */
    fun convertError(userInfo: Map<Int, String>? = null): SdkError {
        return SdkError(value, message, userInfo)
    }
}

package com.velberia.shiyou.omnisdk.api.callback

/**
 * 请求回调接口
 */
interface ResponseCallback {

    /**
     * 成功
     */
    fun onSuccess()

    /**
     * 失败
     */
    fun onFailure(sdkMsg: Pair<Int, String>)
}

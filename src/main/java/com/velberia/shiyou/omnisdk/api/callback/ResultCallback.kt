package com.velberia.shiyou.omnisdk.api.callback

/**
 * 结果回调接口
 */
interface ResultCallback {

    /**
     * 成功
     */
    fun onSuccess(resultMsg: String)

    /**
     * 失败
     */
    fun onFailure(sdkMsg: Pair<Int, String>)
}

package com.velberia.shiyou.omnisdk.core.permission.request

/**
 * Tasks form a chain. finish either starts the next task or ends the whole request.
 */
interface ChainTask {
    /**
     * 处理下一个请求
     */
    fun request()

    /**
     * 重新申请授权
     *
     * @param permissions
     */
    fun requestAgain(permissions: List<String>)

    /**
     * 结束请求任务
     *
     * @param cancel
     */
    fun finish(cancel: Boolean = false)
}

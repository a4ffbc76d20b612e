package com.velberia.shiyou.omnisdk.api.interfaces

import androidx.annotation.NonNull

import com.velberia.shiyou.omnisdk.api.callback.InitNotifier
import com.velberia.shiyou.omnisdk.api.entity.InitParams

//============================= Init [初始化] ==================================
interface IInit {
    /**
     * 初始化
     * @param params  初始化参数
     */
    fun initialize(@NonNull params: InitParams)

    /**
     * 设置初始化事件通知接口
     */
    fun setInitNotifier(callback: InitNotifier)
}

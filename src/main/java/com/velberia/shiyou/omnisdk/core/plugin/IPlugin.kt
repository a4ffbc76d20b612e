package com.velberia.shiyou.omnisdk.core.plugin

import com.velberia.shiyou.omnisdk.core.interfaces.IActivityLifeCycle
import com.velberia.shiyou.omnisdk.core.interfaces.IApplicationLifeCycle

/**
 * 插件接收的应用与 Activity 生命周期回调
 */
interface IPlugin : IActivityLifeCycle, IApplicationLifeCycle

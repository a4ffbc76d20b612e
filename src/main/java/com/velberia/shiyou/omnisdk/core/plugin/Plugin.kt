package com.velberia.shiyou.omnisdk.core.plugin

import com.velberia.shiyou.omnisdk.core.interfaces.IAccount
import com.velberia.shiyou.omnisdk.core.interfaces.IPay
import com.velberia.shiyou.omnisdk.core.interfaces.IShare
import com.velberia.shiyou.omnisdk.core.interfaces.ISocial
import com.velberia.shiyou.omnisdk.core.interfaces.ISupported

/**
 * 所有插件的基类，由 PluginManager 按项目配置中的类名反射创建
 */
abstract class Plugin : IPlugin, IAccount, IPay, IShare, ISocial, ISupported

/*
 * Runs SDK startup during the application's attachBaseContext. The init manager goes first, then
 * each general plugin, the data report manager and the current channel, in that order, with
 * progress markers logged along the way.
 */
package com.velberia.shiyou.omnisdk.project

import android.content.Context

import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.channel.ChannelManager
import com.velberia.shiyou.omnisdk.core.manager.DataReportManager
import com.velberia.shiyou.omnisdk.core.manager.InitManager
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager

internal suspend fun SdkProject.attachBaseContextInit(base: Context) {
    LogUtils.i("SdkProject# ", "init -2")
    // This call sits outside the try block, so an exception here propagates to the caller.
    InitManager.getInstance().init(base)

    LogUtils.i("SdkProject# ", "init -1")

    LogUtils.i("SdkProject# ", "init 0")

    // An exception from any plugin, the report manager or the channel stops the remaining calls in
    // this block. The function still returns normally, and the stack trace prints only in debug
    // mode.
    try {
        PluginManager.instance.generalPlugins.forEach { plugin ->
            plugin.onApplicationAttachBaseContext(base)
        }
        DataReportManager.onApplicationAttachBaseContext(base)
        ChannelManager.instance.channel?.onApplicationAttachBaseContext(base)
    } catch (e: Exception) {
        if (DEBUG_MODE) e.printStackTrace()
    }
    LogUtils.i("SdkProject# ", "init 1")
}

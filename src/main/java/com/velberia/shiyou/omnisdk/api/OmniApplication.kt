package com.velberia.shiyou.omnisdk.api

import android.app.Application
import android.content.Context

/**
 * 接入 OmniSDK 的 Application 基类，把应用生命周期转给 OmniSDK
 */
open class OmniApplication : Application() {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        OmniSDK.instance.onApplicationAttachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        // Also starts the event bus, which every SDK result travels on.
        OmniSDK.instance.onApplicationCreate(this)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        OmniSDK.instance.onApplicationLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        OmniSDK.instance.onApplicationTrimMemory()
    }

    override fun onTerminate() {
        super.onTerminate()
        OmniSDK.instance.onApplicationTerminate()
    }
}

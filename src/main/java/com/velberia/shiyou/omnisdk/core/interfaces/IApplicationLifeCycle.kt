/*
 * Mirrors the Application callbacks so an Application can forward its events. The attach hook
 * takes a nullable Context, and the trim-memory hook receives no level argument.
 */
package com.velberia.shiyou.omnisdk.core.interfaces

import android.app.Application
import android.content.Context

interface IApplicationLifeCycle {
    /**
     * 对应Application.onCreate()
     */
    fun onApplicationCreate(application: Application)

    /**
     * 对应Application.onTerminate()
     */
    fun onApplicationTerminate()

    /**
     * 对应Application.onTrimMemory()
     */
    fun onApplicationTrimMemory()

    /**
     * 对应Application.onLowMemory()
     */
    fun onApplicationLowMemory()

    /**
     * 对应Application.attachBaseContext()
     */
    fun onApplicationAttachBaseContext(context: Context?)
}

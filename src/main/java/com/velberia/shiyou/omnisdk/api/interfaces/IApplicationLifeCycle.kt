/*
 * Application-level forwarding hooks; the attach hook accepts a null Context, and trim-memory
 * takes no level.
 */
package com.velberia.shiyou.omnisdk.api.interfaces

import android.app.Application
import android.content.Context

interface IApplicationLifeCycle {

    fun onApplicationCreate(application: Application)

    fun onApplicationAttachBaseContext(context: Context?)

    fun onApplicationLowMemory()

    fun onApplicationTerminate()

    fun onApplicationTrimMemory()

}

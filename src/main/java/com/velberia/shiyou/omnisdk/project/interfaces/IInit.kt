/*
 * Declares module-internal startup: a notifier setter plus initialize, whose InitParams argument
 * is marked @NonNull.
 */
package com.velberia.shiyou.omnisdk.project.interfaces

import androidx.annotation.NonNull
import com.velberia.shiyou.omnisdk.core.entity.InitParams
import com.velberia.shiyou.omnisdk.project.callback.InitNotifier

internal interface IInit {
    fun setInitNotifier(notifier: InitNotifier)
    fun initialize(@NonNull params: InitParams)
}

/*
 * Limits permission event names to these two strings. Lint checks this at build time only, because
 * the annotation has source retention.
 */
package com.velberia.shiyou.omnisdk.core.bus.entity

import androidx.annotation.StringDef

@StringDef(
    PermissionEventType.internal,
    PermissionEventType.result
)
@Retention(AnnotationRetention.SOURCE)
internal annotation class PermissionEventType {
    companion object {
        const val internal = "internal_permission_result"
        const val result = "api_permission_result"
    }
}

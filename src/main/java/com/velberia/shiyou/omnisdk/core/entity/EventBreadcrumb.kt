/*
 * Mutable breadcrumb message; category defaults to omni.default, level to INFO, and extra data and
 * hint to null.
 */
package com.velberia.shiyou.omnisdk.core.entity

data class EventBreadcrumb(
    var message: String,
    var category: String = "omni.default",
    var level: EventLevel = EventLevel.INFO,
    var extraData: Map<String, Any>? = null,
    var hint: Any? = null,
)

/*
 * Mutable holder for one event's context and tag maps, breadcrumbs, attached files and an untyped
 * hint.
 */
package com.velberia.shiyou.omnisdk.core.entity

import java.io.File

class EventData {
    var contextMap: Map<String, Any?> = mutableMapOf()
    var tagMap: Map<String, Any?> = mutableMapOf()
    var breadcrumbs: MutableList<EventBreadcrumb> = mutableListOf()
    var attachments: MutableList<File> = mutableListOf()
    var hint: Any? = null

    /**
     * trimIndent drops the literal's first and last blank lines and its indent, so the result is a
     * single line.
     */
    fun getDescription(): String = """
        EventData{ context:$contextMap , tag:$tagMap , breadcrumb:$breadcrumbs , hint:$hint , attachment:$attachments }
    """.trimIndent()
}

/*
 * Declares an error-tracking service. initialize takes a Context and a nullable options map, and
 * shutdown ends the service. Exceptions, events and messages are each captured with an optional
 * EventData, and events and messages also carry an EventLevel.
 */
package com.velberia.shiyou.omnisdk.core.interfaces

import android.content.Context
import com.velberia.shiyou.omnisdk.core.entity.EventBreadcrumb
import com.velberia.shiyou.omnisdk.core.entity.EventData
import com.velberia.shiyou.omnisdk.core.entity.EventLevel

interface IErrorTrack {
    /**
     * 初始化操作
     * @param context 上下文
     * @param options 自定义配置
     */
    fun initialize(context: Context, options: Map<String, Any>?);

    /**
     * 捕获错误
     */
    fun trackException(e: Throwable, data: EventData? = null)

    /**
     * 捕获事件
     * @param name 事件名称
     */
    fun trackEvent(name: String, level: EventLevel, data: EventData? = null)

    /**
     * 捕获信息
     * @param msg 信息对象
     */
    fun trackMessage(msg: String, level: EventLevel, data: EventData? = null)

    /**
     * Only id is required. email and the extra map default to null.
     */
    fun setUser(id: String, email: String? = null, data: Map<String, String>? = null)

    /**
     * Tag and context data take non-null maps with Any values.
     */
    fun setTagData(data: Map<String, Any>);

    fun setContextData(data: Map<String, Any>);

    /**
     * Breadcrumbs are passed as a whole list in one call.
     */
    fun setBreadcrumb(breadcrumbs: List<EventBreadcrumb>)

    /**
     * 关闭操作
     */
    fun shutdown()
}

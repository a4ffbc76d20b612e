/*
 * Maps event names to EventWrapper objects kept by EventManager and lets hosts subscribe through
 * them. post looks up the wrapper by name and passes it the data and delay. register and
 * unregister connect a host object to the events that EventManager lists for it.
 */
package com.velberia.shiyou.omnisdk.core.bus

import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.core.bus.inline.EventManager
import com.velberia.shiyou.omnisdk.core.bus.inline.EventWrapper
import com.velberia.shiyou.omnisdk.core.bus.inline.Initializer

/**
 * @Description: 事件总线
 */
object FlowBus {

    //事件总线的初始化器
    private val mInitializer: Initializer = Initializer()

    /**
     * 初始化事件总线
     */
    fun init() {
        mInitializer.initialize()
    }

    /**
     * 事件发射, 不携带数据
     * @param event 事件名
     * @param delay 延迟时间
     */
    fun post(event: String, delay: Long = 0L) {
        // Sends a fresh Any() as the payload, so a post without data still goes through the
        // reified overload with T resolved to Any.
        post(event, Any(), delay)
    }

    /**
     * 事件发射, 无返回值，单参数
     * @param T 数据类型
     * @param event 事件名
     * @param data 数据
     * @param delay 延迟时间
     */
    inline fun <reified T> post(event: String, data: T, delay: Long = 0L) {
        val curEvent: EventWrapper? = EventManager[event]
        val logMessage = "event=$curEvent, data=$data (${T::class.java.name}), delay=${delay}L"
        // If EventManager has no wrapper for this name, nothing is sent; only the failure is
        // logged.
        curEvent?.apply {
            LogUtils.logD(BUS_TAG, "post success, logMessage: $logMessage")
            post(data, delay)
        } ?: LogUtils.logD(BUS_TAG, "post fail, logMessage: $logMessage")
    }

    fun register(host: Any) {
        EventManager.run {
            if (isRegistered(host)) return //如果已经注册，直接返回
            // Events are looked up by the host's fully qualified class name, so the lookup depends
            // on the host's class, not the instance.
            val eventList = getEventList(host.javaClass.name) //获取目标的订阅事件
            if (eventList.isEmpty()) return //若事件列表为空，那么直接返回
            eventList.forEach { it.register(host) } //注册事件
        }
    }


    fun unregister(host: Any) {
        // Unlike register, this looks up events by the host object itself, and each wrapper's
        // unregister() is called without the host.
        EventManager.getEventList(host).forEach {
            it.unregister()
        }
    }
}

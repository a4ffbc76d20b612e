/*
 * Facade that forwards init, register and unregister unchanged to FlowBus; it has no post method.
 */
package com.velberia.shiyou.omnisdk.core.bus

object OmniBus {

    fun init() {
        FlowBus.init()
    }

    fun register(subscriber: Any) {
        FlowBus.register(subscriber)
    }

    fun unregister(subscriber: Any) {
        FlowBus.unregister(subscriber)
    }

}

/*
 * Keeps a single in-memory registry of event subscriptions, each tying a host name and a callback
 * to a flow found by event name. add reuses the flow of any earlier entry with the same name, so
 * every subscriber of that name shares one stream. All lookups scan the list in order, and nothing
 * guards it against concurrent changes.
 */
package com.velberia.shiyou.omnisdk.core.bus.inline

import android.util.Log

import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE

import kotlinx.coroutines.flow.MutableSharedFlow

@PublishedApi
internal object EventManager {
    private val eventList = mutableListOf<EventWrapper>()

    fun add(
        hostClass: String,
        event: String,
        paramType: String,
        isReplay: Boolean = false,
        handler: (Any, Any?) -> Unit,
    ) {
        // isReplay and paramType only take effect for the first registration of a name, because
        // later registrations inherit its existing flow.
        EventWrapper(
            hostClass = hostClass,
            // Reuse the flow of an already registered event with the same name
            flow = (eventList.firstOrNull { it.flow.event == event }?.flow ?: FlowWrapper(
                event = event,
                paramType = paramType,
                flow = MutableSharedFlow(
                    replay = if (isReplay) 1 else 0,
                    extraBufferCapacity = Int.MAX_VALUE
                )
            )),
            callback = handler
        ).apply {
            eventList.add(this)
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> " + "FlowBusTag", "add event: $this")
            }
        }
    }

    /**
     * Returns the first entry for the name. Since all entries with that name share one flow,
     * posting through it reaches every subscriber.
     */
    operator fun get(event: String) = eventList.firstOrNull { it.flow.event == event }

    fun getEventList(hostClass: String) = eventList.filter { it.hostClass == hostClass }
    fun isRegistered(host: Any) = eventList.any { it.host == host }
    fun getEventList(host: Any) = eventList.filter { it.host == host }
}

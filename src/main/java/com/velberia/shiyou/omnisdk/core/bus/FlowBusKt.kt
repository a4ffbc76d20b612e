/*
 * Defines the log tag FlowBus uses for post success and failure messages.
 */
package com.velberia.shiyou.omnisdk.core.bus

const val BUS_TAG = "FlowBusTag"

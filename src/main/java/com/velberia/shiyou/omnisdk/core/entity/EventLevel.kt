package com.velberia.shiyou.omnisdk.core.entity

/**
 * 事件面包屑的级别
 */
enum class EventLevel {
    INFO, WARNING, ERROR, FATAL
}

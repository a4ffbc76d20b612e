package com.velberia.shiyou.omnisdk.project.entity

/**
 * 内置浏览器的屏幕方向，value 为网页参数 orientation 的取值
 */
enum class OrientationType(val value: Int) {
    FULL_SENSOR(0), LANDSCAPE(1), PORTRAIT(2), SENSOR_LANDSCAPE(3), SENSOR_PORTRAIT(4)
}

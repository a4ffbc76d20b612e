package com.velberia.shiyou.omnisdk.project.entity

/**
 * 内置浏览器工具栏位置，按序号对应网页参数 layout
 */
enum class ToolbarLocation {
    NONE, TOP, BOTTOM
}

package com.velberia.shiyou.omnisdk.core.entity

/**
 * 商品类型
 */
enum class SkuType {
    INAPP, SUBS
}

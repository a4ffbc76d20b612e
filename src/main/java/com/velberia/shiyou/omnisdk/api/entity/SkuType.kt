package com.velberia.shiyou.omnisdk.api.entity

/**
 * 商品类型
 */
enum class SkuType {
    INAPP, SUBS
}

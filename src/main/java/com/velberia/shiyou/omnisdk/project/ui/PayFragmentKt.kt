@file:JvmName("PayFragmentKt")

package com.velberia.shiyou.omnisdk.project.ui

/** 支付容器参数 key。 */
const val PAY_PARAM_CONTAINER = "pay_param_container"

/** 订单参数 key。 */
const val PAY_PARAM_ORDER = "pay_param_order"

/** 商品参数 key。 */
const val PAY_PARAM_PRODUCT = "pay_param_product"

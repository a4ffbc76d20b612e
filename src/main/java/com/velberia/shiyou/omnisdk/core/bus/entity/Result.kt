package com.velberia.shiyou.omnisdk.core.bus.entity

/**
 * 事件中的结果：错误码与说明，见 OmniResponseCode
 */
typealias Result = Pair<Int, String>

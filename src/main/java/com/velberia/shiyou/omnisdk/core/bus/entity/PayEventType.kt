/*
 * String keys for payment events on FlowBus, split by prefix into Api* and Project* families. The
 * payload type of each key is set by the OmniBus posting helpers, not here. SOURCE retention keeps
 * only the constants in compiled code.
 */
package com.velberia.shiyou.omnisdk.core.bus.entity

@Retention(AnnotationRetention.SOURCE)
annotation class PayEventType {

    companion object {

        /**
         * SDK 支付返回失败
         */
        const val ApiFailure = "api_pay_failure"

        /**
         * SDK 支付返回成功
         */
        const val ApiSuccess = "api_pay_success"

        /**
         * SDK 支付返回取消
         */
        const val ApiCancel = "api_pay_cancel"

        /**
         * 上报游戏开发者返回失败
         */
        const val ProjectFailure = "project_pay_failure"

        /**
         * 上报游戏开发者返回成功
         */
        const val ProjectSuccess = "project_pay_success"

        /**
         * 上报游戏开发者返回后台成功
         */
        const val ProjectBackgroundSuccess = "project_pay_background_success"

        /**
         * 上报游戏开发者返回取消
         */
        const val ProjectCancel = "project_pay_cancel"

    }
}

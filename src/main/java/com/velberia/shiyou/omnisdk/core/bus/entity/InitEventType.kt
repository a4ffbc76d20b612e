/*
 * String keys that name the initialization outcomes on FlowBus; SOURCE retention keeps the
 * annotation itself out of compiled classes.
 */
package com.velberia.shiyou.omnisdk.core.bus.entity

@Retention(AnnotationRetention.SOURCE)
annotation class InitEventType {

    companion object {

        /**
         * 初始化成功
         */
        const val Success = "project_init_success"

        /**
         * 初始化失败
         */
        const val Failure = "project_init_failure"

    }
}

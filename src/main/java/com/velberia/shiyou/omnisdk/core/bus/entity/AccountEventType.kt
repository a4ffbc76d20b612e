/*
 * Holds the string keys that tag each account event on FlowBus; the post functions in
 * AccountEvent.kt pass these, so subscribers must match the same values.
 */
package com.velberia.shiyou.omnisdk.core.bus.entity

/**
 * SOURCE retention keeps the annotation out of compiled output, while the constants in its
 * companion stay usable.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class AccountEventType {
    companion object {
        const val ApiFailure = "api_account_failure"
        const val ApiSuccess = "api_account_success"

        const val ApiKickedOutSuccess = "api_kicked_out_success"

        const val ChannelCancel = "channel_account_cancel"
        const val ChannelFailure = "channel_account_failure"
        const val ChannelLogout = "channel_account_logout"
        const val ChannelSuccess = "channel_account_success"
        const val ChannelSwitch = "channel_account_switch"

        const val ProjectCancel = "project_account_cancel"
        const val ProjectChannelLogout = "project_account_channel_logout"
        const val ProjectFailure = "project_account_failure"
        const val ProjectSuccess = "project_account_success"
    }
}

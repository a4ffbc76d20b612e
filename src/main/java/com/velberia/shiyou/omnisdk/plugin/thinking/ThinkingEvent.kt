/*
 * Builds property maps for login-category and pay-category analytics events. Each named value
 * pairs a fixed numeric id with an event name, and goes through the same private converter as the
 * public id/name builders. Login-area ids sit in the 1000s and pay ids in the 2000s. The overloads
 * with string arguments build failure-detail maps with different keys instead of an id and name.
 */
package com.velberia.shiyou.omnisdk.plugin.thinking

internal object ThinkingEvent {
    //region SDK_Login
    private fun Pair<Int, String>.toLoginCategoryEvent(): Map<String, Any> {
        return mapOf(
            "sdk_login_event_id" to this.first,
            "sdk_login_event_name" to this.second
        )
    }
    fun buildLoginCategoryEvent(eventId: Int, eventName: String): Map<String, Any> {
        return Pair(eventId, eventName).toLoginCategoryEvent()
    }
    /**
     * Overload resolution picks this form when the first argument is a String. An Int first
     * argument selects the id/name builder above.
     */
    fun buildLoginCategoryEvent(sdkLoginFailStep: String, apiCall: String): Map<String, Any> {
        return mapOf(
            "sdk_login_fail_step" to sdkLoginFailStep,
            "api_call" to apiCall,
        )
    }

    /**
     * Each constant is a getter, so every read builds a new map rather than sharing one instance.
     */
    val REGISTER_START get() = (1031 to "register_start").toLoginCategoryEvent()
    val REGISTER_SUCCESS get() = (1032 to "register_success").toLoginCategoryEvent()
    val REGISTER_FAIL get() = (1033 to "register_fail").toLoginCategoryEvent()

    val LOGIN_START get() = (1011 to "login_start").toLoginCategoryEvent()
    val LOGIN_SUCCESS get() = (1012 to "login_success").toLoginCategoryEvent()
    val LOGIN_FAIL get() = (1013 to "login_fail").toLoginCategoryEvent()
    val LOGIN_CANCEL get() = (1014 to "login_cancel").toLoginCategoryEvent()

    val REAL_NAME_SUCCESS get() = (1042 to "realname_success").toLoginCategoryEvent()
    val REAL_NAME_FAIL get() = (1043 to "realname_fail").toLoginCategoryEvent()

    val ROLE_LOGIN_SUCCESS get() = (1062 to "role_login_success").toLoginCategoryEvent()

    val INIT_START get() = (1001 to "init_start").toLoginCategoryEvent()
    val INIT_SUCCESS get() = (1002 to "init_success").toLoginCategoryEvent()
    val INIT_FAIL get() = (1003 to "init_fail").toLoginCategoryEvent()
    //endregion

    //region SDK_Pay
    private fun Pair<Int, String>.toPayCategoryEvent(): Map<String, Any> {
        return mapOf(
            "sdk_pay_event_id" to this.first,
            "sdk_pay_event_name" to this.second
        )
    }
    fun buildPayCategoryEvent(eventId: Int, eventName: String): Map<String, Any> {
        return Pair(eventId, eventName).toPayCategoryEvent()
    }
    /**
     * The arguments land under the error keys: eventId becomes sdk_pay_error and eventName its
     * reason. No event id or event name key is written.
     */
    fun buildPayCategoryEvent(eventId: String, eventName: String, errorDomain: String): Map<String, Any> {
        return mapOf(
            "sdk_pay_error" to eventId,
            "sdk_pay_error_reason" to eventName,
            "sdk_pay_error_domain" to errorDomain,
        )
    }

    val PAY_START get() = (2001 to "pay_start").toPayCategoryEvent()

    val PAY_FINISH_DELIVERY_SUCCESS get() = (2032 to "delivery_success").toPayCategoryEvent()
    val PAY_FAIL get() = (2013 to "pay_fail_channel").toPayCategoryEvent()
    val PAY_CANCEL get() = (2014 to "pay_cancel_channel").toPayCategoryEvent()
    //endregion
}

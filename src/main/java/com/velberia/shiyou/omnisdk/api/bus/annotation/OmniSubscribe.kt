/*
 * Marks functions with an event type string that stays readable through reflection at runtime.
 */
package com.velberia.shiyou.omnisdk.api.bus.annotation

@MustBeDocumented
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class OmniSubscribe(val eventType: String)

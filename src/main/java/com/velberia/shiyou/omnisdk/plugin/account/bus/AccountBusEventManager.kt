/*
 * Connects account view models and AccountApi to OmniBus by adding handlers in EventManager that
 * turn named bus events into method calls on a subscriber. The first register call for a
 * subscriber class adds that class's handlers, keyed by class name, event name and payload type
 * name. Every call, first or not, then registers the instance itself with OmniBus. A separate
 * AtomicBoolean per class ensures the handler setup happens only once, even under concurrent
 * calls. unregister only removes the instance from OmniBus, so handlers and flags stay in place
 * and a later register goes straight to OmniBus.register.
 */
package com.velberia.shiyou.omnisdk.plugin.account.bus

import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult
import com.velberia.shiyou.omnisdk.core.bus.inline.EventManager
import com.velberia.shiyou.omnisdk.plugin.account.AccountApi
import com.velberia.shiyou.omnisdk.plugin.account.vm.BaseViewModel
import com.velberia.shiyou.omnisdk.plugin.account.vm.BindEntryViewModel
import com.velberia.shiyou.omnisdk.plugin.account.vm.LoginEntryViewModel
import com.velberia.shiyou.omnisdk.plugin.account.vm.LogoutViewModel

import com.velberia.shiyou.omnisdk.plugin.account.onChannelAccountLogout
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

object AccountBusEventManager {

    /**
     * Each flag turns true on the first register of its class and is never reset, not even by
     * unregister.
     */
    private var loginEntryEventsInitialized = AtomicBoolean()
    private var bindEntryEventsInitialized = AtomicBoolean()
    private var logoutEventsInitialized = AtomicBoolean()
    private var accountApiEventsInitialized = AtomicBoolean()

    /**
     * Adds the success, failure and cancel handlers for view model type T. Each handler casts the
     * subscriber to T and the payload to AccountResult or AccountResult.Type before calling the
     * matching method.
     */
    private inline fun <reified T : BaseViewModel> initializeBusEvents() {
        EventManager.add(
            T::class.java.name,
            "channel_account_success",
            AccountResult::class.java.name,
            handler = { subscriber, result -> (subscriber as T).onAccountSuccess(result as AccountResult) }
        )
        EventManager.add(
            T::class.java.name,
            "channel_account_failure",
            AccountResult::class.java.name,
            handler = { subscriber, result -> (subscriber as T).onAccountFailure(result as AccountResult) }
        )
        EventManager.add(
            T::class.java.name, "channel_account_cancel", AccountResult.Type::class.java.name,
            handler = { subscriber, type -> (subscriber as T).onAccountCancel(type as AccountResult.Type) }
        )
    }

    /**
     * Maps the logout event, which carries a Boolean payload, and the switch event, which carries
     * a String payload, onto AccountApi.
     */
    private fun initializeAccountApiBusEvents() {
        // The logout call runs in a new coroutine on MainScope, so the handler returns before
        // onChannelAccountLogout finishes. The switch handler below calls its method directly.
        EventManager.add(
            AccountApi::class.java.name, "channel_account_logout",
            Boolean::class.java.name,
            handler = { subscriber, flag -> MainScope().launch { (subscriber as AccountApi).onChannelAccountLogout(flag as Boolean) } }
        )
        EventManager.add(
            AccountApi::class.java.name,
            "channel_account_switch",
            String::class.java.name,
            handler = { subscriber, data -> (subscriber as AccountApi).onChannelAccountSwitch(data as String) }
        )
    }

    fun register(subscriber: Any) {
        // Only the first matching branch runs, and a subscriber of any other type is ignored
        // without error.
        when (subscriber) {
            is LoginEntryViewModel -> {
                // compareAndSet lets only the caller that flips the flag from false to true add
                // the handlers, so concurrent first registrations cannot add them twice.
                if (loginEntryEventsInitialized.compareAndSet(false, true)) {
                    EventManager.add(
                        LoginEntryViewModel::class.java.name,
                        "channel_account_success",
                        AccountResult::class.java.name,
                        handler = { target, result ->
                            (target as LoginEntryViewModel).onAccountSuccess(result as AccountResult)
                        }
                    )
                    EventManager.add(
                        LoginEntryViewModel::class.java.name,
                        "channel_account_failure",
                        AccountResult::class.java.name,
                        handler = { target, result ->
                            (target as LoginEntryViewModel).onAccountFailure(result as AccountResult)
                        }
                    )
                    EventManager.add(
                        LoginEntryViewModel::class.java.name,
                        "channel_account_cancel",
                        AccountResult.Type::class.java.name,
                        handler = { target, type ->
                            (target as LoginEntryViewModel).onAccountCancel(type as AccountResult.Type)
                        }
                    )
                }
                // This runs for every instance, so handlers added once serve every
                // LoginEntryViewModel registered here.
                OmniBus.register(subscriber)
            }
            is BindEntryViewModel -> {
                // Adds the same three events as the login branch, with handlers that cast to
                // BindEntryViewModel.
                if (bindEntryEventsInitialized.compareAndSet(false, true)) {
                    EventManager.add(
                        BindEntryViewModel::class.java.name,
                        "channel_account_success",
                        AccountResult::class.java.name,
                        handler = { target, result ->
                            (target as BindEntryViewModel).onAccountSuccess(result as AccountResult)
                        }
                    )
                    EventManager.add(
                        BindEntryViewModel::class.java.name,
                        "channel_account_failure",
                        AccountResult::class.java.name,
                        handler = { target, result ->
                            (target as BindEntryViewModel).onAccountFailure(result as AccountResult)
                        }
                    )
                    EventManager.add(
                        BindEntryViewModel::class.java.name,
                        "channel_account_cancel",
                        AccountResult.Type::class.java.name,
                        handler = { target, type ->
                            (target as BindEntryViewModel).onAccountCancel(type as AccountResult.Type)
                        }
                    )
                }
                OmniBus.register(subscriber)
            }
            is LogoutViewModel -> {
                // Follows the same pattern for LogoutViewModel, guarded by its own flag.
                if (logoutEventsInitialized.compareAndSet(false, true)) {
                    EventManager.add(
                        LogoutViewModel::class.java.name,
                        "channel_account_success",
                        AccountResult::class.java.name,
                        handler = { target, result ->
                            (target as LogoutViewModel).onAccountSuccess(result as AccountResult)
                        }
                    )
                    EventManager.add(
                        LogoutViewModel::class.java.name,
                        "channel_account_failure",
                        AccountResult::class.java.name,
                        handler = { target, result ->
                            (target as LogoutViewModel).onAccountFailure(result as AccountResult)
                        }
                    )
                    EventManager.add(
                        LogoutViewModel::class.java.name,
                        "channel_account_cancel",
                        AccountResult.Type::class.java.name,
                        handler = { target, type ->
                            (target as LogoutViewModel).onAccountCancel(type as AccountResult.Type)
                        }
                    )
                }
                OmniBus.register(subscriber)
            }
            is AccountApi -> {
                // AccountApi gets the logout and switch handlers instead of the success, failure
                // and cancel ones.
                if (accountApiEventsInitialized.compareAndSet(false, true)) {
                    initializeAccountApiBusEvents()
                }

                OmniBus.register(subscriber)
            }
        }
    }

    fun unregister(subscriber: Any) {
        // Mirrors the type checks in register but touches only OmniBus. Types not listed are
        // ignored.
        when (subscriber) {
            is LoginEntryViewModel -> {
                OmniBus.unregister(subscriber)
            }
            is BindEntryViewModel -> {
                OmniBus.unregister(subscriber)
            }
            is LogoutViewModel -> {
                OmniBus.unregister(subscriber)
            }
            is AccountApi -> {
                OmniBus.unregister(subscriber)
            }
        }
    }
}

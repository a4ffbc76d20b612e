/*
 * Wires event names to handler methods: initialize calls EventManager.add once per host and event,
 * passing the host class name, the event name, the expected payload type name, an optional flag
 * and a lambda that casts the host and payload before calling the matching method. Pay and account
 * results named project_ go to PayFragment, OrderPayManager and AccountManager. Those named api_
 * go to SdkProject, and the permission results go to SdkProject and PermissionManager. Nothing is
 * posted here; the method only fills EventManager.
 */
package com.velberia.shiyou.omnisdk.api.bus

import android.util.Log

import androidx.annotation.Keep

import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult
import com.velberia.shiyou.omnisdk.core.bus.entity.PayResult
import com.velberia.shiyou.omnisdk.core.bus.inline.EventManager
import com.velberia.shiyou.omnisdk.core.manager.PermissionManager
import com.velberia.shiyou.omnisdk.project.SdkProject
import com.velberia.shiyou.omnisdk.project.manager.AccountManager
import com.velberia.shiyou.omnisdk.project.manager.OrderPayManager
import com.velberia.shiyou.omnisdk.project.ui.PayFragment

/**
 * Registers the SDK's internal event channels with [EventManager].
 */
@Keep
object FlowBusMethods {

    @Keep
    fun initialize() {
        // Only the log line depends on DEBUG_MODE; every registration below runs either way.
        if (DEBUG_MODE) {
            Log.i("OmniSDK=> " + "FlowBusMethods", "initialize")
        }

        // Each lambda casts its host to the class named in the first argument, so the two must
        // stay in step or dispatch throws ClassCastException.
        val manager = EventManager

        // Sticky events: delivered to subscribers that register later
        manager.add(SdkProject::class.java.name, "project_init_success", "java.lang.Object", true) { host, _ -> (host as SdkProject).initSuccess() }

        // The failure payload is cast to String, which throws if the posted data is null or of
        // another type.
        manager.add(SdkProject::class.java.name, "project_init_failure", String::class.java.name, true) { host, data -> (host as SdkProject).initFailure(data as String) }

        // Pay success, failure and cancel are registered here for PayFragment and again below for
        // OrderPayManager, under the same event names and payload types.
        manager.add(PayFragment::class.java.name, "project_pay_success", PayResult::class.java.name) { host, data -> (host as PayFragment).onPaySuccess(data as PayResult) }

        manager.add(PayFragment::class.java.name, "project_pay_failure", PayResult::class.java.name) { host, data -> (host as PayFragment).onPayFailure(data as PayResult) }

        // The payload type is java.lang.Object and the lambda ignores the data, so whatever value
        // is posted is not read.
        manager.add(PayFragment::class.java.name, "project_pay_cancel", "java.lang.Object") { host, _ -> (host as PayFragment).onPayCancel() }

        // Background success is registered only for OrderPayManager.
        manager.add(OrderPayManager::class.java.name, "project_pay_background_success", PayResult::class.java.name) { host, data -> (host as OrderPayManager).onPayBackgroundSuccess(data as PayResult) }

        manager.add(OrderPayManager::class.java.name, "project_pay_success", PayResult::class.java.name) { host, data -> (host as OrderPayManager).onPaySuccess(data as PayResult) }

        manager.add(OrderPayManager::class.java.name, "project_pay_failure", PayResult::class.java.name) { host, data -> (host as OrderPayManager).onPayFailure(data as PayResult) }

        manager.add(OrderPayManager::class.java.name, "project_pay_cancel", "java.lang.Object") { host, _ -> (host as OrderPayManager).onPayCancel() }

        // The AccountResult is unpacked, and only its type and user reach onSuccess.
        manager.add(AccountManager::class.java.name, "project_account_success", AccountResult::class.java.name) { host, data -> (data as AccountResult).let { (host as AccountManager).onSuccess(it.type, it.user) } }

        // Failure passes type, sdkResult and channelResult and leaves user unread.
        manager.add(AccountManager::class.java.name, "project_account_failure", AccountResult::class.java.name) { host, data -> (data as AccountResult).let { (host as AccountManager).onFailure(it.type, it.sdkResult, it.channelResult) } }

        // Cancel expects a bare AccountResult.Type rather than a whole AccountResult, so the
        // poster must send the type alone.
        manager.add(AccountManager::class.java.name, "project_account_cancel", AccountResult.Type::class.java.name) { host, data -> (host as AccountManager).onCancel(data as AccountResult.Type) }

        // Boolean::class.java is the primitive boolean class, so the registered type name is
        // "boolean" rather than "java.lang.Boolean". The cast still accepts a boxed Boolean.
        manager.add(AccountManager::class.java.name, "project_account_channel_logout", Boolean::class.java.name) { host, data -> (host as AccountManager).onChannelAccountLogout(data as Boolean) }

        // The api_ pay events reuse the PayResult payload, except api_pay_cancel, which carries a
        // String.
        manager.add(SdkProject::class.java.name, "api_pay_success", PayResult::class.java.name) { host, data -> (host as SdkProject).onPaySuccess(data as PayResult) }

        manager.add(SdkProject::class.java.name, "api_pay_failure", PayResult::class.java.name) { host, data -> (host as SdkProject).onPayFailure(data as PayResult) }

        manager.add(SdkProject::class.java.name, "api_pay_cancel", String::class.java.name) { host, data -> (host as SdkProject).onPayCancel(data as String) }

        // Success carries only the AccountResult.Type, while api_account_failure on the next
        // registration takes the whole result and unpacks it.
        manager.add(SdkProject::class.java.name, "api_account_success", AccountResult.Type::class.java.name) { host, data -> (host as SdkProject).onAccountSuccess(data as AccountResult.Type) }

        manager.add(SdkProject::class.java.name, "api_account_failure", AccountResult::class.java.name) { host, data -> (data as AccountResult).let { (host as SdkProject).onAccountFailure(it.type, it.sdkResult, it.channelResult) } }

        manager.add(SdkProject::class.java.name, "api_kicked_out_success", Boolean::class.java.name) { host, data -> (host as SdkProject).onKickedOutSuccess(data as Boolean) }

        // The permission results pass true as the fourth argument, like the init events, here for
        // SdkProject and on the next registration for PermissionManager.
        manager.add(SdkProject::class.java.name, "api_permission_result", String::class.java.name, true) { host, data -> (host as SdkProject).onPermissionResult(data as String) }

        manager.add(PermissionManager::class.java.name, "internal_permission_result", String::class.java.name, true) { host, data -> (host as PermissionManager).onPermissionResult(data as String) }
    }

}

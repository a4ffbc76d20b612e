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

    /**
     * Keep stops code shrinking from removing or renaming this method.
     */
    @Keep
    fun initialize() {
        // Logging happens only when DEBUG_MODE is set.
        if (DEBUG_MODE) {
            Log.i("OmniSDK=> " + "FlowBusMethods", "initialize")
        }

        val manager = EventManager

        // Sticky events: delivered to subscribers that register later
        manager.add(SdkProject::class.java.name, "project_init_success", "java.lang.Object", true) { }

        manager.add(SdkProject::class.java.name, "project_init_failure", String::class.java.name, true) { }

        // Each entry passes an owner class name, an event name and a payload type name, like
        // "java.lang.String" for String::class.java.name.
        manager.add(PayFragment::class.java.name, "project_pay_success", PayResult::class.java.name) { }

        manager.add(PayFragment::class.java.name, "project_pay_failure", PayResult::class.java.name) { }

        manager.add(PayFragment::class.java.name, "project_pay_cancel", "java.lang.Object") { }

        manager.add(OrderPayManager::class.java.name, "project_pay_background_success", PayResult::class.java.name) { }

        // These are the same event names as the PayFragment entries, registered again with
        // OrderPayManager as owner.
        manager.add(OrderPayManager::class.java.name, "project_pay_success", PayResult::class.java.name) { }

        manager.add(OrderPayManager::class.java.name, "project_pay_failure", PayResult::class.java.name) { }

        manager.add(OrderPayManager::class.java.name, "project_pay_cancel", "java.lang.Object") { }

        manager.add(AccountManager::class.java.name, "project_account_success", AccountResult::class.java.name) { }

        manager.add(AccountManager::class.java.name, "project_account_failure", AccountResult::class.java.name) { }

        // Cancel carries only AccountResult.Type, not the full AccountResult used for success and
        // failure.
        manager.add(AccountManager::class.java.name, "project_account_cancel", AccountResult.Type::class.java.name) { }

        // Boolean::class.java is the primitive class, so the type name passed is "boolean".
        manager.add(AccountManager::class.java.name, "project_account_channel_logout", Boolean::class.java.name) { }

        manager.add(SdkProject::class.java.name, "api_pay_success", PayResult::class.java.name) { }

        manager.add(SdkProject::class.java.name, "api_pay_failure", PayResult::class.java.name) { }

        manager.add(SdkProject::class.java.name, "api_pay_cancel", String::class.java.name) { }

        // Success here carries only AccountResult.Type, while failure carries the whole
        // AccountResult.
        manager.add(SdkProject::class.java.name, "api_account_success", AccountResult.Type::class.java.name) { }

        manager.add(SdkProject::class.java.name, "api_account_failure", AccountResult::class.java.name) { }

        manager.add(SdkProject::class.java.name, "api_kicked_out_success", Boolean::class.java.name) { }

        // Permission results are sticky, like the init events, at API level and under
        // PermissionManager alike.
        manager.add(SdkProject::class.java.name, "api_permission_result", String::class.java.name, true) { }

        manager.add(PermissionManager::class.java.name, "internal_permission_result", String::class.java.name, true) { }
    }

}

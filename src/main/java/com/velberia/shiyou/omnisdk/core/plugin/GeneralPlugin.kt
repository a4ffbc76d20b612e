/*
 * Default base for channel plugins: every Plugin action and lifecycle hook is an empty,
 * overridable stub, and isMethodSupported returns false for any name. The only behaviour is in
 * logout, which posts a LOGOUT account-channel success on OmniBus, so bus listeners see a
 * completed logout even when a subclass adds no logic. AdsPlugin builds on this class.
 */
package com.velberia.shiyou.omnisdk.core.plugin

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import com.velberia.shiyou.omnisdk.core.bus.OmniBus
import com.velberia.shiyou.omnisdk.core.bus.entity.AccountResult
import com.velberia.shiyou.omnisdk.core.bus.entity.postAccountChannelSuccess
import com.velberia.shiyou.omnisdk.core.callback.inner.ResponseCallback
import com.velberia.shiyou.omnisdk.core.callback.inner.ResultCallback
import com.velberia.shiyou.omnisdk.core.entity.Order
import com.velberia.shiyou.omnisdk.core.entity.Product
import com.velberia.shiyou.omnisdk.core.entity.ShareParam

abstract class GeneralPlugin : Plugin() {
    /**
     * Open, unlike DataPlugin's final version, so a subclass can report the methods it implements.
     */
    override fun isMethodSupported(methodName: String): Boolean {
        return false
    }

    /**
     * Empty, so a login request produces no result unless a subclass overrides this.
     */
    override fun login(activity: Activity, loginParam: Map<String, String>) {}

    /**
     * A subclass that overrides logout to run a channel logout must call super or post the result
     * itself; otherwise this LOGOUT result is not posted.
     */
    override fun logout(activity: Activity) {
        OmniBus.postAccountChannelSuccess(
            AccountResult.Type.LOGOUT
        )
    }

    /**
     * pay and payApi are empty but open, unlike in DataPlugin, so a channel plugin can supply
     * them.
     */
    override fun pay(activity: Activity, product: Product, order: Order) {}

    override fun payApi(context: Context) {}

    override fun switchAccount(activity: Activity, switchParam: Map<String, String>) {}

    override fun bindAccount(activity: Activity, bindParam: Map<String, String>) {}

    /**
     * The social calls never invoke their callbacks here, so an override must call them or the
     * caller gets no result.
     */
    override fun getSocialInfo(activity: Activity, callback: ResultCallback) {}

    override fun getFriendInfo(activity: Activity, callback: ResultCallback) {}

    override fun invite(activity: Activity, json: String, callback: ResultCallback) {}

    override fun share(activity: Activity, param: ShareParam, callback: ResponseCallback) {}

    override fun restoreAccount(activity: Activity, needPopUp: Boolean) {}

    override fun deleteAccount(activity: Activity, needPopUp: Boolean) {}

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun onNewIntent(activity: Activity, intent: Intent?) {}

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onStart(activity: Activity) {}

    override fun onPause(activity: Activity) {}

    override fun onRestart(activity: Activity) {}

    override fun onResume(activity: Activity) {}

    override fun onStop(activity: Activity) {}

    override fun onDestroy(activity: Activity) {}

    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}

    override fun onConfigurationChanged(activity: Activity, newConfig: Configuration) {}

    override fun onBackPressed(activity: Activity) {}

    override fun onRestoreInstanceState(activity: Activity, savedInstanceState: Bundle) {}

    override fun onSaveInstanceState(activity: Activity, outState: Bundle) {}

    /**
     * Returns false unless overridden, reporting the key as not handled by Android's convention.
     */
    override fun onKeyDown(activity: Activity, keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    /**
     * context is nullable, so an override must check it before use.
     */
    override fun onApplicationAttachBaseContext(context: Context?) {}

    override fun onApplicationCreate(application: Application) {}

    override fun onApplicationTrimMemory() {}

    override fun onApplicationLowMemory() {}

    override fun onApplicationTerminate() {}
}

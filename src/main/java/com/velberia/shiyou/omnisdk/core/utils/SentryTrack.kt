/*
 * Forwards every IErrorTrack call to the plugin registered as "sentry" when PluginManager holds
 * one that implements IErrorTrack. Otherwise each call does nothing and returns normally.
 * CachedConfig separately persists an enabled flag and a DSN string in shared preferences, read
 * back on each property access.
 */
package com.velberia.shiyou.omnisdk.core.utils

import android.content.Context
import com.velberia.shiyou.omnisdk.basic.SharePreferenceUtils
import com.velberia.shiyou.omnisdk.core.entity.EventBreadcrumb
import com.velberia.shiyou.omnisdk.core.entity.EventData
import com.velberia.shiyou.omnisdk.core.entity.EventLevel
import com.velberia.shiyou.omnisdk.core.interfaces.IErrorTrack
import com.velberia.shiyou.omnisdk.core.plugin.PluginManager

object SentryTrack : IErrorTrack {

    private const val SENTRY_TRACK_PLUGIN = "sentry"

    /**
     * Each get and set goes straight to SharePreferenceUtils, so values survive restarts and
     * nothing is held in memory.
     */
    object CachedConfig {
        private const val SENTRY_TRACK_ENABLE_STATE = "sentry_track_enable_state"

        /**
         * False until set.
         */
        var enabled: Boolean
            get() = SharePreferenceUtils.getBoolean(SENTRY_TRACK_ENABLE_STATE, false)
            set(value) {
                SharePreferenceUtils.putBoolean(SENTRY_TRACK_ENABLE_STATE, value)
            }

        private const val SENTRY_TRACK_DSN = "sentry_track_dsn_address"

        /**
         * Empty until set.
         */
        var sentryDsn: String
            get() = SharePreferenceUtils.getString(SENTRY_TRACK_DSN, "")
            set(value) {
                SharePreferenceUtils.putString(SENTRY_TRACK_DSN, value)
            }
    }

    /**
     * Looked up on each call, so a plugin loaded after the first call is still reached.
     */
    private val sentryTrack: IErrorTrack?
        get() = PluginManager.instance.getPlugin(SENTRY_TRACK_PLUGIN) as? IErrorTrack

    /**
     * Reaches the plugin only if it is already registered when this runs; later calls to other
     * methods do not replay initialize.
     */
    override fun initialize(context: Context, params: Map<String, Any>?) {
        sentryTrack?.initialize(context, params)
    }

    override fun setContextData(contextMap: Map<String, Any>) {
        sentryTrack?.setContextData(contextMap)
    }

    override fun setTagData(tagMap: Map<String, Any>) {
        sentryTrack?.setTagData(tagMap)
    }

    override fun setBreadcrumb(breadcrumbs: List<EventBreadcrumb>) {
        sentryTrack?.setBreadcrumb(breadcrumbs)
    }

    override fun setUser(id: String, name: String?, data: Map<String, String>?) {
        sentryTrack?.setUser(id, name, data)
    }

    /**
     * The track methods pass their arguments through untouched; the plugin decides what eventLevel
     * and data mean.
     */
    override fun trackEvent(eventName: String, eventLevel: EventLevel, data: EventData?) {
        sentryTrack?.trackEvent(eventName, eventLevel, data)
    }

    override fun trackMessage(message: String, eventLevel: EventLevel, data: EventData?) {
        sentryTrack?.trackMessage(message, eventLevel, data)
    }

    override fun trackException(throwable: Throwable, data: EventData?) {
        sentryTrack?.trackException(throwable, data)
    }

    override fun shutdown() {
        sentryTrack?.shutdown()
    }
}

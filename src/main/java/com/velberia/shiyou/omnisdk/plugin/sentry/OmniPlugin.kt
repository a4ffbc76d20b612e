/*
 * Connects the SDK's error-tracking interface to the Sentry Android client. initialize reads a DSN
 * from the config map, builds a release string and starts SentryAndroid with the options from
 * applyInitOptions. It then pushes the global tags and contexts from SentryConfiguration.
 * hasInitialized gates every setter and tracking method: each returns early until setup succeeds,
 * and shutdown clears the flag and closes Sentry. Events, exceptions and messages with no
 * EventData are captured directly; with data they go through withScope, where configureScope
 * copies contexts, tags, breadcrumbs and attachments onto a temporary scope before capture.
 */
package com.velberia.shiyou.omnisdk.plugin.sentry

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import com.velberia.shiyou.omnisdk.basic.AppUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.entity.EventBreadcrumb
import com.velberia.shiyou.omnisdk.core.entity.EventData
import com.velberia.shiyou.omnisdk.core.entity.EventLevel
import com.velberia.shiyou.omnisdk.core.interfaces.IErrorTrack
import com.velberia.shiyou.omnisdk.core.plugin.GeneralPlugin
import io.sentry.Attachment
import io.sentry.Breadcrumb
import io.sentry.ILogger
import io.sentry.Scope
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.protocol.Message
import io.sentry.protocol.User
import java.io.File

class OmniPlugin : GeneralPlugin(), IErrorTrack {
    private val tag = "SentryTrackPlugin# "

    /**
     * Becomes true only after SentryAndroid.init returns without throwing, and shutdown sets it
     * back to false.
     */
    private var hasInitialized = false

    override fun initialize(context: Context, configMap: Map<String, Any>?) {
        try {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "initialize(...) called")
            }
            // Any value type is turned into a string. A missing key gives null, so require throws,
            // the catch below swallows it and hasInitialized stays false. A blank DSN passes
            // require, but applyInitOptions then leaves options.dsn unset.
            val sentryDsn = configMap?.get("dsn")?.toString()

            require(sentryDsn != null) { "Dsn is invalid (empty or null)" }

            // Joins the version code and version name with an underscore. For example, code 12 and
            // name "1.4.0" give "12_1.4.0".
            val release = "${AppUtils.getAppVersionCode(context)}_${AppUtils.getAppVersionName(context)}"
            val sentryEnvironment = SentryConfiguration.environment
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "Initialize [ $release , $sentryEnvironment ]")
            }

            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "sentryDsn: $sentryDsn")
            }
            SentryAndroid.init(context, sentryLogger) { options ->
                applyInitOptions(sentryDsn, release, sentryEnvironment, context, options)
            }
            // Must be set before the two calls below, because setTagData and setContextData return
            // early while the flag is false.
            hasInitialized = true

            setTagData(SentryConfiguration.Tags.globalTags)
            setContextData(SentryConfiguration.Contexts.globalContexts)
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        } catch (e: Error) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }
    }

    override fun isSupported(functionName: String): Boolean {
        // Returns false for every function name.
        return false
    }

    override fun onApplicationCreate(application: Application) {
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "onApplicationCreate(...) called")
        }
        // Initialization from the application happens only when SentryConfiguration.enabled is
        // true. Its sentryDsn is passed in under the same "dsn" key that initialize reads.
        SentryConfiguration.run {
            if (enabled) {
                if (DEBUG_MODE) {
                    Log.d("OmniSDK=> $tag", "Using cached sentry data to initialize sentry")
                }

                val context = application.applicationContext
                initialize(context, mapOf("dsn" to sentryDsn))
            } else {
                if (DEBUG_MODE) {
                    Log.w("OmniSDK=> $tag", "Sentry track disabled, initialization skipped")
                }
            }
        }
    }

    override fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "onCreate(...) called")
        }

        // The breadcrumb message uses the simple class name, so a MainActivity produces "Activity
        // Created: MainActivity".
        val className = activity.javaClass.simpleName
        val breadcrumb = EventBreadcrumb("Activity Created: $className").apply {
            category = "omni.ui.ActivityCreated"
        }
        // This goes through setBreadcrumb, so it is dropped when Sentry has not been initialized.
        setBreadcrumb(listOf(breadcrumb))
    }

    override fun setBreadcrumb(breadcrumbs: List<EventBreadcrumb>) {
        if (!hasInitialized) {
            if (DEBUG_MODE) {
                Log.w("OmniSDK=> $tag", "Sentry Track Disabled")
            }
            return
        }

        breadcrumbs.forEach {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "configure global breadcrumbs: $it")
            }
        }
        // Runs configureScope on the current scope, so these breadcrumbs stay on later events. The
        // track methods instead use withScope, whose changes are temporary.
        Sentry.configureScope { scope -> applyBreadcrumbScope(breadcrumbs, scope) }
    }

    override fun setContextData(contextMap: Map<String, Any>) {
        if (!hasInitialized) {
            if (DEBUG_MODE) {
                Log.w("OmniSDK=> $tag", "Sentry Track Disabled")
            }
            return
        }

        contextMap.forEach { (name, data) ->
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "configure global contextMap: [ $name = $data ]")
            }
        }
        Sentry.configureScope { scope -> applyContextScope(contextMap, scope) }
    }

    override fun setTagData(tagMap: Map<String, Any>) {
        if (!hasInitialized) {
            if (DEBUG_MODE) {
                Log.w("OmniSDK=> $tag", "Sentry Track Disabled")
            }
            return
        }

        tagMap.forEach { (name, data) ->
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "configure global tagMap: [ $name = $data ]")
            }
        }
        Sentry.configureScope { scope -> applyTagScope(tagMap, scope) }
    }

    override fun setUser(id: String, username: String?, data: Map<String, String>?) {
        if (!hasInitialized) {
            if (DEBUG_MODE) {
                Log.w("OmniSDK=> $tag", "Sentry Track Disabled")
            }
            return
        }

        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "setUser: [ $id, $username, $data ]")
        }
        // The id is always set. The username is set only when it is non-blank, and data only when
        // the map is non-null and non-empty. Sentry.setUser replaces any earlier user.
        val omniUser = User()
        omniUser.id = id
        if (!username.isNullOrBlank()) {
            omniUser.username = username
        }
        if (data?.isNotEmpty() == true) {
            omniUser.data = data
        }
        Sentry.setUser(omniUser)
    }

    override fun shutdown() {
        try {
            if (hasInitialized) {
                if (DEBUG_MODE) {
                    Log.w("OmniSDK=> $tag", "Sentry Track Closed")
                }
                // The flag is cleared before close, so tracking calls stop even if close throws.
                hasInitialized = false
                Sentry.close()
            }
        } catch (e: Exception) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        } catch (e: Error) {
            if (DEBUG_MODE) {
                e.printStackTrace()
            }
        }
    }

    override fun trackEvent(eventName: String, eventLevel: EventLevel, data: EventData?) {
        if (!hasInitialized) {
            if (DEBUG_MODE) {
                Log.w("OmniSDK=> $tag", "Sentry Track Disabled")
            }
            return
        }
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "trackEvent : [ $eventName , $eventLevel , ${data?.getDescription()} ]")
        }

        // The event name becomes the message text, and the level is mapped through toSentryLevel.
        val event = SentryEvent().apply {
            message = Message().apply { message = eventName }
            level = eventLevel.toSentryLevel()
        }

        // With no extra data, the event is captured against the current scope unchanged.
        if (data == null) {
            Sentry.captureEvent(event)
        } else {
            // withScope limits the scope changes to captures made inside the callback, so per-call
            // tags and contexts do not leak into later events.
            Sentry.withScope { scope -> applyEventScope(data, event, scope) }
        }
    }


    override fun trackException(throwable: Throwable, data: EventData?) {
        if (!hasInitialized) {
            if (DEBUG_MODE) {
                Log.w("OmniSDK=> $tag", "Sentry Track Disabled")
            }
            return
        }

        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "trackingException : [ ${throwable.message} , ${data?.getDescription()} ]")
        }
        if (data == null) {
            Sentry.captureException(throwable)
        } else {
            // Same pattern as trackEvent: the scope is configured and the exception captured
            // inside one temporary scope.
            Sentry.withScope { scope -> applyExceptionScope(data, throwable, scope) }
        }
    }

    override fun trackMessage(message: String, eventLevel: EventLevel, data: EventData?) {
        if (!hasInitialized) {
            if (DEBUG_MODE) {
                Log.w("OmniSDK=> $tag", "Sentry Track Disabled")
            }
            return
        }
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "trackMessage : [ $message , $eventLevel , ${data?.getDescription()} ]")
        }

        if (data == null) {
            Sentry.captureMessage(message, eventLevel.toSentryLevel())
        } else {
            // Without data, the message is captured at the mapped level. With data,
            // applyMessageScope does the same after configuring the temporary scope.
            Sentry.withScope { scope -> applyMessageScope(data, message, eventLevel, scope) }
        }
    }

    /**
     * Sentry runs this on each event before sending it. Returning the event keeps it, and a null
     * event is passed back unchanged.
     */
    private val beforeSendCallback = SentryOptions.BeforeSendCallback { event, _ ->
        if (event == null) {
            event
        } else {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "beforeSend: [ ${event.message?.message} , ${event.eventId} ]")
            }
            // Tag events whose exception is related to OmniSDK
            if (eventIsRelatedWithOmniSdk(event.throwable)) {
                // The tag key and value come from the OMNI_SDK_RELATED pair, with the value turned
                // into a string.
                with(SentryConfiguration.Tags) {
                    event.setTag(OMNI_SDK_RELATED.first, OMNI_SDK_RELATED.second.toString())
                }
            }
            event
        }
    }
    /**
     * Only logs; it returns every breadcrumb unchanged, so none are dropped.
     */
    private val beforeBreadcrumbCallback = SentryOptions.BeforeBreadcrumbCallback { breadcrumb, _ ->
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $tag", "beforeBreadcrumb: [ ${breadcrumb?.category} : ${breadcrumb?.message} ] ")
        }
        breadcrumb
    }

    /**
     * Passed to SentryAndroid.init. isEnabled follows SentryConfiguration.debug. Each public
     * overload folds its arguments into one string and hands it to the private log, which chooses
     * the Android log priority.
     */
    private val sentryLogger = object : ILogger {
        override fun isEnabled(level: SentryLevel?): Boolean {
            return SentryConfiguration.debug
        }

        override fun log(level: SentryLevel, message: String, vararg args: Any?) {
            log(level, "$level , $message , $args")
        }

        override fun log(level: SentryLevel, message: String, throwable: Throwable?) {
            log(level, "$level , $message , $throwable")
        }

        override fun log(level: SentryLevel, throwable: Throwable?, message: String, vararg args: Any?) {
            log(level, "$level ,  $throwable , $message , $args")
        }

        private fun log(level: SentryLevel, message: String) {
            val deliveryEventMessage = "sentryLog : [ $message ]"
            // The when covers all five SentryLevel values, and ERROR and FATAL both use Log.e.
            // Output appears only in DEBUG_MODE.
            when (level) {
                SentryLevel.DEBUG -> {
                    if (DEBUG_MODE) {
                        Log.d("OmniSDK=> $tag", deliveryEventMessage)
                    }
                }

                SentryLevel.INFO -> {
                    if (DEBUG_MODE) {
                        Log.i("OmniSDK=> $tag", deliveryEventMessage)
                    }
                }

                SentryLevel.WARNING -> {
                    if (DEBUG_MODE) {
                        Log.w("OmniSDK=> $tag", deliveryEventMessage)
                    }
                }

                SentryLevel.ERROR -> {
                    if (DEBUG_MODE) {
                        Log.e("OmniSDK=> $tag", deliveryEventMessage)
                    }
                }

                SentryLevel.FATAL -> {
                    if (DEBUG_MODE) {
                        Log.e("OmniSDK=> $tag", deliveryEventMessage)
                    }
                }
            }
        }
    }

    /**
     * Runs inside SentryAndroid.init's configuration callback. Blank DSN, release or environment
     * values leave the matching option unset, while debug, cache path and both callbacks are
     * always set.
     */
    private fun applyInitOptions(
        sentryDsn: String,
        release: String,
        sentryEnvironment: String,
        context: Context,
        options: SentryAndroidOptions
    ) {
        if (!sentryDsn.isBlank()) {
            options.dsn = sentryDsn
        }

        if (!release.isBlank()) {
            options.release = release
        }

        if (!sentryEnvironment.isBlank()) {
            if (DEBUG_MODE) {
                Log.d("OmniSDK=> $tag", "Sentry environment: $sentryEnvironment")
            }
            options.environment = sentryEnvironment
        }

        // Enables or disables debug mode
        options.isDebug = SentryConfiguration.debug
        // Points Sentry's on-disk cache at the app's cache directory.
        options.cacheDirPath = context.cacheDir.absolutePath
        options.beforeSend = beforeSendCallback
        options.beforeBreadcrumb = beforeBreadcrumbCallback
    }

    private fun applyBreadcrumbScope(breadcrumbs: List<EventBreadcrumb>, scope: Scope) {
        configureScope(scope, breadcrumbs = breadcrumbs)
    }

    private fun applyContextScope(contextMap: Map<String, Any>, scope: Scope) {
        configureScope(scope, contextMap = contextMap)
    }

    private fun applyTagScope(tagMap: Map<String, Any>, scope: Scope) {
        configureScope(scope, tagMap = tagMap)
    }

    /**
     * The scope must be configured before captureEvent inside the same withScope callback, or the
     * per-call data would not be attached.
     */
    private fun applyEventScope(data: EventData, event: SentryEvent, scope: Scope) {
        configureScope(scope, contextMap = data.contextMap, tagMap = data.tagMap, breadcrumbs = data.breadcrumbs, attachments = data.attachments)
        Sentry.captureEvent(event)
    }

    private fun applyExceptionScope(data: EventData, eventData: Throwable, scope: Scope) {
        configureScope(scope, contextMap = data.contextMap, tagMap = data.tagMap, breadcrumbs = data.breadcrumbs, attachments = data.attachments)
        Sentry.captureException(eventData)
    }

    private fun applyMessageScope(data: EventData, eventName: String, eventLevel: EventLevel, scope: Scope) {
        configureScope(scope, contextMap = data.contextMap, tagMap = data.tagMap, breadcrumbs = data.breadcrumbs, attachments = data.attachments)
        Sentry.captureMessage(eventName, eventLevel.toSentryLevel())
    }

    /**
     * Every collection parameter is optional, and a null or empty one is skipped. The global
     * setters pass only one of them, and the apply*Scope methods pass all four from EventData.
     */
    private fun configureScope(scope: Scope, contextMap: Map<String, Any?>? = null, tagMap: Map<String, Any?>? = null, breadcrumbs: List<EventBreadcrumb>? = null, attachments: List<File>? = null) {
        if (!contextMap.isNullOrEmpty()) {
            contextMap.forEach { (name, context) ->
                try {
                    // Each typed branch calls the setContexts overload that matches the value's
                    // type, and a null value adds nothing. An exception is caught per entry, so
                    // one bad entry does not stop the rest.
                    when (context) {
                        is String -> {
                            scope.setContexts(name, context)
                        }

                        is Int -> {
                            scope.setContexts(name, context)
                        }

                        is Long -> {
                            scope.setContexts(name, context)
                        }

                        is Float -> {
                            scope.setContexts(name, context)
                        }

                        is Double -> {
                            scope.setContexts(name, context)
                        }

                        is Boolean ->
                            scope.setContexts(name, context)

                        // A null value sets no context.
                        null -> {}

                        else -> {
                            scope.setContexts(name, context)
                        }
                    }
                } catch (e: Exception) {
                    if (DEBUG_MODE) {
                        e.printStackTrace()
                    }
                }
            }
        }

        if (!tagMap.isNullOrEmpty()) {
            // Tag values are stored as strings, so a null value becomes the text "null".
            tagMap.forEach { (name, tag) ->
                scope.setTag(name, tag.toString())
            }
        }

        if (!breadcrumbs.isNullOrEmpty()) {
            breadcrumbs.forEach { eventBreadcrumb ->
                val sentryBreadcrumb = Breadcrumb(eventBreadcrumb.message).apply {
                    category = eventBreadcrumb.category
                    level = eventBreadcrumb.level.toSentryLevel()
                    if (!eventBreadcrumb.extraData.isNullOrEmpty()) {
                        eventBreadcrumb.extraData!!.forEach { (name, extra) ->
                            setData(name, extra)
                        }
                    }
                }
                // Breadcrumbs are added in list order.
                scope.addBreadcrumb(sentryBreadcrumb)
            }
        }

        if (!attachments.isNullOrEmpty()) {
            attachments.forEach { attachmentFile ->
                if (attachmentFile.exists()) {
                    if (DEBUG_MODE) {
                        Log.d("OmniSDK=> $tag", "adding the attachment file: ${attachmentFile.absolutePath}")
                    }
                    scope.addAttachment(Attachment(attachmentFile.absolutePath))
                }
            }
        }
    }
}

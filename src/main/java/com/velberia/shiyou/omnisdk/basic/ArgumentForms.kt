package com.velberia.shiyou.omnisdk.basic

import android.app.Activity
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CancellableContinuation

/**
 * The receiver helpers in the form where the receiver comes first as an argument, for example
 * getId("name", ctx) for "name".getId(ctx). They live in this file because each would clash on
 * the JVM with its receiver form in that form's file.
 */
@Suppress("DEPRECATION")
internal fun getDrawable(name: String, context: Context) = name.getDrawable(context)

@Suppress("DEPRECATION")
internal fun getDrawableId(name: String, context: Context) = name.getDrawableId(context)

@Suppress("DEPRECATION")
internal fun getId(name: String, context: Context) = name.getId(context)

@Suppress("DEPRECATION")
internal fun getLayoutId(name: String, context: Context) = name.getLayoutId(context)

@Suppress("DEPRECATION")
internal fun getString(name: String, context: Context) = name.getString(context)

@Suppress("DEPRECATION")
internal fun getStringId(name: String, context: Context) = name.getStringId(context)

fun getSafeBundleExtra(intent: Intent, name: String) = intent.getSafeBundleExtra(name)

fun isDeviceIdIllegal(id: String) = id.isDeviceIdIllegal()

fun toSafeInt(value: String, default: Int) = value.toSafeInt(default)

fun showLongToast(message: String, activity: Activity?) = message.showLongToast(activity)

suspend fun screenshot(activity: Activity) = activity.screenshot()

fun startSafeActivity(context: Context, intent: Intent) = context.startSafeActivity(intent)

fun startSafeActivityForResult(activity: Activity, intent: Intent, requestCode: Int) =
    activity.startSafeActivityForResult(intent, requestCode)

fun <T> resumeIfActive(continuation: CancellableContinuation<T>, value: T) =
    continuation.resumeIfActive(value)

/*
 * Lets a String show itself as a toast by forwarding to the matching ToastUtils overload, which
 * ignores null targets and empty text. Java callers see these as static methods of ToastUtilsKt.
 */
@file:JvmName("ToastUtilsKt")

package com.velberia.shiyou.omnisdk.basic

import android.app.Activity
import android.content.Context
import android.view.View

fun String.showLongToast(activity: Activity?) {
    ToastUtils.showLong(activity, this)
}

fun String.showShortToast(activity: Activity?) {
    ToastUtils.showShort(activity, this)
}

fun String.showLongToast(context: Context?) {
    ToastUtils.showLong(context, this)
}

fun String.showShortToast(context: Context?) {
    ToastUtils.showShort(context, this)
}

/**
 * The view's context is used, so the toast is posted through the main looper.
 */
fun String.showLongToast(view: View?) {
    ToastUtils.showLong(view, this)
}

fun String.showShortToast(view: View?) {
    ToastUtils.showShort(view, this)
}

package com.velberia.shiyou.omnisdk.basic.view

import android.view.MotionEvent
import android.view.View
import android.widget.Adapter
import android.widget.AdapterView
import androidx.annotation.CheckResult
import androidx.annotation.UiThread
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate

/** Perform action on click of a [View] */
@CheckResult
@UiThread
fun View.clicks(): Flow<Unit> = callbackFlow {
    // trySend never suspends here; conflate keeps only the latest unread event.
    setOnClickListener {
        trySend(Unit)
    }

    // Suspends until the collector cancels, then clears the listener, including any set later in
    // its place.
    awaitClose {
        setOnClickListener(null)
    }
}.conflate()

/** Perform action on item click of [AdapterView] */
@CheckResult
@UiThread
fun <T : Adapter> AdapterView<T>.itemClickEvents(): Flow<AdapterViewItemClickEvent> = callbackFlow {
    onItemClickListener = AdapterView.OnItemClickListener { parent, v, position, id ->
        trySend(AdapterViewItemClickEvent(parent, v, position, id))
    }

    awaitClose {
        onItemClickListener = null
    }
}.conflate()

/** Perform action, given a position on item click of [AdapterView] */
@CheckResult
@UiThread
fun <T : Adapter> AdapterView<T>.itemClicks(): Flow<Int> = callbackFlow {
    onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
        trySend(position)
    }

    awaitClose {
        onItemClickListener = null
    }
}.conflate()

/** Perform action on long click of a [View] */
@CheckResult
@UiThread
fun View.longClicks(): Flow<Unit> = callbackFlow {
    setOnLongClickListener {
        trySend(Unit)
        // Returning true consumes the long press, so no click follows it.
        true
    }

    awaitClose {
        setOnLongClickListener(null)
    }
}.conflate()

/**
 * Perform a given action on all touch events of [View] that [handled] accepts
 */
@CheckResult
@UiThread
fun View.touches(handled: (MotionEvent) -> Boolean = { true }): Flow<MotionEvent> = callbackFlow {
    // performClick runs once per accepted gesture, on its up event; returning false leaves the
    // event to the view's own handling.
    setOnTouchListener { _, event ->
        if (handled(event)) {
            if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
            trySend(event)
            true
        } else false
    }

    awaitClose {
        setOnTouchListener(null)
    }
}.conflate()

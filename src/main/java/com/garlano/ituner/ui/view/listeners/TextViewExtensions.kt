/*
 * Exposes an EditText's edits as a cold Flow. Each collection registers its own TextWatcher that
 * forwards the text on every change, and cancelling the collector removes that watcher.
 */
package com.garlano.ituner.ui.view.listeners

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun EditText.textChanges() : Flow<CharSequence> = callbackFlow {
    val listener = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {}

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // trySend does not suspend the UI thread; if the channel buffer is full, the value is
            // dropped instead.
            trySend(s)
        }
    }

    addTextChangedListener(listener)
    awaitClose { removeTextChangedListener(listener) }
}

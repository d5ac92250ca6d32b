/*
 * Builds Material snackbars with a highlight background, white message text and white action
 * labels. make creates the styled snackbar without showing it. showAction shows one and returns
 * it. showTwoActions builds a second snackbar only to take its action button and move it into the
 * first snackbar's layout. The optional dismiss callback runs only when the user swipes the
 * snackbar away.
 */
package com.tordato.countryradios.base.ui

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mibefen.sdk.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout

class SnackbarUtils {

    companion object {

        fun showTwoActions(
            anchorView: View,
            text: CharSequence,
            duration: Int,
            firstActionText: CharSequence,
            secondActionText: CharSequence,
            firstAction: () -> Unit,
            secondAction: () -> Unit,
            dismissAction: (() -> Unit)? = null
        ) {
            // This snackbar is the one shown, and its own button keeps firstAction and
            // dismissAction.
            val snackbar = make(
                anchorView, text, duration, firstActionText, firstAction, dismissAction
            )
            val firstButton = snackbar.view.findViewById<Button>(R.id.snackbar_action)!!
            // Borrow the action button of a second snackbar and move it next to the first one
            val secondButton = make(
                anchorView, text, duration, secondActionText, firstAction
            ).view.findViewById<Button>(R.id.snackbar_action)!!
            (secondButton.parent as SnackbarContentLayout).removeView(secondButton)
            (firstButton.parent as SnackbarContentLayout).addView(secondButton)
            // Replaces the listener that setAction gave the borrowed button. The button came from
            // a snackbar that is never shown, so it must dismiss the visible one itself.
            secondButton.setOnClickListener {
                snackbar.dismiss()
                secondAction()
            }
            val payTextView = snackbar.view.findViewById<TextView>(R.id.snackbar_text)!!
            // Raises the message's line limit by one, for example from 2 to 3.
            payTextView.maxLines = payTextView.maxLines.plus(1)
            snackbar.show()
        }

        fun showAction(
            anchorView: View,
            text: CharSequence,
            duration: Int,
            actionText: CharSequence,
            action: () -> Unit,
            dismissAction: (() -> Unit)? = null
        ): Snackbar {
            val snackbar = make(
                anchorView, text, duration, actionText, action, dismissAction
            )
            // Returned after showing so callers keep a handle to it, for example to dismiss it.
            snackbar.show()
            return snackbar
        }

        fun make(
            anchorView: View,
            text: CharSequence,
            duration: Int,
            actionText: CharSequence,
            action: () -> Unit,
            dismissAction: (() -> Unit)? = null
        ): Snackbar {
            // Resolved through the anchor's context, and used to fill the whole snackbar
            // background.
            val highlightColor = ContextCompat.getColor(
                anchorView.context,
                radios.de.honduras.gratis.R.color.v_best_color_highlight
            )
            val snackbar = Snackbar.make(
                anchorView, text, duration
            )
            snackbar.view.setBackgroundColor(highlightColor)
            snackbar.view.findViewById<TextView>(R.id.snackbar_text)!!
                .setTextColor(Color.WHITE)
            snackbar.addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    // Only a swipe runs dismissAction. A timeout, an action click or a
                    // programmatic dismiss does not.
                    if (event == DISMISS_EVENT_SWIPE) {
                        dismissAction?.let { it() }
                    }
                }
            })
            // Wrapping action in a lambda drops the clicked View argument.
            snackbar.setAction(actionText) { action() }
            snackbar.setActionTextColor(Color.WHITE)
            return snackbar
        }
    }
}

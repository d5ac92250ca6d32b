/*
 * Shows or hides two clock views and, when they are shown, mirrors the hidden clock's text into
 * the visible one with the AM/PM marker restyled.
 */
package com.tordato.countryradios.screens.player

import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.RelativeSizeSpan
import androidx.core.view.isVisible
import com.tordato.countryradios.databinding.IncludeClockModeBinding

internal fun IncludeClockModeBinding.applyClockModeElements(visibility: Boolean) {
    invisibleClock.isVisible = visibility
    realClock.isVisible = visibility

    if (visibility) {
        val crsInvisibleSpan = RelativeSizeSpan(0.0f)
        val crsTinyBoldSpan = RelativeSizeSpan(0.35f)
        val crsAMorPM = listOf("AM", "PM")

        // Each call with true attaches one more watcher, and none is removed here. Example: for
        // "10:30 PM", "PM" is found at 6, so the space at 5 gets a zero-size span and "PM" (6 to
        // 8) is drawn at 35% size. Text without a marker is copied unchanged.
        invisibleClock.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Hide the separator before the AM/PM marker and shrink the marker itself
                realClock.text = s?.indexOfAny(crsAMorPM)
                    ?.takeIf { it != -1 }
                    ?.let { sIndex ->
                        SpannableString(s).apply {
                            setSpan(crsInvisibleSpan, (sIndex - 1), sIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            setSpan(crsTinyBoldSpan, sIndex, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    } ?: s
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
    }
}

/*
 * Provides the preference-library dialog that edits a NumberPickerPreference's value with the
 * sleep-timer picker layout. The library calls onCreateDialogView to inflate the layout and
 * onBindDialogView to bind it. onBindDialogView sets the picker from the preference's current
 * value. When the dialog closes with OK, the picked value is offered to the preference's change
 * listener and stored only if it is accepted.
 */
package com.tordato.countryradios.preference.sleeptimer

import android.content.Context
import android.view.View
import androidx.core.os.bundleOf
import androidx.preference.PreferenceDialogFragmentCompat
import com.garlano.ituner.preference.NumberPickerPreference
import com.tordato.countryradios.databinding.PreferenceSleepTimerDialogBinding
import radios.de.honduras.gratis.R

class SleepTimerPreferenceDialogFragment : PreferenceDialogFragmentCompat() {

    companion object {
        fun newInstance(key: String?): SleepTimerPreferenceDialogFragment =
                SleepTimerPreferenceDialogFragment().apply {
                    // ARG_KEY is the argument PreferenceDialogFragmentCompat uses to look up the
                    // target preference, so the key must name a preference on the hosting screen.
                    arguments = bundleOf(Pair(ARG_KEY, key))
                }
    }

    private var binding: PreferenceSleepTimerDialogBinding? = null

    override fun onCreateDialogView(context: Context): View {
        val binding = PreferenceSleepTimerDialogBinding.inflate(layoutInflater)
        binding.minutesLabel.text = context.getString(R.string.TRANS_PREF_SLEEP_TIMER_SUMMARY, "")
        return binding.root
    }

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)

        // Binds again to the view created in onCreateDialogView and keeps that binding for
        // onDialogClosed.
        val binding = PreferenceSleepTimerDialogBinding.bind(view)
        this.binding = binding

        // The cast throws if the key refers to a preference of any other type.
        val dialogValue = (preference as NumberPickerPreference).value

        binding.number.apply {
            minValue = 1
            maxValue = 100
            wrapSelectorWheel = true
            value = dialogValue
        }
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        // Do only if user pressed OK
        if (positiveResult) {
            // Clear focus and get value
            binding?.number?.clearFocus()
            val newValue = binding!!.number.value

            // Allow the preference to approve this value
            val preference = preference as NumberPickerPreference
            // callChangeListener returns true when no change listener is set. When one is set, it
            // returns that listener's decision, so a rejected value leaves the preference
            // unchanged.
            val prefChangeWantsValue = preference.callChangeListener(newValue)
            if (prefChangeWantsValue) {
                preference.value = newValue
            }
        }
    }
}

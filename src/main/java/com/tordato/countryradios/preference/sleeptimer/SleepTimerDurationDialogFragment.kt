/*
 * Shows a sleep-timer duration picker in an alert dialog and, when OK is pressed, writes the
 * chosen minutes as an Int into the default SharedPreferences under the key passed to newInstance.
 * The arguments bundle set by newInstance supplies both the key and the starting value.
 * onCreateDialog must run first because it creates the binding that saveData reads. Cancel closes
 * the dialog without writing anything.
 */
package com.tordato.countryradios.preference.sleeptimer

import android.app.AlertDialog
import android.app.Dialog
import android.content.SharedPreferences
import android.os.Bundle
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import com.tordato.countryradios.databinding.PreferenceSleepTimerDialogBinding
import radios.de.honduras.gratis.R

class SleepTimerDurationDialogFragment : DialogFragment() {

    companion object {
        /**
         * Stores the preference key and starting value in the arguments bundle, so they are kept
         * when the fragment is recreated and are read back in onCreateDialog and saveData.
         */
        fun newInstance(prefKey: String, defaultValue: Int): SleepTimerDurationDialogFragment =
                SleepTimerDurationDialogFragment().apply {
                    arguments = bundleOf(
                            Pair("com.tordato.EXTRA_PREF_KEY", prefKey),
                            Pair("com.tordato.EXTRA_INITIAL_VALUE", defaultValue)
                    )
                }
    }

    private var binding: PreferenceSleepTimerDialogBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Build a new Dialog
        val context = requireContext()
        val dialogTitle = getString(R.string.TRANS_PREF_SLEEP_TIMER)
        // If the extra is absent, Bundle.getInt returns 0, which is below the picker's minimum of
        // 1.
        val defaultValue = requireArguments().getInt("com.tordato.EXTRA_INITIAL_VALUE")

        // Setup binding
        binding = PreferenceSleepTimerDialogBinding.inflate(layoutInflater).also {
            // The summary string is formatted with an empty argument, so only its fixed text fills
            // the label.
            it.minutesLabel.text = context.getString(R.string.TRANS_PREF_SLEEP_TIMER_SUMMARY, "")

            // Limits the picker to 1 through 100 minutes, and lets the wheel wrap from 100 back to
            // 1.
            it.number.minValue = 1
            it.number.maxValue = 100
            it.number.wrapSelectorWheel = true
            it.number.value = defaultValue
        }

        return AlertDialog.Builder(context, R.style.BestAlertDialog)
                .setTitle(dialogTitle)
                .setView(binding?.root)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    saveData()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
    }

    private fun saveData() {
        // Copies the field into a local so the read below uses one snapshot; the !! throws if
        // called before onCreateDialog has set the binding.
        val binding = binding
        val prefKey = requireArguments().getString("com.tordato.EXTRA_PREF_KEY")
        val newValue = binding!!.number.value

        val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // The edit extension applies the change asynchronously, so the picker's current value is
        // stored under the key from the arguments.
        preferences.edit { putInt(prefKey, newValue) }
    }
}

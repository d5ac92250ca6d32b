/*
 * A dialog that shows a time picker set to a LocalTime taken from its arguments. On OK it stores
 * the chosen hour and minute as a string under the preference key taken from the same arguments.
 * Build instances with newInstance, because both onCreateDialog and saveData read these arguments
 * through requireArguments. Cancel closes the dialog without writing anything.
 */
package com.tordato.countryradios.preference.alarm

import android.app.Dialog
import android.os.Bundle
import android.text.format.DateFormat
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import com.garlano.ituner.ui.view.SamsungTimePicker
import java.time.LocalTime

class AlarmTimeDialogFragment : DialogFragment() {

    private var picker: SamsungTimePicker? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ctx = requireContext()
        picker = SamsungTimePicker(ctx).apply {
            // Follows the device's 12- or 24-hour setting.
            setIs24HourView(DateFormat.is24HourFormat(ctx))

            // The cast throws if the argument is missing or not a LocalTime.
            val initialValue =
                requireArguments().getSerializable(
                    "com.tordato.EXTRA_INITIAL_VALUE"
                ) as LocalTime

            currentHour = initialValue.hour
            currentMinute = initialValue.minute
        }

        return AlertDialog.Builder(ctx).setView(picker)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                saveData()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    /**
     * Writes to the default shared preferences without zero padding, so 07:05 is stored as "7:5".
     */
    private fun saveData() {
        val key = requireArguments().getString("com.tordato.EXTRA_PREF_KEY")
        // picker is set in onCreateDialog, which runs before the OK button can be pressed.
        val h = picker!!.currentHour
        val m = picker!!.currentMinute
        val sp = PreferenceManager.getDefaultSharedPreferences(requireContext())
        sp.edit {
            putString(key, "$h:$m")
        }
    }

    companion object {
        fun newInstance(key: String, initialValue: LocalTime): AlarmTimeDialogFragment {
            val alarmTimeDialogFragment = AlarmTimeDialogFragment()
            val bundle = bundleOf(
                "com.tordato.EXTRA_PREF_KEY" to key,
                "com.tordato.EXTRA_INITIAL_VALUE" to initialValue
            )
            alarmTimeDialogFragment.arguments = bundle
            return alarmTimeDialogFragment
        }
    }

}

/*
 * Edits a TimePreference through a SamsungTimePicker shown in the preference dialog. The picker is
 * created in onCreateDialogView, set from the preference's cached hour and minute on bind, and
 * read on a positive close. The field therefore relies on that callback order.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;

import androidx.preference.PreferenceDialogFragmentCompat;

import com.garlano.ituner.ui.view.SamsungTimePicker;

public class TimePreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    private SamsungTimePicker picker = null;

    /**
     * Returns a new instance of {@link TimePreferenceDialogFragmentCompat} utility class for
     * the Preference with given key.
     *
     * @param key The key of the preference
     * @return A new instance of {@link TimePreferenceDialogFragmentCompat}
     */
    public static TimePreferenceDialogFragmentCompat newInstance(String key) {
        final TimePreferenceDialogFragmentCompat fragment = new TimePreferenceDialogFragmentCompat();
        final Bundle b = new Bundle(1);
        b.putString(ARG_KEY, key);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateDialogView(Context context) {
        picker = new SamsungTimePicker(context);
        // The picker's display follows the device's 12- or 24-hour setting.
        boolean is24Hours = DateFormat.is24HourFormat(getContext());
        picker.setIs24HourView(is24Hours);
        return (picker);
    }

    @Override
    public void onBindDialogView(View v) {
        super.onBindDialogView(v);
        TimePreference pref = (TimePreference) getPreference();
        picker.setCurrentHour(pref.getLastHour());
        picker.setCurrentMinute(pref.getLastMinute());
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {

            // Builds the string without zero padding, e.g. hour 9 and minute 5 give "9:5", which
            // TimePreference.getHour and getMinute parse back to 9 and 5.
            String time = picker.getCurrentHour().intValue() + ":"
                    + picker.getCurrentMinute().intValue();

            TimePreference pref = (TimePreference) getPreference();

            // Persists only if the change listener accepts the new string.
            if (pref.callChangeListener(time)) {
                pref.setValue(time);
            }
        }
    }
}

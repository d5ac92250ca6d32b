/*
 * Shows a centered NumberPicker in a preference dialog and writes the chosen number back to the
 * NumberPickerPreference. onCreateDialogView builds the picker and keeps it in a field.
 * onBindDialogView then sets its 0 to 100 range, wrap-around and current value from the
 * preference. onDialogClosed reads the picker back, only on a positive result. All three callbacks
 * share the picker field, so they rely on the create, bind, close order.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import androidx.preference.PreferenceDialogFragmentCompat;

public class NumberPickerPreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {
    public static final boolean WRAP_SELECTOR_WHEEL = true;
    /**
     * Created in onCreateDialogView and used by the later bind and close callbacks.
     */
    private NumberPicker picker;

    /**
     * Returns a new instance of {@link NumberPickerPreferenceDialogFragmentCompat} utility class for
     * the Preference with given key.
     *
     * @param key The key of the preference
     * @return A new instance of {@link NumberPickerPreferenceDialogFragmentCompat}
     */
    public static NumberPickerPreferenceDialogFragmentCompat newInstance(String key) {
        final NumberPickerPreferenceDialogFragmentCompat fragment = new NumberPickerPreferenceDialogFragmentCompat();
        final Bundle b = new Bundle(1);
        b.putString(ARG_KEY, key);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateDialogView(Context context) {
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        params.gravity = Gravity.CENTER;

        picker = new NumberPicker(getContext());
        picker.setLayoutParams(params);

        final FrameLayout dialogView = new FrameLayout(context);
        dialogView.addView(picker);

        return dialogView;
    }

    @Override
    public void onBindDialogView(final View view) {
        super.onBindDialogView(view);
        // The range is set before the value because NumberPicker clamps setValue to its current
        // bounds; a stored value outside 0 to 100 shows as the nearest bound.
        picker.setMinValue(NumberPickerPreference.MIN_VALUE);
        picker.setMaxValue(NumberPickerPreference.MAX_VALUE);
        picker.setWrapSelectorWheel(WRAP_SELECTOR_WHEEL);

        NumberPickerPreference pref = (NumberPickerPreference) getPreference();
        picker.setValue(pref.getValue());
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {

        if (positiveResult) {
            // Clearing focus commits any number typed into the picker's text field before getValue
            // reads it.
            picker.clearFocus();
            final int newValue = picker.getValue();
            final NumberPickerPreference pref = (NumberPickerPreference) getPreference();
            // A change listener can veto the new value; only if it accepts is the value persisted.
            if (pref.callChangeListener(newValue)) {
                pref.setValue(newValue);
            }
        }
    }
}

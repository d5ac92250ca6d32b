/*
 * Stores an integer setting that a dialog edits, and persists it on every set. The default comes
 * from the XML attribute and falls back to MIN_VALUE. The dialog fragment reads getValue to seed
 * its picker and calls setValue after a confirmed close.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class NumberPickerPreference extends DialogPreference {

    public static final int MIN_VALUE = 0;
    public static final int MAX_VALUE = 100;
    private int value;

    public NumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerPreference(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public Object onGetDefaultValue(final TypedArray a, final int index) {
        return a.getInt(index, MIN_VALUE);
    }

    @Override
    public void onSetInitialValue(final boolean restoreValue, final Object defaultValue) {
        // When restoring, the persisted int wins, with MIN_VALUE used if nothing was stored;
        // otherwise the XML default, read as an Integer, is applied and persisted.
        setValue(restoreValue ? getPersistedInt(MIN_VALUE)
                : (Integer) defaultValue);
    }

    public void setValue(final int value) {
        this.value = value;
        this.persistInt(this.value);
        notifyChanged();
    }

    public int getValue() {
        return this.value;
    }
}

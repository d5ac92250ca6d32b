/*
 * Keeps a time-of-day setting persisted as an "H:M" string and caches its hour and minute as ints
 * for the dialog fragment. The initial value comes from storage or the XML default. setValue
 * parses a new string, persists it and notifies listeners.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

public class TimePreference extends DialogPreference {

    private int lastHour = 0;
    private int lastMinute = 0;

    public TimePreference(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);

        setPositiveButtonText(ctxt.getString(android.R.string.ok));
        setNegativeButtonText(ctxt.getString(android.R.string.cancel));
    }

    /**
     * Parses the part before the first colon, e.g. "7:05" gives 7; null or empty input gives -1,
     * and a non-numeric part throws NumberFormatException.
     */
    public static int getHour(String time) {
        if (time != null && !time.isEmpty()) {
            String[] pieces = time.split(":");
            if (pieces.length > 0) {
                return (Integer.parseInt(pieces[0]));
            }
        }

        return -1;
    }

    /**
     * Parses the part after the first colon, e.g. "7:05" gives 5 since leading zeros parse; null,
     * empty or colon-less input like "12" gives -1.
     */
    public static int getMinute(String time) {
        if (time != null && !time.isEmpty()) {
            String[] pieces = time.split(":");
            if (pieces.length > 1) {
                return (Integer.parseInt(pieces[1]));
            }
        }

        return -1;
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }

    @Override
    public void onSetInitialValue(final boolean restoreValue, final Object defaultValue) {

        final String default_value;
        // When restoring with no XML default, a missing persisted value falls back to 12:00, i.e.
        // hour 12 and minute 0.
        if (restoreValue) {
            if (defaultValue == null) {
                default_value = getPersistedString("12:00");
            } else {
                default_value = getPersistedString(defaultValue.toString());
            }
        } else {
            default_value = defaultValue.toString();
        }
        lastHour = getHour(default_value);
        lastMinute = getMinute(default_value);
    }

    public int getLastHour() {
        return lastHour;
    }

    public int getLastMinute() {
        return lastMinute;
    }

    /**
     * Updates the cached fields before persisting, so the dialog's next bind shows the new time.
     */
    public void setValue(final String value) {
        lastHour = getHour(value);
        lastMinute = getMinute(value);
        persistString(value);
        notifyChanged();
    }

}

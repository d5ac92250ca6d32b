/*
 * A preference whose dialog shows its choices in collapsible groups. Callers fill four parallel
 * arrays through the setters: labels, stored values, images and group titles. The dialog fragment
 * reads those arrays, and a tapped choice is stored as a string through setValue.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import com.garlano.itunerlib.R;

public class ExpandableListPreference extends DialogPreference {

    private CharSequence[] mEntries;
    private CharSequence[] mEntryValues;
    private CharSequence[] mEntryImages;
    private CharSequence[] mEntryGroups;

    public ExpandableListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.expandablelistpreference_layout);
        // Null button text means the dialog has no confirm button; a choice is saved as soon as a
        // row is tapped.
        setPositiveButtonText(null);
    }

    public CharSequence[] getEntries() {
        return mEntries;
    }

    public void setEntries(CharSequence[] entries) {
        this.mEntries = entries;
    }

    public CharSequence[] getEntryValues() {
        return mEntryValues;
    }

    public void setEntryValues(CharSequence[] entryValues) {
        this.mEntryValues = entryValues;
    }

    public CharSequence[] getEntryImages() {
        return mEntryImages;
    }

    public void setEntryImages(CharSequence[] entryImages) {
        this.mEntryImages = entryImages;
    }

    public CharSequence[] getEntryGroups() {
        return mEntryGroups;
    }

    public void setEntryGroups(CharSequence[] entryGroups) {
        this.mEntryGroups = entryGroups;
    }

    public CharSequence getValue() {
        // Get from preference
        return getSharedPreferences().getString(getKey(), "0");
    }

    public void setValue(String value) {
        // notifyChanged after saving lets the shown preference refresh with the new value.
        persistString(value);
        notifyChanged();
    }
}

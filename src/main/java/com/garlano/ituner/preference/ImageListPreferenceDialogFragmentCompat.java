package com.garlano.ituner.preference;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.garlano.itunerlib.R;

/**
 * Helper class that bridges between {@link androidx.preference.ListPreference} and
 * {@link AlertDialog}s
 */
public class ImageListPreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    /**
     * Returns a new instance of {@link ImageListPreferenceDialogFragmentCompat} utility class for
     * the Preference with given key.
     *
     * @param key The key of the preference
     * @return A new instance of {@link ImageListPreferenceDialogFragmentCompat}
     */
    public static ImageListPreferenceDialogFragmentCompat newInstance(String key) {
        final ImageListPreferenceDialogFragmentCompat fragment = new ImageListPreferenceDialogFragmentCompat();
        final Bundle b = new Bundle(1);
        b.putString(ARG_KEY, key);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        ImageListPreference pref = (ImageListPreference) this.getPreference();
        CharSequence[] entries = pref.getEntries();
        CharSequence[] entryValues = pref.getEntryValues();
        CharSequence[] entryImages = pref.getEntryImages();
        SharedPreferences sharedPrefs = pref.getSharedPreferences();
        String oldValue = sharedPrefs.getString(pref.getKey(), "0");

        builder.setAdapter(new ImageListPreferenceAdapter(getContext(),
                        R.layout.customlistpreference_item, oldValue, entries, entryImages, entryValues),
                this);

        super.onPrepareDialogBuilder(builder);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
    }
}

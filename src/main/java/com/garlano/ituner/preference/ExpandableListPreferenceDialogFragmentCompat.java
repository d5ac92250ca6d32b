/*
 * Dialog for ExpandableListPreference. newInstance stores the preference key and the placeholder
 * icon in the arguments. onBindDialogView then reads the preference's arrays and current value,
 * builds the adapter and sets which groups start open. Tapping a child saves its value and
 * dismisses the dialog, so nothing is left to do when it closes.
 */
package com.garlano.ituner.preference;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.preference.PreferenceDialogFragmentCompat;

import com.garlano.itunerlib.R;

public class ExpandableListPreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {

    private static final String ARG_PLACEHOLDER_ICON = "placeholder_icon";

    private ExpandableListView mExpandableListView;
    private ExpandableListPreferenceAdapter mAdapter;

    /**
     * Saves and closes only when both a dialog and an adapter exist; true marks the tap as
     * handled, and false leaves it to the list.
     */
    private ExpandableListView.OnChildClickListener mOnChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
            final Dialog dialog = getDialog();
            if (dialog != null && mAdapter != null) {
                ExpandableListPreferenceAdapter.Child data = (ExpandableListPreferenceAdapter.Child) mAdapter.getChild(group, child);
                ExpandableListPreference preference = (ExpandableListPreference) getPreference();
                preference.setValue(data.mEntryValue.toString());

                dialog.dismiss();
                return true;
            }
            return false;
        }
    };

    public ExpandableListPreferenceDialogFragmentCompat() {
        // Do nothing
    }

    public static ExpandableListPreferenceDialogFragmentCompat newInstance(@NonNull String key, @DrawableRes int placeholderIcon) {
        ExpandableListPreferenceDialogFragmentCompat fragment = new ExpandableListPreferenceDialogFragmentCompat();
        final Bundle b = new Bundle();
        // ARG_KEY is defined by the base class, which uses it to find the preference returned by
        // getPreference.
        b.putString(ARG_KEY, key);
        b.putInt(ARG_PLACEHOLDER_ICON, placeholderIcon);
        fragment.setArguments(b);

        return fragment;
    }

    @Override public void onBindDialogView(@NonNull View view) {
        super.onBindDialogView(view);

        ExpandableListPreference preference = (ExpandableListPreference) getPreference();
        CharSequence selectedValue = preference.getValue();

        mExpandableListView = view.findViewById(R.id.lvExp);
        // A missing argument gives 0, but the adapter needs an id that resolves to a drawable.
        int placeholderIcon = requireArguments().getInt(ARG_PLACEHOLDER_ICON, 0);

        mAdapter = new ExpandableListPreferenceAdapter(getContext(), preference.getEntries(), preference.getEntryValues(), preference.getEntryGroups(), preference.getEntryImages(), selectedValue, placeholderIcon);
        mExpandableListView.setAdapter(mAdapter);

        mExpandableListView.setOnChildClickListener(mOnChildClickListener);

        // Groups without a title are shown expanded
        int count = mAdapter.getGroupCount();
        // Example: titles ["", "Rock"] open the untitled group and collapse "Rock", so ungrouped
        // choices are visible at once.
        for (int position = 0; position < count; position++) {
            CharSequence entryGroup = (CharSequence) mAdapter.getGroup(position);
            if (entryGroup.equals("")) {
                mExpandableListView.expandGroup(position);
            } else {
                mExpandableListView.collapseGroup(position);
            }
        }
    }

    /**
     * Empty because the value is already saved in the click listener; the close result is ignored.
     */
    @Override public void onDialogClosed(boolean b) {
    }
}

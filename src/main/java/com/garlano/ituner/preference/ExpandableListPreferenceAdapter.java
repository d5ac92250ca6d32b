/*
 * Adapter for a two-level list of preference choices. The constructor sorts the parallel arrays
 * into groups by title, in first-seen order and keyed by group index, and every row method reads
 * that structure. Groups with an empty or null title use a separate header layout. A child row
 * shows its label, a check mark when its value matches the selected value, and an icon. The icon
 * comes from a local drawable name, a downloaded URL or a placeholder.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.garlano.itunerlib.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExpandableListPreferenceAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    /**
     * Distinct group titles in the order first seen; a title's index in this list is its group
     * position.
     */
    private final List<CharSequence> mGroups; //header titles
    /**
     * Children for each group position, from 0 to one less than the number of titles.
     */
    private final SparseArray<List<Child>> mGroupChildren;
    private final CharSequence[] mEntries;
    private final CharSequence[] mEntryValues;
    private final CharSequence[] mEntryGroups;
    private final CharSequence[] mEntryImages;
    private final CharSequence mSelectedValue;

    @DrawableRes
    private final int mPlaceholderIcon;


    public ExpandableListPreferenceAdapter(Context context, CharSequence[] entries, CharSequence[] entryValues, CharSequence[] entryGroups, CharSequence[] entryImages, CharSequence selectedValue, @DrawableRes int placeholderIcon) {
        mContext = context;
        mGroups = new ArrayList<>();
        mGroupChildren = new SparseArray<>();

        mEntries = entries;
        mEntryValues = entryValues;
        mEntryGroups = entryGroups;
        mEntryImages = entryImages;

        // Every array is read at index i, so values, images and groups must be at least as long as
        // entries. Example: groups ["", "Rock", "", "Pop"] give titles ["", "Rock", "Pop"] with
        // children 0→[e0, e2], 1→[e1], 2→[e3].
        for (int i = 0; i < mEntries.length; i++) {
            Child newChild = new Child();
            newChild.mEntry = mEntries[i];
            newChild.mEntryValue = mEntryValues[i];
            newChild.mEntryImage = mEntryImages[i];

            CharSequence newGroup = mEntryGroups[i];
            if (!mGroups.contains(newGroup)) {
                mGroups.add(newGroup);
            }

            // A repeated title finds the position it was first given, so its entries join that
            // group.
            int groupPosition = mGroups.indexOf(newGroup);
            List<Child> children = mGroupChildren.get(groupPosition);
            if (children == null) {
                children = new ArrayList<>();
            }
            if (!children.contains(newChild)) {
                children.add(newChild);
            }

            // Putting the same list back on later entries just replaces it with itself; the first
            // put creates the group's entry.
            mGroupChildren.put(groupPosition, children);
        }

        mSelectedValue = selectedValue;
        mPlaceholderIcon = placeholderIcon;
    }

    @Override
    public int getGroupCount() {
        return mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<Child> children = mGroupChildren.get(groupPosition);
        // A position with no stored list counts as having no children, not as an error.
        return children != null ? children.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mGroupChildren.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so child ids repeat across groups; hasStableIds reports false
        // to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CharSequence headerTitle = (CharSequence) getGroup(groupPosition);
        View vwParentRow;
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // A row is inflated on every call because titled and untitled groups use different
        // layouts, so a recycled view could be of the wrong kind.
        if (headerTitle == null || headerTitle.equals("")) {
            vwParentRow = layoutInflater.inflate(R.layout.expandablelistpreference_empty_group_layout, parent, false);
        } else {
            vwParentRow = layoutInflater.inflate(R.layout.expandablelistpreference_group_layout, parent, false);
        }

        TextView lblListHeader = (TextView) vwParentRow.findViewById(R.id.lblListHeader);
        // The untitled layout may lack the header label, hence the null check before setting text.
        if (lblListHeader != null) {
            lblListHeader.setText(headerTitle);
        }

        return vwParentRow;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final Child child = (Child) getChild(groupPosition, childPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.customlistpreference_item, parent, false);
        }

        CheckedTextView checkedTextView = (CheckedTextView) convertView.findViewById(android.R.id.text1);
        if (child.mEntry != null && checkedTextView != null) {
            checkedTextView.setText(child.mEntry);
            // The row is checked when its value equals the selected value; the value must be
            // non-null for this call.
            checkedTextView.setChecked(child.mEntryValue.equals(mSelectedValue));
        }

        // The placeholder id must resolve to a drawable, otherwise requireNonNull throws
        // NullPointerException.
        Drawable placeholder = AppCompatResources.getDrawable(mContext, mPlaceholderIcon);
        Objects.requireNonNull(placeholder);

        ImageView imageView = convertView.findViewById(R.id.iv_icon);
        if (imageView != null) {
            // Cancels any download still aimed at this recycled view so an older image cannot land
            // on the new row.
            Picasso.get().cancelRequest(imageView);
        }
        if (child.mEntryImage != null && imageView != null) {
            if (child.mEntryImage.equals("")) { // No image, use placeholder
                imageView.setImageDrawable(placeholder);
            } else {
                // getIdentifier gets no type here, so only a name that includes one, such as
                // "drawable/name", resolves; 0 means no local match and the string is loaded as a
                // URL.
                int stationDrawable = mContext.getResources().getIdentifier(child.mEntryImage.toString(), null, mContext.getPackageName());
                if (stationDrawable != 0) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(mContext, stationDrawable));
                } else {
                    // Download image and replace on view
                    Picasso.get()
                            .load(child.mEntryImage.toString())
                            .placeholder(placeholder)
                            .error(placeholder)
                            .into(imageView);
                }
            }
        } else if (imageView != null) {
            // A null image value falls back to the placeholder as well.
            imageView.setImageDrawable(placeholder);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be tapped, which the dialog relies on to save a choice.
        return true;
    }

    /**
     * One choice, with label, stored value and image text taken from the same array index.
     */
    public static class Child {
        public CharSequence mEntry;
        public CharSequence mEntryValue;
        public CharSequence mEntryImage;
    }
}

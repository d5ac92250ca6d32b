/*
 * Array adapter for single-choice rows, each with a title, a check mark and an icon. Each row's
 * text, value and image are read from three parallel arrays at the row position. Row views are
 * reused through a Holder stored as the view tag. Icons load through Picasso from a local drawable
 * name or a URL, with a fixed placeholder while loading and on error.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;

import com.garlano.itunerlib.R;
import com.squareup.picasso.Picasso;

import java.util.Objects;

public class ImageListPreferenceAdapter extends ArrayAdapter<CharSequence> {

    private final int mResource;
    private CharSequence[] mEntries;
    private CharSequence[] mEntryImages;
    private CharSequence[] mEntryValues;
    private CharSequence mSelectedValue;
    /**
     * Holder for the row being bound, reassigned on every getView call.
     */
    private Holder mHolder;

    public ImageListPreferenceAdapter(Context context, int resource, CharSequence selectedValue, CharSequence[] entries, CharSequence[] entryImages, CharSequence[] entryValues) {
        super(context, resource, entries);

        mResource = resource;
        mEntries = entries;
        mEntryImages = entryImages;
        mEntryValues = entryValues;
        mSelectedValue = selectedValue;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final CharSequence entry;
        final CharSequence entryValue;

        // A new row inflates the layout and caches its views in the tag; a reused row takes the
        // cached Holder, so the view lookups run once per view.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
            mHolder = new Holder();
            mHolder.mTitle = (CheckedTextView) convertView.findViewById(android.R.id.text1);
            mHolder.mIcon = (ImageView) convertView.findViewById(R.id.iv_icon);

            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }

        entryValue = mEntryValues[position];
        entry = mEntries[position];
        if (entry != null && mHolder.mTitle != null) {
            mHolder.mTitle.setText(entry);
            // mSelectedValue must be non-null; a row is checked when its value equals it.
            boolean checked = mSelectedValue.equals(entryValue);
            mHolder.mTitle.setChecked(checked);
        }

        Drawable placeholder = AppCompatResources.getDrawable(getContext(), R.drawable.mytuner_vec_placeholder_stations);
        Objects.requireNonNull(placeholder);

        CharSequence entryImage = mEntryImages[position];
        if (entryImage != null && mHolder.mIcon != null) {
            // An empty string means no image: any pending load for this reused view is cancelled
            // first so it cannot replace the placeholder.
            if (entryImage.equals("")) {
                Picasso.get().cancelRequest(mHolder.mIcon);
                mHolder.mIcon.setImageDrawable(placeholder);
                // No image given. Use placeholder instead
            } else {
                // getIdentifier gets no type, so only names like "drawable/name" resolve; 0 means
                // it is not a local resource.
                int stationDrawable = getContext().getResources().getIdentifier(entryImage.toString(), null, getContext().getPackageName());
                if (stationDrawable != 0) {
                    // Image might be a local resource. Load from local
                    Picasso.get().load(stationDrawable).fit().centerInside().placeholder(placeholder).error(placeholder).into(mHolder.mIcon);
                } else {
                    // Download image and replace on view
                    Picasso.get().load(entryImage.toString()).fit().centerInside().placeholder(placeholder).error(placeholder).into(mHolder.mIcon);
                }
            }
        }

        return convertView;
    }

    public static class Holder {
        public CheckedTextView mTitle;
        public ImageView mIcon;

        /**
         * Private constructor; the enclosing adapter can still create instances, since it is in
         * the same top-level class.
         */
        private Holder() {
            // No class extending can instantiate this class
        }
    }
}

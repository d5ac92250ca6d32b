/*
 * A ListPreference that also carries an array of image strings, parallel to its entries, for
 * drawing an icon beside each choice.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

public class ImageListPreference extends ListPreference {

	private CharSequence[] mEntryImages;

	public ImageListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CharSequence[] getEntryImages() {
		return mEntryImages;
	}

	public void setEntryImages(CharSequence[] mEntryImages) {
		this.mEntryImages = mEntryImages;
	}
}

/*
 * Preference that opens a dialog showing a web page whose address comes from its url XML
 * attribute. The constructor reads that attribute, picks the web view dialog layout, and clears
 * the dialog title and negative button. Subclasses may rewrite mUrl in their constructor before
 * the fragment loads it via getURL.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import com.garlano.itunerlib.R;

public class WebViewPreference extends DialogPreference {

    public String mUrl;

    public WebViewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WebViewPreference);
        mUrl = a.getString(R.styleable.WebViewPreference_url);
        a.recycle();

        setDialogLayoutResource(R.layout.webviewpreference_layout);
        setDialogTitle(null);
        setNegativeButtonText(null);
    }

    public String getURL() {
        return mUrl;
    }
}

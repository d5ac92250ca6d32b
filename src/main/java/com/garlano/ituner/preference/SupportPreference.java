/*
 * Fills the device language into the URL template inherited from WebViewPreference. The locale is
 * simplified by OSFixes and URL-encoded, then substituted with String.format; if encoding throws,
 * en_US is kept.
 */
package com.garlano.ituner.preference;

import android.content.Context;
import android.util.AttributeSet;

import com.garlano.coreprovider.android.OSFixes;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class SupportPreference extends WebViewPreference {

    public SupportPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        String lang = "en_US";
        try {
            Locale localeToUse = context.getResources().getConfiguration().locale;
            lang = URLEncoder.encode(OSFixes.localeToSimplifiedString(localeToUse), "utf-8");
        } catch (UnsupportedEncodingException e) {
        }

        // The template's %s placeholder receives the language code, e.g. en_US.
        mUrl = String.format(mUrl, lang);
    }

}

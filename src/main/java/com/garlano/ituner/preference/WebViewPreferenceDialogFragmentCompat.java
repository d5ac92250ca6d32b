/*
 * Displays the preference's URL in the dialog's WebView with JavaScript enabled and hides a
 * progress bar once the page finishes loading. onBindDialogView looks up both views in the layout
 * set by WebViewPreference and stores the progress bar for the client callback, then starts the
 * load. Closing the dialog changes no setting.
 */
package com.garlano.ituner.preference;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.preference.PreferenceDialogFragmentCompat;

import com.garlano.itunerlib.R;

public class WebViewPreferenceDialogFragmentCompat extends PreferenceDialogFragmentCompat {
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The bar is null if the layout has no progress_bar view, and this check skips hiding
            // it then.
            if (mProgressBar != null)
                mProgressBar.setVisibility(View.GONE);
        }
    };
    private ProgressBar mProgressBar;

    /**
     * Returns a new instance of {@link WebViewPreferenceDialogFragmentCompat} utility class for
     * the Preference with given key.
     *
     * @param key The key of the preference
     * @return A new instance of {@link WebViewPreferenceDialogFragmentCompat}
     */
    public static WebViewPreferenceDialogFragmentCompat newInstance(String key) {
        final WebViewPreferenceDialogFragmentCompat fragment = new WebViewPreferenceDialogFragmentCompat();
        final Bundle b = new Bundle(1);
        b.putString(ARG_KEY, key);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onBindDialogView(View v) {
        super.onBindDialogView(v);

        mProgressBar = (ProgressBar) v.findViewById(R.id.progress_bar);

        WebViewPreference pref = (WebViewPreference) getPreference();

        WebView webview = (WebView) v.findViewById(R.id.webview);
        // The client is attached before loadUrl so the finish callback fires for this first load,
        // and followed links stay inside the web view instead of opening a browser.
        webview.setWebViewClient(mWebViewClient);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl(pref.getURL());
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
    }
}

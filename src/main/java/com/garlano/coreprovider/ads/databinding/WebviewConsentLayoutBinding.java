/*
 * Gives typed access to the webview_consent_layout layout. inflate builds it and calls bind, which
 * requires a ProgressBar and a WebView under a RelativeLayout root. If either is absent, bind
 * throws a NullPointerException naming the first id it could not find.
 */
package com.garlano.coreprovider.ads.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlano.coreprovider.ads.R;

public final class WebviewConsentLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final WebView webview;

    /**
     * Only bind calls this, after both views were found.
     */
    private WebviewConsentLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ProgressBar progressBar, @NonNull WebView webview) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.webview = webview;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebviewConsentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WebviewConsentLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach stays false so the layout root, not the parent, is returned. Attaching happens
        // below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.webview_consent_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebviewConsentLayoutBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each lookup, so after a break it holds the missing id. A layout lacking
        // both views reports progress_bar, since that is searched first.
        missingId: {
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.webview;
            WebView webview = ViewBindings.findChildViewById(rootView, id);
            if (webview == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the top view is not a RelativeLayout.
            return new WebviewConsentLayoutBinding((RelativeLayout) rootView, progressBar, webview);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

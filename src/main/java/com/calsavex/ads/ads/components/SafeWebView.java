/*
 * A WebView that catches exceptions from setOverScrollMode instead of letting them propagate, plus
 * a static check for whether a fixed WebView package is installed.
 */
package com.calsavex.ads.ads.components;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.webkit.WebView;

import com.calsavex.ads.Controller;

import java.util.List;

public class SafeWebView extends WebView {

    public SafeWebView(Context context) {
        super(context);
    }

    @Override
    public void setOverScrollMode(int mode) {
        try {
            super.setOverScrollMode(mode);
        } catch (Exception e) {
            /*
            *  Dirty hack to prevent crashes related to WebView.setOverScrollMode
            */
            if (e.getMessage() != null) {
                // Exceptions without a message are dropped silently; the rest are printed and sent
                // to Controller's message log at level 2.
                e.printStackTrace();
                Controller.getInstance().logMessage("WebView Error: " + Log.getStackTraceString(e), 2, "SafeWebView");
            }
        }
    }

    public static boolean isWebViewPackageExisted(Context c) {
        final PackageManager pManager = c.getPackageManager();
        // Scans every installed application for one package name, compared case-insensitively, and
        // returns true on the first match.
        final List<ApplicationInfo> apps = pManager.getInstalledApplications(0);

        for (ApplicationInfo appInfo : apps) {
            if (appInfo.packageName.equalsIgnoreCase("com.google.android.webview")) {
                return true;
            }
        }
        return false;
    }
}

// Stand-in for the Vungle SDK: no ad server; only the types and members that the ad-verification engine names.
package com.vungle.warren.ui.view;

import android.content.Context;
import android.webkit.WebView;

public class VungleBannerView extends WebView {
    public VungleBannerView(Context context) { super(context); }
}

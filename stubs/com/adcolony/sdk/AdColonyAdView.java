// Stand-in for the AdColony SDK: no ad server; only the types and members that the ad-verification engine names.
package com.adcolony.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class AdColonyAdView extends FrameLayout {
    public AdColonyAdView(Context context) { super(context); }
}

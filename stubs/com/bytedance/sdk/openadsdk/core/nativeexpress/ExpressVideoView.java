// Stand-in for the Pangle SDK: no ad server; only the types and members that the ad-verification engine names.
package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.widget.FrameLayout;

/** The network's video view in express banners: its sound is on until it is made quiet. */
public class ExpressVideoView extends FrameLayout {
    private boolean quiet;

    public ExpressVideoView(Context context) { super(context); }

    public void setIsQuiet(boolean quiet) { this.quiet = quiet; }
}

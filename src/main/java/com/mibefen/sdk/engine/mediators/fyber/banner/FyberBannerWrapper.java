package com.mibefen.sdk.engine.mediators.fyber.banner;

import android.content.Context;
import android.widget.FrameLayout;

/** The container View in which a publisher shows a Fyber banner, so that the banner can be watched. */
public class FyberBannerWrapper extends FrameLayout {
    public FyberBannerWrapper(Context context) {
        super(context);
    }
}

package com.calsavex.ads.ads.components;

import android.content.Context;
import android.widget.VideoView;

/** The video surface of the SDK's VideoPlayer. */
public class CustomVideoView extends VideoView {
    public CustomVideoView(Context context) {
        super(context);
    }
}

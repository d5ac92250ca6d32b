package com.calsavex.ads.ads;

import android.content.Context;

import com.calsavex.ads.listeners.AdEventListener;

/** The public face of a loaded ad. */
public interface Ad {
    void showAd(Context context);

    void setEventListener(AdEventListener listener);
}

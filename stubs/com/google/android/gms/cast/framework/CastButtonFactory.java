// Stand-in for the Google Cast SDK: no Cast device or receiver can be reached here, so no session ever starts.
package com.google.android.gms.cast.framework;

import android.content.Context;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;

public final class CastButtonFactory {
    private CastButtonFactory() {}

    /** Points the button at Cast routes for the receiver app; with no devices none is ever found. */
    public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {
        String appId = CastContext.getSharedInstance(context).getCastOptions().getReceiverApplicationId();
        button.setRouteSelector(new MediaRouteSelector.Builder()
                .addControlCategory("com.google.android.gms.cast.CATEGORY_CAST/" + appId)
                .build());
    }
}

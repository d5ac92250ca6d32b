// Stand-in for the Google Cast SDK: no Cast device or receiver can be reached here, so no session ever starts.
package com.google.android.gms.common.images;

import android.net.Uri;

public final class WebImage {
    private final Uri url;

    public WebImage(Uri url) { this.url = url; }

    public Uri getUrl() { return url; }
}

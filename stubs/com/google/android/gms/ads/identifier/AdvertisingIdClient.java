// Stand-in for Google Play services' advertising id client: there is no Play services here, so no advertising id is
// available (the call fails as the real one does without the service) unless a test sets one.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {
    private static volatile Info available;

    /** For tests: the id that the device answers with from now on (null: none again). */
    public static void setAvailableInfo(Info info) { available = info; }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        Info info = available;
        if (info == null) throw new IOException("no advertising id: Google Play services are not here");
        return info;
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        public Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() { return id; }

        public boolean isLimitAdTrackingEnabled() { return limitAdTrackingEnabled; }
    }
}

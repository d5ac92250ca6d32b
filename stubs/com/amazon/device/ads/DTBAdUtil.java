// Stand-in for the Amazon Publisher Services SDK: no ad server; registration, slots and consent are kept and logged (tag "AmazonAds").
package com.amazon.device.ads;

import android.os.Bundle;

public final class DTBAdUtil {
    private DTBAdUtil() {}

    public static Bundle createAdMobBannerRequestBundle(String slotGroupName) {
        Bundle extras = new Bundle();
        extras.putString("amazon_custom_event_slot_group", slotGroupName);
        return extras;
    }

    public static Bundle createAdMobInterstitialRequestBundle(String slotUUID) {
        Bundle extras = new Bundle();
        extras.putString("amazon_custom_event_slot_uuid", slotUUID);
        extras.putBoolean("amazon_custom_event_is_interstitial", true);
        return extras;
    }
}

// Stand-in for the Amazon Publisher Services SDK: no ad server; registration, slots and consent are kept and logged (tag "AmazonAds").
package com.amazon.device.ads;

import android.content.Context;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;

public class AdRegistration {
    public enum CMPFlavor { GOOGLE_CMP, MOPUB_CMP, CMP_NOT_DEFINED }
    public enum ConsentStatus { EXPLICIT_YES, EXPLICIT_NO, UNKNOWN, CONSENT_NOT_DEFINED }

    private static final String TAG = "AmazonAds";
    private static AdRegistration instance;
    private static final List<SlotGroup> slotGroups = new ArrayList<>();

    private final String appKey;

    private AdRegistration(String appKey) { this.appKey = appKey; }

    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (instance == null) instance = new AdRegistration(appKey);
        Log.i(TAG, "registered app " + appKey);
        return instance;
    }

    public static boolean isInitialized() { return instance != null; }
    public static void enableLogging(boolean enabled) {}
    public static void enableTesting(boolean enabled) {}
    public static void useGeoLocation(boolean enabled) { Log.i(TAG, "geo location " + enabled); }
    public static void setAdNetworkInfo(DTBAdNetworkInfo info) { Log.i(TAG, "ad network " + info.getAdNetwork()); }
    public static void setCMPFlavor(CMPFlavor flavor) { Log.i(TAG, "cmp flavor " + flavor); }
    public static void setConsentStatus(ConsentStatus status) { Log.i(TAG, "consent " + status); }

    public static void addSlotGroup(SlotGroup group) {
        slotGroups.add(group);
        Log.i(TAG, "slot group " + group.getName() + " " + group.getSlots());
    }

    public static class SlotGroup {
        private final String name;
        private final List<DTBAdSize> slots = new ArrayList<>();

        public SlotGroup(String name) { this.name = name; }

        public void addSlot(DTBAdSize size) { slots.add(size); }
        public String getName() { return name; }
        public List<DTBAdSize> getSlots() { return slots; }
    }
}

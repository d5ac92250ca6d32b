// Stand-in for the older Google consent SDK: no consent server; the status is kept on the device and the location is unknown unless a debug geography is set.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class ConsentInformation {
    private static ConsentInformation instance;
    private final Context appContext;
    private final SharedPreferences store;
    private final List<String> testDevices = new ArrayList<>();
    private DebugGeography debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

    private ConsentInformation(Context context) {
        appContext = context.getApplicationContext();
        store = appContext.getSharedPreferences("legacy_consent_stand_in", Context.MODE_PRIVATE);
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) instance = new ConsentInformation(context);
        return instance;
    }

    public ConsentStatus getConsentStatus() { return ConsentStatus.valueOf(store.getString("status", ConsentStatus.UNKNOWN.name())); }

    public void setConsentStatus(ConsentStatus status) { store.edit().putString("status", status.name()).commit(); }

    /** Without a server the location is unknown, unless a debug geography says otherwise. */
    public boolean isRequestLocationInEeaOrUnknown() { return debugGeography != DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA; }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (publisherIds == null || publisherIds.length == 0 || publisherIds[0] == null || publisherIds[0].isEmpty()) {
                listener.onFailedToUpdateConsentInfo("Invalid publisher id");
            } else {
                listener.onConsentInfoUpdated(getConsentStatus());
            }
        });
    }

    public void addTestDevice(String deviceId) { testDevices.add(deviceId); }

    public void setDebugGeography(DebugGeography geography) { debugGeography = geography; }

    public void reset() { store.edit().clear().commit(); }
}

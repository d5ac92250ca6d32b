// Stand-in for the older Google consent SDK: no consent server; the status is kept on the device and the location is unknown unless a debug geography is set.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);
    void onFailedToUpdateConsentInfo(String reason);
}

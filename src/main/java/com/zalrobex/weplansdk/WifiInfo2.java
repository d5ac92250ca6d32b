package com.zalrobex.weplansdk;

/** The Wi-Fi network's provider and the IP range that the provider holds. */
public interface WifiInfo2 {

    int getWifiProviderId();

    String getWifiProviderName();

    String getIpRangeStart();

    String getIpRangeEnd();

    default boolean hasWifiProviderInfo() {
        return getWifiProviderId() > 0 || !getWifiProviderName().isEmpty();
    }
}

package com.zalrobex.weplansdk;

/**
 * A SIM slot that the server relates to the account, and the device's SIM in it. The server's answer knows only the
 * slot and its relation ids: the SIM's own values are unknown (empty, or -1) until the device's SIM is read.
 */
public interface SimInfo extends SdkSubscription {

    int getSlotIndex();

    default String getCarrierName() {
        return "";
    }

    default String getCountryIso() {
        return "";
    }

    default String getDisplayName() {
        return "";
    }

    default String getIccId() {
        return "";
    }

    default int getMcc() {
        return -1;
    }

    default int getMnc() {
        return -1;
    }

    default String getSimId() {
        return getIccId();
    }

    default int getSubscriptionId() {
        return -1;
    }
}

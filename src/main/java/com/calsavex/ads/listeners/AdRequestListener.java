/*
 * Reports a request outcome: an AdProvider when an ad arrives, otherwise a DIOError.
 */
package com.calsavex.ads.listeners;

import com.calsavex.ads.AdProvider;
import com.calsavex.ads.exceptions.DIOError;

public interface AdRequestListener {
    void onAdReceived(AdProvider ad);
    void onNoAds(DIOError err);
}

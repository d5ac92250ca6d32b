/*
 * Signals that SDK initialisation has finished, or gives the DIOError that stopped it.
 */
package com.calsavex.ads.listeners;

import com.calsavex.ads.exceptions.DIOError;

public interface SdkInitListener {
    void onInit();
    void onInitError(DIOError err);
}

/*
 * Holds two interstitial timing settings, both starting at 5 in a unit not fixed here, returned
 * unchanged by their getters.
 */
package com.calsavex.ads;

@SuppressWarnings("unused")
public class InterstitialPlacement extends Placement {
    public int skippableIn = 5;
    public int closeButtonDelay = 5;

    public InterstitialPlacement(String id) {
        super(id);
    }

    public int getCloseButtonDelay() {
        return closeButtonDelay;
    }

    public int getSkippableIn() {
        return skippableIn;
    }
}

/*
 * Callbacks for an ad's display lifecycle. Only onSoundToggle has a default no-op body, so
 * subclasses must implement the other five.
 */
package com.calsavex.ads.listeners;

import com.calsavex.ads.ads.Ad;

public abstract class AdEventListener {
    public void onSoundToggle(boolean soundOn) { }
    public abstract void onShown(Ad ad);
    public abstract void onAdCompleted(Ad ad);
    public abstract void onFailedToShow(Ad ad);
    public abstract void onClicked(Ad ad);
    public abstract void onClosed(Ad ad);
}

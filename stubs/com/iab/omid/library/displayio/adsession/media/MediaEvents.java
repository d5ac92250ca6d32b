// Stand-in for the IAB Open Measurement SDK (not served by a registry): no measurement service here; sessions and events are written to the Android log.
package com.iab.omid.library.displayio.adsession.media;

import android.util.Log;
import com.iab.omid.library.displayio.adsession.AdSession;

public final class MediaEvents {
    private MediaEvents() {}

    public static MediaEvents createMediaEvents(AdSession session) { return new MediaEvents(); }

    public void start(float duration, float volume) { Log.i("OMSDK", "media start " + duration + " " + volume); }
    public void skipped() { Log.i("OMSDK", "media skipped"); }
    public void resume() { Log.i("OMSDK", "media resume"); }
    public void pause() { Log.i("OMSDK", "media pause"); }
    public void complete() { Log.i("OMSDK", "media complete"); }
    public void firstQuartile() { Log.i("OMSDK", "media firstQuartile"); }
    public void midpoint() { Log.i("OMSDK", "media midpoint"); }
    public void thirdQuartile() { Log.i("OMSDK", "media thirdQuartile"); }
    public void volumeChange(float volume) { Log.i("OMSDK", "media volumeChange " + volume); }
}

/*
 * A VAST video ad: finds the media file, the tracking events, impressions and click URLs in the ad's VAST document
 * ("vast" of the payload), builds the player and sends each tracking event's beacons as the player signals it.
 */
package com.calsavex.ads.ads.supers;

import android.net.Uri;
import android.util.Log;
import android.util.Xml;
import android.view.View;

import com.calsavex.ads.ads.components.VideoPlayer;
import com.calsavex.ads.exceptions.AdViewException;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public abstract class VastAd extends VideoAd {
    public boolean preloadAndCacheVideo;
    public String url;
    public VideoPlayer.OnPreparedListener onVideoPlayerPreparedListener;
    public final Map<String, List<String>> trackingEvents = new HashMap<>();
    public final List<String> impressionUrls = new ArrayList<>();

    public VastAd(String placementId, JSONObject data, JSONObject options) {
        super(placementId, data, options);
        preloadAndCacheVideo = data.optBoolean("preloadAndCacheVideo", true);
        onVideoPlayerPreparedListener = this::broadcastPreloadSuccess;
    }

    /** Reads the VAST document; false when it names no media file. */
    public boolean parseMediaFile() {
        String vast = data.optString("vast", data.optString("markup"));
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(vast));
            String event = null;
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    event = parser.getName().equals("Tracking") ? parser.getAttributeValue(null, "event") : parser.getName();
                } else if (type == XmlPullParser.TEXT && event != null && !parser.getText().trim().isEmpty()) {
                    String text = parser.getText().trim();
                    if (event.equals("MediaFile") && url == null) url = text;
                    else if (event.equals("Impression")) impressionUrls.add(text);
                    else if (event.equals("ClickThrough")) clickUrl = text;
                    else if (event.equals("ClickTracking")) tracking("click").add(text);
                    else if (!event.equals("MediaFile")) tracking(event).add(text);
                } else if (type == XmlPullParser.END_TAG) {
                    event = null;
                }
            }
        } catch (Exception e) {
            Log.w("VastAd", "bad VAST document: " + e);
        }
        return url != null;
    }

    private List<String> tracking(String event) {
        List<String> urls = trackingEvents.get(event);
        if (urls == null) trackingEvents.put(event, urls = new ArrayList<>());
        return urls;
    }

    /** Creates the player and sends the beacons of the events it signals. */
    public void renderAdComponents() {
        player = new VideoPlayer();
        player.render(context.get());
        player.addOnEventListener(event -> {
            List<String> urls = trackingEvents.get(event);
            if (urls != null) for (String beacon : urls) callBeacon(beacon);
        });
        player.addOnStartListener(this::markImpressed);
        setVideoFeatures();
    }

    @Override
    public void callImpBeacon() {
        if (impressionUrls.isEmpty()) super.callImpBeacon();
        for (String beacon : impressionUrls) callBeacon(beacon);
    }

    public void playFromFile() {
        player.play();
    }

    public void playFromWeb() {
        player.start(Uri.parse(url), 0);
    }

    public void callMetricAdLoad() {
        callBeacon(generateImpBeacon() + "&metric=adLoad");
    }

    public abstract void setVideoFeatures();

    public View getView() throws AdViewException {
        if (player == null || player.getView() == null) throw new AdViewException();
        return player.getView();
    }
}

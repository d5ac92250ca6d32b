/*
 * A VAST video ad: finds the media file, the tracking events, impressions and click URLs in the ad's VAST document
 * ("vast" of the payload), builds the player and sends each tracking event's beacons (and the open-measurement media
 * event) as the player signals it; after completion it shows the ad's end card ("endCard" of the payload), if any,
 * full screen.
 */
package com.calsavex.ads.ads.supers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.Xml;
import android.view.View;

import com.calsavex.ads.Controller;
import com.calsavex.ads.DioGenericActivity;
import com.calsavex.ads.ads.components.EndCard;
import com.calsavex.ads.ads.components.OmController;
import com.calsavex.ads.ads.components.VideoPlayer;
import com.calsavex.ads.exceptions.ErrorLevel;
import com.iab.omid.library.displayio.adsession.media.MediaEvents;
import com.calsavex.ads.exceptions.AdViewException;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public abstract class VastAd extends VideoAd {
    public boolean preloadAndCacheVideo;
    public String url;
    public VideoPlayer.OnPreparedListener onVideoPlayerPreparedListener;
    public final Map<String, List<String>> trackingEvents = new HashMap<>();
    public final List<String> impressionUrls = new ArrayList<>();
    public EndCard endCard;
    public MediaEvents mediaEvents;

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
            String tag = null;
            String event = null;
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    event = tag.equals("Tracking") ? parser.getAttributeValue(null, "event") : null;
                } else if (type == XmlPullParser.TEXT && tag != null && !parser.getText().trim().isEmpty()) {
                    String text = parser.getText().trim();
                    if (tag.equals("MediaFile") && url == null) url = text;
                    else if (tag.equals("Impression")) impressionUrls.add(text);
                    else if (tag.equals("ClickThrough")) clickUrl = text;
                    else if (tag.equals("ClickTracking")) tracking("click").add(text);
                    else if (event != null) tracking(event).add(text);
                } else if (type == XmlPullParser.END_TAG) {
                    tag = null;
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

    /** Creates the player, sends the beacons of the events it signals and preloads the end card. */
    public void renderAdComponents() {
        player = new VideoPlayer();
        player.render(context.get());
        player.addOnStartListener(() -> {
            if (omAdSession != null || !Controller.getInstance().getOpenMeasurementEnabled()) return;
            JSONArray vendors = data.optJSONArray("verifications");
            setOmAdSession(OmController.getInstance().createVideoAdSession(player.getView(), vendors == null ? new JSONArray() : vendors, null));
            if (omAdSession != null) mediaEvents = MediaEvents.createMediaEvents(omAdSession);
        });
        player.addOnEventListener(event -> {
            List<String> urls = trackingEvents.get(event);
            if (urls != null) for (String beacon : urls) callBeacon(beacon);
            if (mediaEvents != null) OmController.getInstance().callVideoEvent(mediaEvents, event, player);
        });
        player.addOnCompleteListener(this::showEndCard);
        setVideoFeatures();
        if (data.has("endCard")) {
            try {
                endCard = new EndCard(placementId, new JSONObject(data.toString()), options);
                endCard.preload();
            } catch (Exception e) {
                Controller.getInstance().logError("end card error: " + e, ErrorLevel.ErrorLevelWarning);
                endCard = null;
            }
        }
    }

    /** The loaded end card, full screen in DioGenericActivity. */
    public void showEndCard() {
        if (endCard == null || !endCard.loaded || endCard.hasBeenRendered()) return;
        Context ctx = context.get() != null ? context.get() : Controller.getInstance().getContext();
        ctx.startActivity(new Intent(ctx, DioGenericActivity.class)
                .putExtra(DioGenericActivity.PLACEMENT_ID, placementId)
                .putExtra(DioGenericActivity.REQUEST_ID, requestId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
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

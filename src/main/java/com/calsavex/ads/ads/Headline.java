/*
 * Builds headline ad units and the cover view that frames them. A static factory picks a video or
 * an HTML unit from the format string. A shared builder inflates the cover layout and styles its
 * title, advertiser name, buttons, swipe-off line and background from the placement's settings.
 * Each unit's render builds that cover, puts its content (a video player or an HTML container)
 * into the reserved area and starts viewability tracking, which marks the impression once the
 * tracked view reaches the controller's impression percentage. getView works only after render and
 * while the cover is not collapsed.
 */
package com.calsavex.ads.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calsavex.ads.Controller;
import com.calsavex.ads.HeadlinePlacement;
import com.calsavex.ads.R;
import com.calsavex.ads.ads.components.Container;
import com.calsavex.ads.ads.components.VideoPlayer;
import com.calsavex.ads.ads.components.ViewabilityMeasurer;
import com.calsavex.ads.ads.supers.HtmlAd;
import com.calsavex.ads.ads.supers.InfeedAdInterface;
import com.calsavex.ads.ads.supers.VastAd;
import com.calsavex.ads.ads.tools.FileLoader;
import com.calsavex.ads.containers.HeadlineCoverLayout;
import com.calsavex.ads.exceptions.AdViewException;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.exceptions.DioSdkInternalException;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class Headline {

    /**
     * Footer height, in the unit passed to AdUnit.getPxToDp; HeadlineVideo.render adds it below
     * the video area when it computes the cover height.
     */
    public static int FOOTER_HEIGHT = 60;

    /**
     * Passes its arguments unchanged to buildCoverLayout; both nested units call this entry point.
     */
    public static HeadlineCoverLayout createCoverLayout(String placementId, JSONObject data) {
        return buildCoverLayout(placementId, data);
    }

    /**
     * Inflates with no parent and sets MATCH_PARENT width and WRAP_CONTENT height, which
     * HeadlineVideo.render later replaces with fixed sizes.
     */
    public static HeadlineCoverLayout buildCoverLayout(String placementId, JSONObject data) {
        LayoutInflater inflater = LayoutInflater.from(Controller.getInstance().getContext());
        HeadlineCoverLayout coverLayout =
                (HeadlineCoverLayout)inflater.inflate(R.layout.headline_ad_layout, null);

        // Runs right after inflation, before any child is looked up or styled below.
        coverLayout.initChildren();

        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        coverLayout.setLayoutParams(p);

        HeadlinePlacement headlinePlacement;
        String titleName;
        String buttonText;
        String advertiserName;
        boolean isAdvertiserName;
        // An exception here ends the build early and returns the layout unstyled. Causes include a
        // failed placement lookup, a placement that is not a HeadlinePlacement, or a null data
        // object.
        try {
            headlinePlacement = (HeadlinePlacement) Controller.getInstance().getPlacement(placementId);

            titleName = headlinePlacement.getTitleText();
            buttonText = headlinePlacement.getButtonText();
            // Defaults to an empty string, which leaves the advertiser views as the layout defines
            // them.
            advertiserName = data.optString("advertiserName", "");
            isAdvertiserName = headlinePlacement.isShowAdvertiser();

            coverLayout.setHeadlineMode(headlinePlacement.isHeadlineMode());
            coverLayout.setAllowSwipeOff(headlinePlacement.isAllowSwipeOff());
        } catch (Exception e) {
            e.printStackTrace();
            return coverLayout;
        }

        // Each colour getter returns an Integer, and null keeps the colour from the layout. The
        // same title text goes to both the infeed and the headline text views.
        if (headlinePlacement.getTitleInfeedColor() != null) {
            ((TextView)coverLayout.findViewById(R.id.title_infeed_text))
                    .setTextColor(headlinePlacement.getTitleInfeedColor());
        }
        ((TextView)coverLayout.findViewById(R.id.title_infeed_text)).setText(titleName);

        if (headlinePlacement.getTitleHeadlineColor() != null) {
            ((TextView)coverLayout.findViewById(R.id.title_headline_text))
                    .setTextColor(headlinePlacement.getTitleHeadlineColor());
        }
        ((TextView)coverLayout.findViewById(R.id.title_headline_text)).setText(titleName);

        // The name is shown only when the placement enables it and data carries a non-empty name.
        // Only the infeed view is made visible here; the headline view's visibility is left to the
        // layout.
        if (isAdvertiserName && !advertiserName.isEmpty()) {
            TextView advertiserNameInfeed = coverLayout.findViewById(R.id.advertiser_infeed_text);
            advertiserNameInfeed.setText(advertiserName);
            advertiserNameInfeed.setVisibility(View.VISIBLE);
            if (headlinePlacement.getAdvertiserNameInfeedColor() != null) {
                advertiserNameInfeed.setTextColor(headlinePlacement.getAdvertiserNameInfeedColor());
            }

            TextView advertiserNameHeadline = coverLayout.findViewById(R.id.advertiser_headline_text);
            advertiserNameHeadline.setText(advertiserName);
            if (headlinePlacement.getAdvertiserNameHeadlineColor() != null) {
                advertiserNameHeadline.setTextColor(headlinePlacement.getAdvertiserNameHeadlineColor());
            }
        }

        TextView infeedButton = coverLayout.findViewById(R.id.button_infeed_text);
        if (headlinePlacement.getButtonTextInfeedColor() != null) {
            infeedButton.setTextColor(headlinePlacement.getButtonTextInfeedColor());
        }
        // The infeed button background is a rectangle with 3-unit corners and a 2-unit stroke.
        // With no placement colours it is transparent with a white outline.
        GradientDrawable buttonInfeedBg = new GradientDrawable();
        buttonInfeedBg.setShape(GradientDrawable.RECTANGLE);
        buttonInfeedBg.setCornerRadius(AdUnit.getPxToDp(3));
        if (headlinePlacement.getButtonBackgroundInfeedColor() != null) {
            buttonInfeedBg.setColor(headlinePlacement.getButtonBackgroundInfeedColor());
        } else {
            buttonInfeedBg.setColor(Color.TRANSPARENT);
        }
        if (headlinePlacement.getButtonContourInfeedColor() != null) {
            buttonInfeedBg.setStroke(AdUnit.getPxToDp(2), headlinePlacement.getButtonContourInfeedColor());
        } else {
            buttonInfeedBg.setStroke(AdUnit.getPxToDp(2), Color.WHITE);
        }
        infeedButton.setBackgroundDrawable(buttonInfeedBg);
        infeedButton.setText(buttonText);

        // The headline-mode button gets the same shape and the same defaults, using the
        // headline-mode colours.
        TextView headlineButton = coverLayout.findViewById(R.id.button_headline_text);
        if (headlinePlacement.getButtonTextHeadlineColor() != null) {
            headlineButton.setTextColor(headlinePlacement.getButtonTextHeadlineColor());
        }
        GradientDrawable buttonHeadlineBg = new GradientDrawable();
        buttonHeadlineBg.setShape(GradientDrawable.RECTANGLE);
        buttonHeadlineBg.setCornerRadius(AdUnit.getPxToDp(3));
        if (headlinePlacement.getButtonBackgroundHeadlineColor() != null) {
            buttonHeadlineBg.setColor(headlinePlacement.getButtonBackgroundHeadlineColor());
        } else {
            buttonHeadlineBg.setColor(Color.TRANSPARENT);
        }
        if (headlinePlacement.getButtonContourHeadlineColor() != null) {
            buttonHeadlineBg.setStroke(AdUnit.getPxToDp(2), headlinePlacement.getButtonContourHeadlineColor());
        } else {
            buttonHeadlineBg.setStroke(AdUnit.getPxToDp(2), Color.WHITE);
        }
        headlineButton.setBackgroundDrawable(buttonHeadlineBg);
        headlineButton.setText(buttonText);

        if (headlinePlacement.getSwipeOffLineColor() != null) {
            coverLayout.findViewById(R.id.swipe_off_line).setBackgroundColor(headlinePlacement.getSwipeOffLineColor());
        }

        // Layer 0 holds the infeed colour and layer 1 the headline colour, so the
        // TransitionDrawable first shows the infeed colour. A missing colour falls back to its
        // default: an infeed colour with a null headline colour gives [infeed,
        // DEFAULT_HEADLINE_MODE_BACKGROUND_COLOR]. When both are null, the layout's own background
        // stays.
        Integer infeedBgColor = headlinePlacement.getBackgroundInfeedColor();
        Integer headlineBgColor = headlinePlacement.getBackgroundHeadlineColor();

        if (infeedBgColor != null || headlineBgColor != null) {
            ColorDrawable[] color = {
                    new ColorDrawable(infeedBgColor != null ? infeedBgColor : HeadlinePlacement.DEFAULT_INFEED_MODE_BACKGROUND_COLOR),
                    new ColorDrawable(headlineBgColor != null ? headlineBgColor : HeadlinePlacement.DEFAULT_HEADLINE_MODE_BACKGROUND_COLOR),
            };

            TransitionDrawable td = new TransitionDrawable(color);
            coverLayout.setBackgroundDrawable(td);
        }

        return coverLayout;
    }

    /**
     * "videoVast" maps to HeadlineVideo, labelled "video", and "html", "jsTag" and "mraidTag" map
     * to HeadlineHtml, labelled "html". Any other format returns null, so callers must check the
     * result. A null format throws NullPointerException from the string switch.
     */
    public static AdUnit createAdUnit(String format, String placementId, JSONObject data, JSONObject settings) throws DioSdkInternalException {
        AdUnit adUnit = null;
        switch (format) {
            case "videoVast":
                adUnit = new HeadlineVideo(placementId, data, settings);
                adUnit.setFormat("video");
                break;

            case "html":
            case "jsTag":
            case "mraidTag":
                adUnit = new HeadlineHtml(placementId, data, settings);
                adUnit.setFormat("html");
                break;
        }

        return adUnit;
    }

    /**
     * videoWidth and videoHeight stay 0 unless preload reads them from the cached file's metadata;
     * render uses them to size the player. coverLayout exists only after render.
     */
    public static class HeadlineVideo extends VastAd implements InfeedAdInterface {

        private int videoWidth;
        private int videoHeight;
        private HeadlineCoverLayout coverLayout;
        /**
         * Created together with the unit and never reassigned, so close can always stop it.
         */
        private final ViewabilityMeasurer viewabilityMeasurer = new ViewabilityMeasurer(50);

        public HeadlineVideo(String placementId, JSONObject data, JSONObject settings) throws DioSdkInternalException {
            super(placementId, data, settings);
        }

        /**
         * Sound control follows the placement and stays on if the lookup fails. Progress is shown,
         * the timer is hidden, and continuous play and viewability changes are enabled.
         */
        @Override
        public void setVideoFeatures() {
            boolean isVolume = true;
            try {
                isVolume =
                        Controller.getInstance().getPlacement(getPlacementId()).isShowSoundControl();
            } catch (DioSdkException e) {
                e.printStackTrace();
            }

            player.setFeature("soundControl", isVolume);
            player.setFeature("showProgress", true);
            player.setFeature("showTimer", false);
            player.setFeature("continuous", true);
            player.setFeature("viewabilityChange", true);

            // On completion the listener is told first. A collapsed cover then slides up by its
            // own height and the unit closes. Otherwise the progress bar is hidden and the media
            // player is started again, which restarts a completed MediaPlayer from the beginning,
            // so the video loops while the cover is not collapsed.
            player.addOnCompleteListener(new VideoPlayer.OnCompletionListener() {
                @Override
                public void onComplete() {
                    if (eventListener != null) {
                        eventListener.onAdCompleted(HeadlineVideo.this);
                    }

                    // Removal waits for the animation's end so the slide-up is seen. The parent
                    // check covers a cover that has already been detached.
                    Runnable endAction = new Runnable() {
                        @Override
                        public void run() {
                            if (coverLayout.getParent() != null) {
                                ((ViewGroup)coverLayout.getParent()).removeView(coverLayout);
                            }
                        }
                    };

                    if (coverLayout.isCollapsed()) {
                        coverLayout.animate().withEndAction(endAction)
                                .y(coverLayout.getY() - coverLayout.getHeight())
                                .setDuration(500).start();
                        // close runs at once, while the 500 ms slide is still in progress.
                        close();
                    } else {
                        coverLayout.findViewById(R.string.headlineProgressBar).setVisibility(View.GONE);
                        player.getMediaPlayer().start();
                        player.playerState = VideoPlayer.PlayerState.Playing;
                    }
                }
            });
        }

        /**
         * Uses the player that preload set up. Width is fixed to the screen width, and height
         * follows the video metadata's aspect ratio, or the ad's declared size when metadata is
         * missing. Example: a 1920x1080 video on a 1080-wide screen gives 1080/1920*1080 = 607.
         */
        @Override
        public void render(Context context) throws DioSdkInternalException {
            this.context = new WeakReference<>(context);
            coverLayout = createCoverLayout(placementId, data);

            ConstraintLayout reservedLayout =
                    (ConstraintLayout)coverLayout.findViewById(R.id.reserved_for_ad);

            ConstraintLayout.LayoutParams constraintLayout =
                    (ConstraintLayout.LayoutParams)reservedLayout.getLayoutParams();

            int screenHeight = Controller.getInstance().deviceDescriptor.getPxHeight();
            int screenWigth = Controller.getInstance().deviceDescriptor.getPxWidth();

            int height;
            int width;

            if (videoWidth != 0 && videoHeight != 0) {
                height = (int)((float)videoHeight / (float)videoWidth * screenWigth);
            } else {
                height = (int)((float)this.getHeight() / (float)this.getWidth() * screenWigth);
            }

            RelativeLayout.LayoutParams coverParams;

            // The cap applies only when the height exceeds both the screen width and a third of
            // the screen height. Example: a 1080x1920 video on a 1080x1920 screen computes 1920,
            // which is capped to 640 with the ratio "1080:640". The player then uses wrap_content
            // and is centred horizontally.
            if (height > screenWigth && height > screenHeight / 3) {
                // Tall videos are limited to a third of the screen height
                height = screenHeight / 3;
                width = screenWigth;

                constraintLayout.dimensionRatio = width + ":" + height;

                int coverHeight = height + AdUnit.getPxToDp(FOOTER_HEIGHT);
                coverParams = new RelativeLayout.LayoutParams(screenWigth, coverHeight);

                ConstraintLayout.LayoutParams playerViewParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                playerViewParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                playerViewParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                player.getView().setLayoutParams(playerViewParams);

            } else {
                width = screenWigth;
                // The "width:height" dimensionRatio sizes the reserved area. The cover is that
                // height plus the footer converted by getPxToDp.
                constraintLayout.dimensionRatio = width + ":" + height;
                int coverHeight = height + AdUnit.getPxToDp(FOOTER_HEIGHT);
                coverParams = new RelativeLayout.LayoutParams(screenWigth, coverHeight);
            }

            coverLayout.setLayoutParams(coverParams);

            // Index 0 places the player under any other children of the reserved area. The video
            // surface's media-overlay z-order follows headline mode.
            reservedLayout.addView(player.getView(), 0);
            player.addProgressBar(AdUnit.createProgressBar());
            player.setupLayoutForFrameless();
            player.getVideoView().setZOrderMediaOverlay(coverLayout.isHeadlineMode());
            beenRendered = true;

            // The player counts as visible only strictly above 50, so a viewability of exactly 50
            // pauses it. The impression check sits inside the visible branch, so even with a lower
            // impression percentage an impression needs more than 50. It fires once, then
            // registers the MRC impression with 2000.
            viewabilityMeasurer.addOnViewabilityChangeListener(new ViewabilityMeasurer.OnViewabilityChangeListener() {
                @Override
                public void onViabilityChange(int newViewability, ViewabilityMeasurer.POSISTION newPosition) {
                    boolean isVisible = newViewability > 50;

                    player.setVisible(isVisible);
                    if (isVisible) {
                        if (!impressed) {
                            if (newViewability >= Controller.getInstance().getImpTrackingPercent()) {
                                markImpressed();
                                registerMRCImpression(viewabilityMeasurer, 2000);
                            }
                        }
                        // Resumes only when the player is stopped and the measurer's last reading
                        // also exceeds 50.
                        if (!player.isPlaying() && viewabilityMeasurer.getLastViewability() > 50) {
                            player.resume();
                        }
                    } else {
                        if (player.isPlaying()) {
                            player.pause();
                        }
                    }
                }

            });

            // Tracking measures the player view only, not the footer or the buttons.
            viewabilityMeasurer.track(player.getView());

            // The source matches how preload prepared the video: the cached file when
            // preloadAndCacheVideo is set, otherwise the network stream.
            if (preloadAndCacheVideo) {
                playFromFile();
            } else {
                playFromWeb();
            }
        }

        /**
         * Fails before render and after the cover collapses. Both buttons share one listener that
         * opens the click URL and signals "click" to the player; an empty click URL hides the
         * buttons instead.
         */
        @Override
        public View getView() throws AdViewException {
            if (player == null || coverLayout == null || coverLayout.isCollapsed()) {
                throw new AdViewException();
            }

            if (!clickUrl.isEmpty()) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirect(clickUrl);
                        player.signalEvent("click");
                    }
                };
                coverLayout.infeedButton.setOnClickListener(listener);
                coverLayout.headlineButton.setOnClickListener(listener);
            } else {
                coverLayout.setHideButton(true);
            }

            return coverLayout;
        }

        /**
         * If the media file can't be parsed, the error is broadcast and the method returns before
         * any load metric. The context comes from the Controller because render has not supplied
         * one yet.
         */
        @Override
        public void preload() {
            if (!parseMediaFile()) {
                broadcastPreloadError();
                return;
            }

            this.context = new WeakReference<>(Controller.getInstance().getContext());
            renderAdComponents();

            if (preloadAndCacheVideo) {
                FileLoader loader = new FileLoader(url);
                loader.setListener(new FileLoader.OnLoadedListener() {
                    @Override
                    public void onLoadError() {
                        broadcastPreloadError();
                    }

                    // Marks the unit loaded and prepares the player from the local file, then
                    // reads the video's size from it.
                    @Override
                    public void onLoaded() {
                        loaded = true;
                        player.prepareVideo(loader.getUri(), onVideoPlayerPreparedListener);
                        Log.i("VastAd", "Media file loaded successfully");
                        Controller.getInstance().logMessage("Media file loaded successfully",
                                Log.DEBUG, "VastAd");

                        MediaMetadataRetriever meta = new MediaMetadataRetriever();

                        // If a metadata key is missing or not numeric, parseInt throws. Both sizes
                        // then stay 0, and render falls back to the declared size.
                        try {
                            meta.setDataSource(loader.getUri().toString());

                            videoWidth = Integer.parseInt(meta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                            videoHeight = Integer.parseInt(meta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));


                        } catch (Exception e) {
                            Log.i("VastAd", "Can't get metadata from video");
                            e.printStackTrace();
                        }

                        // Release runs in its own try, so it happens even when reading the
                        // metadata failed.
                        try {
                            meta.release();
                        } catch (java.io.IOException e) {
                            e.printStackTrace();
                        }
                    }

                });

                loader.exec();
            } else {
                player.prepareVideo(Uri.parse(url), onVideoPlayerPreparedListener);
            }

            // Called in both branches right after the load or prepare is started.
            callMetricAdLoad();
        }

        /**
         * After the superclass close, viewability tracking stops and the video view is suspended.
         */
        @Override
        public void close() {
            super.close();
            if (viewabilityMeasurer != null) {
                viewabilityMeasurer.stopTracking();
            }
            player.getVideoView().suspend();
        }

    }

    /**
     * The measurer is created only when the container opens, so it can be null when close runs.
     */
    public static class HeadlineHtml extends HtmlAd implements InfeedAdInterface {
        private ViewabilityMeasurer viewabilityMeasurer;
        private HeadlineCoverLayout coverLayout;

        public HeadlineHtml(String placementId, JSONObject data, JSONObject settings) {
            super(placementId, data, settings);
        }

        /**
         * Adds no container features beyond the superclass.
         */
        @Override
        public void setupContainerFeatures() {

        }

        /**
         * renderComponents must run first because the container, webView and adLayout used below
         * come from it. The container layout is detached from any earlier parent before it is
         * added, because addView throws for a child that already has a parent.
         */
        @Override
        public void render(Context context) {
            this.context = new WeakReference<>(context);
            renderComponents();
            coverLayout = createCoverLayout(placementId, data);

            ConstraintLayout reservedLayout = (ConstraintLayout)coverLayout.findViewById(R.id.reserved_for_ad);
            if (container.getLayout().getParent() != null) {
                ((ViewGroup)container.getLayout().getParent()).removeView(container.getLayout());
            }

            reservedLayout.addView(container.getLayout(), 0);
            addProgressBar(AdUnit.createProgressBar());

            // On open, before any impression, starts an OM session and a new measurer on the
            // container layout. Each change feeds collectAndTriggerEvent, and the first reading at
            // or above the impression percentage marks the impression and registers it with 1000.
            container.setOnOpenListener(new Container.OnOpenListener() {
                @Override
                public void onOpen() {
                    if (!impressed) {
                        setOmAdSession(webView, null);

                        viewabilityMeasurer = new ViewabilityMeasurer(20L);
                        viewabilityMeasurer.addOnViewabilityChangeListener(new ViewabilityMeasurer.OnViewabilityChangeListener() {
                            @Override
                            public void onViabilityChange(int newViewability, ViewabilityMeasurer.POSISTION newPosition) {
                                collectAndTriggerEvent(newViewability);
                                if (newViewability >= Controller.getInstance().getImpTrackingPercent() && !impressed) {
                                    markImpressed();
                                    registerMRCImpression(viewabilityMeasurer, 1000);
                                }
                            }
                        });
                        viewabilityMeasurer.track(container.getLayout());
                    }
                }
            });

            // The transparent webView lets the cover's background show through. The ad layout is
            // set to fill its parent with no margins; this assumes its params are RelativeLayout
            // params.
            webView.setBackgroundColor(Color.TRANSPARENT);
            RelativeLayout.LayoutParams adParams = (RelativeLayout.LayoutParams)adLayout.getLayoutParams();
            adParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            adParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            adParams.setMargins(0, 0, 0, 0);
        }

        /**
         * Same preconditions and button wiring as the video unit, except that a click sends click
         * tracking instead of a player event.
         */
        @Override
        public View getView() throws AdViewException {
            if (container.getLayout() == null || coverLayout == null || coverLayout.isCollapsed()) {
                throw new AdViewException();
            }

            if (!clickUrl.isEmpty()) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redirect(clickUrl);
                        callClickTracking();
                    }
                };

                coverLayout.infeedButton.setOnClickListener(listener);
                coverLayout.headlineButton.setOnClickListener(listener);
            } else {
                coverLayout.setHideButton(true);
            }

            return coverLayout;
        }

        /**
         * Marks the fallback, reports a "fallback" metric and tells each preload listener there is
         * no fill.
         */
        @Override
        public void fallback() {
            setFallbackTriggered(true);
            callMetricTracking("fallback");

            for (OnPreloadListener listener : preloadListeners) {
                listener.onNoFill();
            }
        }

        /**
         * The duration is in seconds from the placement, or 10 when the lookup fails. The bar's
         * max is in milliseconds, so 10 gives 10000. The bar spans the bottom, left and right
         * edges of the contained view and is 6 units tall.
         */
        public void addProgressBar(ProgressBar mBar) {
            int duration;

            try {
                duration =
                        ((HeadlinePlacement)Controller.getInstance().getPlacement(placementId)).getHeadlineModeDuration();
            } catch (DioSdkException e) {
                duration = 10;
                e.printStackTrace();
            }

            RelativeLayout.LayoutParams pbParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            pbParams.addRule(RelativeLayout.ALIGN_BOTTOM, container.getContainedView().getId());
            pbParams.addRule(RelativeLayout.ALIGN_LEFT, container.getContainedView().getId());
            pbParams.addRule(RelativeLayout.ALIGN_RIGHT, container.getContainedView().getId());
            pbParams.height = AdUnit.getPxToDp(6);

            mBar.setLayoutParams(pbParams);

            mBar.setMax(duration * 1000);

            container.getLayout().addView(mBar);
        }

        /**
         * Custom close requests are ignored for this unit.
         */
        @Override
        public void useCustomClose(boolean isUse) {

        }

        /**
         * The initial scale is the percentage of screen height over ad height, rounded. Example:
         * 1920 / 250 * 100 gives 768. A negative result is not applied.
         */
        @Override
        public void scaleWebView() {
            int screenHeight = Controller.getInstance().deviceDescriptor.getPxHeight();
            Double scaleHeight = new Double(screenHeight);

            int scaleFactor =
                    (int)Math.round((scaleHeight / new Double(getHeight()).doubleValue())*100);

            if (scaleFactor >= 0) {
                webView.setInitialScale(scaleFactor);
            }
        }

        /**
         * The measurer is null if the container never opened, hence the check.
         */
        @Override
        public void close() {
            super.close();
            if (viewabilityMeasurer != null) {
                viewabilityMeasurer.stopTracking();
            }
        }
    }
}

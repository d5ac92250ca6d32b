/*
 * Holds the display settings for one headline ad placement: texts, per-mode colours, switches for
 * swipe-off and advertiser name, and a headline-mode duration, all public fields read back through
 * plain getters. Every colour comes in an infeed and a headline variant, and getHeadLineContainer
 * hands this object to a new HeadlineAdContainer, which receives these settings along with the
 * request id.
 */
package com.calsavex.ads;

import android.content.Context;
import android.graphics.Color;

import com.calsavex.ads.containers.HeadlineAdContainer;

public class HeadlinePlacement extends Placement {
    /**
     * Shared default background colours for the two modes, parsed once when the class loads; no
     * getter in this class returns them.
     */
    public static final int DEFAULT_INFEED_MODE_BACKGROUND_COLOR =  Color.parseColor("#9B9898");
    public static  final int DEFAULT_HEADLINE_MODE_BACKGROUND_COLOR = Color.parseColor("#4D4A4A");

    public String titleText = "Sponsored";
    public String buttonText = "Learn More";

    /**
     * Colour fields are boxed Integers so null can mean not set; the getters below return them
     * unchanged, so a caller gets null rather than a default when nothing was assigned.
     */
    public Integer titleInfeedColor;
    public Integer titleHeadlineColor;

    public Integer advertiserNameInfeedColor;
    public Integer advertiserNameHeadlineColor;

    public Integer backgroundInfeedColor;
    public Integer backgroundHeadlineColor;

    public Integer buttonBackgroundInfeedColor;
    public Integer buttonBackgroundHeadlineColor;

    public Integer buttonTextInfeedColor;
    public Integer buttonTextHeadlineColor;

    public Integer buttonContourInfeedColor;
    public Integer buttonContourHeadlineColor;

    public Integer swipeOffLineColor;

    public boolean headlineMode = true;
    public boolean allowSwipeOff = true;
    public boolean showAdvertiser = true;

    /**
     * No unit is fixed here; getHeadlineModeDuration boxes this int into an Integer, so that
     * getter never returns null.
     */
    public int headlineModeDuration = 10;

    public HeadlinePlacement(String id) {
        super(id);
    }

    public Integer getAdvertiserNameHeadlineColor() {
        return advertiserNameHeadlineColor;
    }

    public Integer getAdvertiserNameInfeedColor() {
        return advertiserNameInfeedColor;
    }

    public Integer getBackgroundHeadlineColor() {
        return backgroundHeadlineColor;
    }

    public Integer getBackgroundInfeedColor() {
        return backgroundInfeedColor;
    }

    public Integer getButtonBackgroundHeadlineColor() {
        return buttonBackgroundHeadlineColor;
    }

    public Integer getButtonBackgroundInfeedColor() {
        return buttonBackgroundInfeedColor;
    }

    public Integer getButtonContourHeadlineColor() {
        return buttonContourHeadlineColor;
    }

    public Integer getButtonContourInfeedColor() {
        return buttonContourInfeedColor;
    }

    public String getButtonText() {
        return buttonText;
    }

    public Integer getButtonTextHeadlineColor() {
        return buttonTextHeadlineColor;
    }

    public Integer getButtonTextInfeedColor() {
        return buttonTextInfeedColor;
    }

    public Integer getHeadlineModeDuration() {
        return headlineModeDuration;
    }

    public Integer getSwipeOffLineColor() {
        return swipeOffLineColor;
    }

    public Integer getTitleHeadlineColor() {
        return titleHeadlineColor;
    }

    public Integer getTitleInfeedColor() {
        return titleInfeedColor;
    }

    public String getTitleText() {
        return titleText;
    }

    public boolean isAllowSwipeOff() {
        return allowSwipeOff;
    }

    public boolean isHeadlineMode() {
        return headlineMode;
    }

    public boolean isShowAdvertiser() {
        return showAdvertiser;
    }

    /**
     * Builds a fresh container on every call from this placement and the request id; nothing is
     * cached, so two calls give two separate containers.
     */
    public HeadlineAdContainer getHeadLineContainer(Context context, String adRequestId) {
        return new HeadlineAdContainer(context, this, adRequestId);
    }
}

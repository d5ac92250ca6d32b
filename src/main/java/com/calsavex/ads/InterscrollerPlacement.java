/*
 * Holds interscroller display options and creates an InterscrollerContainer for a request. The
 * colour getters treat zero as unset and substitute a default, and the header text getter
 * substitutes fixed text for null, so these getters always return a value in place of an unset
 * field.
 */
package com.calsavex.ads;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.Nullable;

import com.calsavex.ads.containers.InterscrollerContainer;

@SuppressWarnings("unused")
public class InterscrollerPlacement extends Placement {
    public final static int DEFAULT_HEADER_BACKGROUND_COLOR = Color.parseColor("#202020");
    public boolean reveal = true;
    public boolean showHeader = true;
    public boolean showTapHint = true;
    public int headerColor;
    public int headerBackgroundColor;
    public int backGroundColor;
    public String headerText;

    public InterscrollerPlacement(String id) {
        super(id);
    }

    /**
     * Zero means unset and maps to Color.TRANSPARENT, which is itself zero, so an unassigned field
     * and an explicit transparent background read the same.
     */
    public int getBackGroundColor() {
        return  backGroundColor == 0 ? Color.TRANSPARENT : backGroundColor;
    }

    /**
     * Because zero selects the default, assigning Color.TRANSPARENT (zero) here still yields
     * DEFAULT_HEADER_BACKGROUND_COLOR; any nonzero value, even a fully transparent one with
     * nonzero colour bits, is returned as set.
     */
    public int getHeaderBackgroundColor() {
        return headerBackgroundColor == 0 ? DEFAULT_HEADER_BACKGROUND_COLOR : headerBackgroundColor;
    }

    public int getHeaderColor() {
        return headerColor == 0 ? Color.WHITE : headerColor;
    }

    public boolean isReveal() {
        return reveal;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    public boolean isShowTapHint() {
        return showTapHint;
    }

    @Nullable
    public String getHeaderText() {
        return headerText == null ? "Scroll to continue with content" : headerText;
    }

    public void setReveal(final boolean reveal) {
        this.reveal = reveal;
    }

    public void setShowHeader(final boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setShowTapHint(final boolean showTapHint) {
        this.showTapHint = showTapHint;
    }

    public InterscrollerContainer getContainer(final Context context, final String adRequestId, final Integer height) {
        return new InterscrollerContainer(context, this, adRequestId);
    }
}

/*
 * Contract for an ad that renders with a Context, reports whether it is rendered and ready to
 * play, and exposes its view, viewability measurer and header layout.
 */
package com.calsavex.ads.ads.supers;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.calsavex.ads.ads.components.ViewabilityMeasurer;
import com.calsavex.ads.exceptions.AdViewException;
import com.calsavex.ads.exceptions.DioSdkInternalException;

public interface InterscrollerAdInterface {
    boolean hasBeenRendered();

    View getView() throws AdViewException;

    void render(Context context) throws DioSdkInternalException;

    boolean isReadyToPlay(Context context);

    /**
     * Lets callers resize the ad's layout to a given height.
     */
    void adjustLayoutSize(int newHeight);

    ViewabilityMeasurer getViewablityMeasurer();

    /**
     * Reveal mode and maximum acceleration are read-only settings of the ad.
     */
    int getMaxAcceleration();
    boolean isReveal();
    RelativeLayout getHeaderLayout();
}

/*
 * Holds infeed layout switches for full width, frameless and timer, with their defaults, and
 * getInfeedContainer builds a new InfeedAdContainer from this placement and a request id on every
 * call.
 */
package com.calsavex.ads;

import android.content.Context;

import com.calsavex.ads.containers.InfeedAdContainer;

public class InfeedPlacement extends Placement {
    public boolean fullWidth = false;
    public boolean frameless = false;

    public boolean showTimer = true;

    public InfeedPlacement(String id) {
        super(id);
    }

    public boolean isFrameless() {
        return frameless;
    }

    public boolean isFullWidth() {
        return fullWidth;
    }

    public boolean isShowTimer() {
        return showTimer;
    }

    public InfeedAdContainer getInfeedContainer(Context context, String adRequestId) {
        return new InfeedAdContainer(context, this, adRequestId);
    }

}

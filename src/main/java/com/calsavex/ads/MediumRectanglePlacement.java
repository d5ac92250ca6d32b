/*
 * Builds a new MediumRectangleAdContainer for each call and returns only its contained view, which
 * may be null; the container itself is not kept by this placement.
 */
package com.calsavex.ads;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.calsavex.ads.containers.MediumRectangleAdContainer;

@SuppressWarnings("unused")
public class MediumRectanglePlacement extends Placement {

    public MediumRectanglePlacement(String id) {
        super(id);
    }

    @Nullable
    public View getMediumRectangle(Context context, String adRequestId) {
        return  new MediumRectangleAdContainer(context, this, adRequestId).getContainedView();
    }
}

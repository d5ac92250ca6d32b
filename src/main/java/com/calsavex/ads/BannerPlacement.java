/*
 * A banner placement: each call builds a new BannerAdContainer and returns its contained view, which may be null.
 */
package com.calsavex.ads;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.calsavex.ads.containers.BannerAdContainer;

public class BannerPlacement extends Placement {

    public BannerPlacement(String id) {
        super(id);
    }

    @Nullable
    public View getBanner(Context context, String adRequestId) {
        return new BannerAdContainer(context, this, adRequestId).getContainedView();
    }
}

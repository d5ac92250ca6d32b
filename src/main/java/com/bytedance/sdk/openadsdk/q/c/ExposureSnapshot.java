/*
 * The tracked view's width, height and alpha when its exposure is reported: (-1, -1, -1) when the tracker
 * has no view reference, (0, 0, 0) when the view is gone.
 */
package com.bytedance.sdk.openadsdk.q.c;

public class ExposureSnapshot {

    public final int width;

    public final int height;

    public final float alpha;

    public ExposureSnapshot(int width, int height, float alpha) {
        this.width = width;
        this.height = height;
        this.alpha = alpha;
    }
}

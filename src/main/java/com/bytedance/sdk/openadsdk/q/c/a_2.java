/*
 * The tracked view's width, height and alpha when its exposure is reported: (-1, -1, -1) when the tracker
 * has no view reference, (0, 0, 0) when the view is gone.
 */
package com.bytedance.sdk.openadsdk.q.c;

public class a_2 {

    public final int a;

    public final int b;

    public final float c;

    public a_2(int width, int height, float alpha) {
        this.a = width;
        this.b = height;
        this.c = alpha;
    }
}

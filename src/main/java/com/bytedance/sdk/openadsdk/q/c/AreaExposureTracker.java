/*
 * Tracks exposure by visible area, with a 1000 ms threshold and a 100 ms poll. Field largeView
 * caches whether the view is large: it stays -1 until the view has a positive size, so
 * isViewVisible() keeps measuring until layout gives one.
 */
package com.bytedance.sdk.openadsdk.q.c;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.f0.q;

/**
 * 视图曝光计算器（面积）
 */
public class AreaExposureTracker extends ExposureTracker {

    private int largeView;

    public AreaExposureTracker(Integer trackerId, View view, q config, int type) {
        super(trackerId, view, config, 1000, type);
        this.largeView = -1;
        measure(view);
    }

    private void measure(View view) {
        if (view == null) {
            return;
        }
        int width = view.getWidth();
        int height = view.getHeight();
        if (width > 0 && height > 0) {
            // For example, 500x500=250000 gives 1, and 400x400=160000 gives 0.
            largeView = (width * height) >= 242500 ? 1 : 0;
        }
    }

    @Override
    public boolean isViewVisible() {
        if (viewRef == null || viewRef.get() == null) {
            return false;
        }
        View view = viewRef.get();
        if (largeView == -1) {
            measure(view);
        }
        return ViewVisibility.isVisible(view, largeView == 1);
    }

    @Override
    public void report() {
        super.report();
    }

    @Override
    public void onState(int state) {
    }

    @Override
    public int pollInterval() {
        return 500 / 5;
    }
}

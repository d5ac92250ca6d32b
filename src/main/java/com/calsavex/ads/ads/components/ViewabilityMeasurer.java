/*
 * Polls a view's visible share (in percent) at its interval and reports each change with where the view stands.
 */
package com.calsavex.ads.ads.components;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewabilityMeasurer {
    public enum POSISTION { ABOVE, VISIBLE, BELOW, UNKNOWN }

    public interface OnViewabilityChangeListener {
        void onViabilityChange(int percent, POSISTION position);
    }

    private final long intervalMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnViewabilityChangeListener> listeners = new ArrayList<>();
    private View view;
    private int lastViewability = -1;
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (view == null) return;
            measure();
            handler.postDelayed(this, intervalMs);
        }
    };

    public ViewabilityMeasurer(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    public void addOnViewabilityChangeListener(OnViewabilityChangeListener listener) { listeners.add(listener); }

    public void track(View view) {
        stopTracking();
        this.view = view;
        lastViewability = -1;
        handler.post(poll);
    }

    public void stopTracking() {
        handler.removeCallbacks(poll);
        view = null;
    }

    public int getLastViewability() { return Math.max(lastViewability, 0); }

    private void measure() {
        Rect visible = new Rect();
        int percent = 0;
        POSISTION position = POSISTION.UNKNOWN;
        if (isVisible(view) && view.getGlobalVisibleRect(visible) && view.getWidth() > 0 && view.getHeight() > 0) {
            percent = (int) (100L * visible.width() * visible.height() / ((long) view.getWidth() * view.getHeight()));
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            position = visible.top > location[1] ? POSISTION.ABOVE : visible.bottom < location[1] + view.getHeight() ? POSISTION.BELOW : POSISTION.VISIBLE;
        }
        if (percent == lastViewability) return;
        lastViewability = percent;
        for (OnViewabilityChangeListener listener : new ArrayList<>(listeners)) listener.onViabilityChange(percent, position);
    }

    /** Shown on screen: attached, and it and its parents visible. */
    public static boolean isVisible(View view) {
        return view != null && view.isAttachedToWindow() && view.isShown() && view.getAlpha() > 0f;
    }
}

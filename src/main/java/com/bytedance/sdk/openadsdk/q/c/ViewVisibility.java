/*
 * Whether a view counts as visible: shown, attached to a window, and with at least half of its area on
 * screen, or at least a fifth for a large view.
 */
package com.bytedance.sdk.openadsdk.q.c;

import android.graphics.Rect;
import android.view.View;

public class ViewVisibility {

    public static boolean isVisible(View view) {
        return isVisible(view, false);
    }

    public static boolean isVisible(View view, boolean largeView) {
        if (view == null || !view.isShown() || !view.isAttachedToWindow() || view.getAlpha() <= 0f) {
            return false;
        }
        long area = (long) view.getWidth() * view.getHeight();
        Rect visible = new Rect();
        if (area <= 0 || !view.getGlobalVisibleRect(visible)) {
            return false;
        }
        long visibleArea = (long) visible.width() * visible.height();
        return visibleArea * (largeView ? 5 : 2) >= area;
    }
}

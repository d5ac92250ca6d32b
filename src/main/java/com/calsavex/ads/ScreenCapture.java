/*
 * A capture of an ad's web view with the sizes of its layout, view and content and the part of it that is visible.
 */
package com.calsavex.ads;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class ScreenCapture {
    public final Bitmap bitmap;
    public final int layoutWidth;
    public final int layoutHeight;
    public final int viewWidth;
    public final int viewHeight;
    public final int contentWidth;
    public final int contentHeight;
    public final Rect visibleRect;

    public ScreenCapture(Bitmap bitmap, int layoutWidth, int layoutHeight, int viewWidth, int viewHeight,
                         int contentWidth, int contentHeight, Rect visibleRect) {
        this.bitmap = bitmap;
        this.layoutWidth = layoutWidth;
        this.layoutHeight = layoutHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.contentWidth = contentWidth;
        this.contentHeight = contentHeight;
        this.visibleRect = visibleRect;
    }
}

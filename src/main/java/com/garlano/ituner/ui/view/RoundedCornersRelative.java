/*
 * Clips a RelativeLayout's children to a rounded rectangle whose four corners can each have their
 * own radius. init reads either one corner_radius for all four corners or four start/end-relative
 * radii. It maps them to physical corners using the is_rtl boolean resource and stores them in
 * radii. dispatchDraw builds a path from that array on every frame and clips the children to it.
 * The layout's own background is drawn before dispatchDraw runs, so this clip does not apply to
 * it.
 */
package com.garlano.ituner.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.garlano.itunerlib.R;

/**
 * RelativeLayout that clips its children to rounded corners
 */
public class RoundedCornersRelative extends RelativeLayout {
    //==============================================================================================
    //region ATTRIBUTES
    private float[] radii;
    //endregion

    //==============================================================================================
    //region INIT
    public RoundedCornersRelative(Context context) {
        super(context);
        // With no attributes, every corner radius is zero.
        init(context, null);
    }

    public RoundedCornersRelative(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundedCornersRelative(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // A software layer makes the clipPath call in dispatchDraw go through the software
        // renderer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        float topStartRadius;
        float topEndRadius;
        float bottomEndRadius;
        float bottomStartRadius;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornersView);
            int radius = a.getDimensionPixelSize(R.styleable.RoundedCornersView_corner_radius, 0);
            // A positive corner_radius overrides the four per-corner attributes, which are read
            // only when it is zero or absent and each default to 0. For example, corner_radius
            // 10px gives all corners 10 even if top_start_radius is 20.
            if (radius > 0) {
                topStartRadius = topEndRadius = bottomEndRadius = bottomStartRadius = radius;
            } else {
                topStartRadius = a.getDimensionPixelSize(R.styleable.RoundedCornersView_top_start_radius, 0);
                topEndRadius = a.getDimensionPixelSize(R.styleable.RoundedCornersView_top_end_radius, 0);
                bottomEndRadius = a.getDimensionPixelSize(R.styleable.RoundedCornersView_bottom_end_radius, 0);
                bottomStartRadius = a.getDimensionPixelSize(R.styleable.RoundedCornersView_bottom_start_radius, 0);
            }
            a.recycle();
        } else {
            // Construction from code without attributes leaves every corner square.
            topStartRadius = 0f;
            topEndRadius = 0f;
            bottomEndRadius = 0f;
            bottomStartRadius = 0f;
        }

        // Direction comes from a boolean resource chosen by the resource configuration, not from
        // the view's resolved layout direction.
        boolean isRtl = getResources().getBoolean(R.bool.is_rtl);

        // addRoundRect takes eight values, an x and a y radius per corner, in the order top-left,
        // top-right, bottom-right, bottom-left. In right-to-left the start side is on the right,
        // so the end radii move to the left corners. For example, top_start 8 with the other
        // corners at 0 gives {0,0,8,8,0,0,0,0} here and {8,8,0,0,0,0,0,0} otherwise.
        if (isRtl)
            radii = new float[]{topEndRadius, topEndRadius, topStartRadius, topStartRadius, bottomStartRadius, bottomStartRadius, bottomEndRadius, bottomEndRadius}; // Array of circular corners in clockwise order (TL,TR,BR,BL) x,y fashion
        else
            radii = new float[]{topStartRadius, topStartRadius, topEndRadius, topEndRadius, bottomEndRadius, bottomEndRadius, bottomStartRadius, bottomStartRadius}; // Array of circular corners in clockwise order (TL,TR,BR,BL) x,y fashion
    }
    //endregion

    //==============================================================================================
    //region DRAWING
    @Override
    public void dispatchDraw(Canvas canvas) {
        // Saving before the clip and restoring to that count afterwards confines the rounded clip
        // to the children drawn by super.dispatchDraw.
        int clipRestoreCount = canvas.save();
        Path clippingPath = new Path();
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());

        // The path is rebuilt on every draw, so it follows the canvas size after the layout is
        // resized.
        clippingPath.addRoundRect(rect, radii, Path.Direction.CW);

        canvas.clipPath(clippingPath, Region.Op.INTERSECT);

        super.dispatchDraw(canvas);
        canvas.restoreToCount(clipRestoreCount);
    }
    //endregion
}

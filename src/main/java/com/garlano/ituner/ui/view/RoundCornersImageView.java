/*
 * Draws an AppCompat image view whose content is clipped to a rounded rectangle covering the whole
 * canvas. The corner radius is read once, at construction, from the RoundedCornersView
 * corner_radius attribute and kept in mRadius. onDraw saves the canvas, intersects its clip with
 * the rounded path, lets the parent draw the image and then restores the canvas. A radius of zero,
 * which is the value when there are no attributes, gives square corners.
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.garlano.itunerlib.R;

/**
 * ImageView that clips its drawing to rounded corners
 */
public class RoundCornersImageView extends AppCompatImageView {

    //==============================================================================================
    //region ATTRIBUTES

    private float mRadius;

    //endregion

    //==============================================================================================
    //region INIT

    public RoundCornersImageView(Context context) {
        super(context);
        // With no attribute set, init leaves the radius at zero, so this constructor always gives
        // square corners.
        init(context, null);
    }

    public RoundCornersImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundCornersImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Switches the view to a software layer so the path clip in onDraw goes through the software
     * renderer, then reads the radius.
     */
    private void init(Context context, AttributeSet attrs) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedCornersView);
            // getDimensionPixelSize rounds to whole pixels, so 8dp at density 1.5 gives 12; an
            // absent attribute gives 0.
            mRadius = a.getDimensionPixelSize(R.styleable.RoundedCornersView_corner_radius, 0);
            // The TypedArray is shared by the framework and must be recycled once the value is
            // read.
            a.recycle();
        } else
            mRadius = 0f;
    }

    //endregion

    //==============================================================================================
    //region DRAWING

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving first lets restoreToCount drop the rounded clip after the image is drawn, so
        // later drawing on the same canvas is not clipped.
        int clipRestoreCount = canvas.save();
        Path clippingPath = new Path();
        RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());

        // The same radius is used for x and y at every corner, so each corner is a circular arc.
        clippingPath.addRoundRect(rect, mRadius, mRadius, Path.Direction.CW);

        canvas.clipPath(clippingPath, Region.Op.INTERSECT);
        canvas.clipPath(clippingPath);

        // The image is drawn only after the clip is set, so pixels outside the rounded rectangle
        // are discarded.
        super.onDraw(canvas);
        canvas.restoreToCount(clipRestoreCount);
    }

    //endregion
}

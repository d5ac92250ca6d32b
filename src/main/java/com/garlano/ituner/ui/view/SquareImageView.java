/*
 * Measures an image view as a square by passing one of its two incoming measure specs, the width
 * one by default, as both width and height to the parent's measure. It keeps the rounded-corner
 * clip it inherits, and the side to copy comes from the SquareView dimension_to_use attribute or
 * from setDimensionToUse.
 */
package com.garlano.ituner.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.garlano.itunerlib.R;

public class SquareImageView extends RoundCornersImageView {

    public static final int DIMENSION_WIDTH = 0;
    public static final int DIMENSION_HEIGHT = 1;
    private int mDimensionToUse = DIMENSION_WIDTH;

    public SquareImageView(Context context) {
        // This constructor skips init, so mDimensionToUse keeps its width default.
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareView);
        mDimensionToUse = a.getInt(R.styleable.SquareView_dimension_to_use, DIMENSION_WIDTH);
        a.recycle();
    }

    /**
     * Nothing here requests a new layout, so a changed value only applies at the next measure
     * pass.
     */
    public void setDimensionToUse(int mDimensionToUse) {
        this.mDimensionToUse = mDimensionToUse;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any value other than DIMENSION_HEIGHT, including unknown ones, falls back to copying the
        // width spec.
        if (mDimensionToUse == DIMENSION_HEIGHT) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}

package com.garlano.ituner.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.garlano.itunerlib.R;

/**
 * Layout that sizes one dimension from the other, scaled by a ratio.
 * With DIMENSION_WIDTH the height is derived from the width; with DIMENSION_HEIGHT the width is derived from the height.
 */

public class SquareRelativeLayout extends RoundedCornersRelative {

    public static final float DEFAULT_RATIO = 1.0f;
    public static final int DIMENSION_HEIGHT = 1;
    public static final int DIMENSION_WIDTH = 0;

    private int mDimensionToUse = 0;
    private float mRatio = DEFAULT_RATIO;

    //region LIFECYCLE

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Reads the dimension to use and the ratio from the attrs
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareView);
        mDimensionToUse = a.getInt(R.styleable.SquareView_dimension_to_use, DIMENSION_WIDTH);
        mRatio = a.getFloat(R.styleable.SquareView_dimension_ratio, DEFAULT_RATIO);
        a.recycle();
    }

    //endregion

    public void setDimensionToUse(int dimensionToUse) {
        this.mDimensionToUse = dimensionToUse;
    }

    public void setRatio(float ratio) {
        this.mRatio = ratio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MarginLayoutParams paramsMargin = (MarginLayoutParams) this.getLayoutParams();

        if (mDimensionToUse == DIMENSION_HEIGHT) {
            /**
             * The width is the height scaled by mRatio
             */
            int size = MeasureSpec.getSize(heightMeasureSpec);
            float currentThreshold = Math.max(0, (1.0f / mRatio) - 1.0f);

            // Reduce margin from the matching dimension so it does not overflow outside
            float matchedSize = size - currentThreshold * (paramsMargin.topMargin + paramsMargin.bottomMargin);

            widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (mRatio * matchedSize), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            /**
             * The height is the width scaled by mRatio
             */
            int size = MeasureSpec.getSize(widthMeasureSpec);
            float currentThreshold = Math.max(0, (1.0f / mRatio) - 1.0f);

            // Reduce margin from the matching dimension so it does not overflow outside
            float matchedSize = size - currentThreshold * (paramsMargin.leftMargin + paramsMargin.rightMargin);

            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (mRatio * matchedSize), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}

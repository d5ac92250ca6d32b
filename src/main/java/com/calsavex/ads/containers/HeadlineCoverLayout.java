/*
 * A ConstraintLayout that holds headline-mode flags and two text buttons, and that takes over a
 * gesture from its children while collapsed once the gesture becomes a drag. initChildren must run
 * after inflation and before setHideButton, because it looks up the buttons that setHideButton
 * changes.
 */
package com.calsavex.ads.containers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.calsavex.ads.R;

public class HeadlineCoverLayout extends ConstraintLayout {
    public float downX;
    public float downY;
    public TextView headlineButton;
    public boolean headlineMode = true;
    public TextView infeedButton;
    public boolean allowSwipeOff = true;
    public boolean collapsed = false;
    public boolean tapPending;
    public boolean hideButton = false;

    public HeadlineCoverLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initChildren() {
        infeedButton = (TextView) findViewById(R.id.button_infeed_text);
        headlineButton = (TextView) findViewById(R.id.button_headline_text);
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public boolean isHeadlineMode() {
        return headlineMode;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When not collapsed, the layout never intercepts, so children receive every touch.
        if (!collapsed) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are recorded so the measured distance stays correct even
                // if the layout itself moves during the gesture.
                tapPending = true;
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dX = (int) Math.abs(downX - ev.getRawX());
                int dY = (int) Math.abs(downY - ev.getRawY());
                // Movement beyond 10 pixels on either axis cancels the pending tap. For example, a
                // finger moving 4 px across and 12 px down gives dY 12, so the gesture counts as a
                // drag.
                if (dX > 10 || dY > 10) {
                    tapPending = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!tapPending) {
                    // Only a finished drag is intercepted on release. A plain tap returns false so
                    // a child can still handle the click.
                    return true;
                }
                break;
        }
        return false;
    }

    public void setAllowSwipeOff(boolean allowSwipeOff) {
        this.allowSwipeOff = allowSwipeOff;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public void setHeadlineMode(boolean mode) {
        this.headlineMode = mode;
    }

    public void setHideButton(boolean hide) {
        this.hideButton = hide;
        // Code to change the visibility of the buttons
        this.infeedButton.setVisibility(hide ? GONE : VISIBLE);
        this.headlineButton.setVisibility(hide ? GONE : VISIBLE);
    }
}

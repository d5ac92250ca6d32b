/*
 * The RelativeLayout frame around an ad's view: its padding, a close button that shows after a delay, and the open
 * (the frame reaches a window) and close (the button) events.
 */
package com.calsavex.ads.ads.components;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsavex.ads.ads.AdUnit;

import java.util.HashMap;
import java.util.Map;

public class Container {
    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public interface OnCloseEnabledListener {
        void onCloseEnabled();
    }

    private final Context context;
    private final RelativeLayout layout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Boolean> features = new HashMap<>();
    private final Map<String, Integer> options = new HashMap<>();
    private FrameLayout view;
    private TextView closeButton;
    private OnOpenListener onOpenListener;
    private OnCloseListener onCloseListener;
    private OnCloseEnabledListener onCloseEnabledListener;
    private boolean opened;

    public Container(Context context) {
        this.context = context;
        layout = new RelativeLayout(context);
        layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                open();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public RelativeLayout getLayout() { return layout; }

    public int getDpFromPx(int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public View getContainedView() { return view; }

    public View getCloseButtonContainedView() { return closeButton; }

    /** Puts the ad's view in the frame, centred, with RelativeLayout params of the view's size. */
    public void setView(FrameLayout view) {
        if (this.view != null) layout.removeView(this.view);
        ViewGroup.LayoutParams given = view.getLayoutParams();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                given != null ? given.width : ViewGroup.LayoutParams.MATCH_PARENT,
                given != null ? given.height : ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        this.view = view;
        layout.addView(view);
    }

    /** Applies the padding and the close button; an already shown frame opens now. */
    public void render() {
        if (view != null) view.setPadding(option("paddingX", 0), option("paddingY", 0), option("paddingX", 0), option("paddingY", 0));
        if (feature("closeButton") && closeButton == null) {
            closeButton = new TextView(context);
            closeButton.setText("\u2715");
            closeButton.setTextColor(Color.WHITE);
            closeButton.setBackgroundColor(Color.argb(160, 0, 0, 0));
            closeButton.setGravity(Gravity.CENTER);
            int size = AdUnit.getPxToDp(32);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            closeButton.setVisibility(View.GONE);
            closeButton.setOnClickListener(v -> {
                if (onCloseListener != null) onCloseListener.onClose();
            });
            layout.addView(closeButton, params);
            handler.postDelayed(() -> {
                closeButton.setVisibility(View.VISIBLE);
                if (onCloseEnabledListener != null) onCloseEnabledListener.onCloseEnabled();
            }, option("closeButtonDelay", 0));
        }
        if (layout.isAttachedToWindow()) open();
    }

    private void open() {
        if (opened) return;
        opened = true;
        if (onOpenListener != null) onOpenListener.onOpen();
    }

    public void removeReferences() {
        removeDelayedCallbacks();
        if (view != null) layout.removeView(view);
        view = null;
    }

    public void removeDelayedCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }

    /** closeButton, rotate, mraidAd. */
    public void setFeature(String name, boolean on) { features.put(name, on); }

    /** paddingX, paddingY, closeButtonDelay (ms). */
    public void setOption(String name, int value) { options.put(name, value); }

    private boolean feature(String name) { return Boolean.TRUE.equals(features.get(name)); }

    private int option(String name, int otherwise) {
        Integer value = options.get(name);
        return value == null ? otherwise : value;
    }

    public void setOnOpenListener(OnOpenListener listener) { onOpenListener = listener; }

    public void setOnCloseListener(OnCloseListener listener) { onCloseListener = listener; }

    public void setOnCloseEnabledListener(OnCloseEnabledListener listener) { onCloseEnabledListener = listener; }
}

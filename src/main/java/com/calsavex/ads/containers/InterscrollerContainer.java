/*
 * Shows an interscroller ad inside a host ViewGroup, normally an item of a RecyclerView, and ties
 * the ad to that list's scrolling. Once the host is attached to a window, bindTo calls
 * attachScrollListener before renderInto. The order matters because attachScrollListener sets
 * recyclerView, which renderInto uses for the ad height and the fling behaviour. Until the ad is
 * impressed, attachViewabilityFling caps vertical fling speed while the ad is on screen. The
 * viewability callback and the fling listener share viewableCount.
 */
package com.calsavex.ads.containers;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calsavex.ads.Controller;
import com.calsavex.ads.InterscrollerPlacement;
import com.calsavex.ads.ads.AdUnit;
import com.calsavex.ads.ads.components.ViewabilityMeasurer;
import com.calsavex.ads.ads.supers.InterscrollerAdInterface;
import com.calsavex.ads.device.DeviceDescriptor;
import com.calsavex.ads.exceptions.AdViewException;
import com.calsavex.ads.exceptions.DioSdkException;
import com.calsavex.ads.exceptions.DioSdkInternalException;
import com.calsavex.ads.listeners.InterScrollListener;

public class InterscrollerContainer {

    /**
     * An explicit ad height in pixels. A value of 0 means the ad is sized to the RecyclerView, or
     * to the screen when there is no list.
     */
    public int height;
    public final Context context;
    public final InterscrollerPlacement placement;
    public final String requestId;
    public InterscrollerAdInterface adUnit;
    public View adView;
    /**
     * Adapter layout position of the list item holding the host, or null when it could not be
     * found.
     */
    public Integer position;
    public int scrollOffset = 0;
    public int viewableCount = 0;
    public RecyclerView recyclerView;
    private InterScrollListener scrollListener;
    private RecyclerView scrollListenerOwner;
    private ViewabilityMeasurer flingMeasurer;

    public InterscrollerContainer(@NonNull Context context,
                                  @NonNull InterscrollerPlacement placement,
                                  @NonNull String requestId) {
        this.context = context;
        this.requestId = requestId;
        this.placement = placement;
    }

    public static RelativeLayout getAdView(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return layout;
    }

    public void bindTo(final ViewGroup parentContainer) {
        try {
            // A failed lookup is only logged and leaves adUnit as it was. The cast is not guarded,
            // so the provider's ad must implement InterscrollerAdInterface.
            adUnit = (InterscrollerAdInterface) placement.getAdRequestById(requestId).getAdProvider().getAd();
        } catch (DioSdkException sdkException) {
            Log.i("com.calsavex.ads.ads", sdkException.getLocalizedMessage());
        }
        // Binding stops silently when the ad is missing or not yet ready to play.
        if (adUnit == null || !adUnit.isReadyToPlay(context)) {
            return;
        }

        if (ViewCompat.isAttachedToWindow(parentContainer)) {
            attachScrollListener(parentContainer);
            renderInto(parentContainer);
        } else {
            // A host not yet in a window may not have its final parents, so the work waits for the
            // first attach. The listener then removes itself so the work runs only once.
            parentContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    attachScrollListener(parentContainer);
                    renderInto(parentContainer);
                    parentContainer.removeOnAttachStateChangeListener(this);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        }
    }

    public final void renderInto(final ViewGroup parentContainer) {
        int adHeight;
        DeviceDescriptor descriptor = Controller.getInstance().deviceDescriptor;
        // The explicit height takes precedence, then the RecyclerView height, then the device
        // height. For example, with height 0 and a 1800 px tall list, the ad is 1800 px tall.
        if (height != 0) {
            adHeight = height;
        } else {
            adHeight = recyclerView != null
                    ? recyclerView.getHeight()
                    : descriptor.getPxHeight();
        }

        try {
            if (!adUnit.hasBeenRendered()) {
                adUnit.render(context);
                // The layout is sized only on first render, so a later render into another host
                // keeps the height chosen the first time.
                adUnit.adjustLayoutSize(adHeight);
            }
            adView = adUnit.getView();
        } catch (AdViewException adException) {
            Log.e(getClass().getSimpleName(), "Failed to create Ad View");
        } catch (DioSdkInternalException internalException) {
            internalException.printStackTrace();
        }

        if (adView == null) {
            return;
        }

        int adWidth = descriptor.getPxWidth();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
        adView.setLayoutParams(layoutParams);
        ViewGroup vg = (ViewGroup) adView.getParent();
        if (vg != null) {
            vg.removeView(adView);
        }
        // The host is cleared and the ad is inserted at index 0, leaving the ad as the host's only
        // child.
        if (parentContainer.getChildCount() > 0) {
            parentContainer.removeAllViews();
        }
        parentContainer.addView(adView, 0);

        if (recyclerView != null) {
            // Once the ad is impressed, the list's fling listener is cleared, so flings are no
            // longer capped.
            if (((AdUnit) adUnit).isImpressed()) {
                recyclerView.setOnFlingListener(null);
            } else {
                attachViewabilityFling(recyclerView, adUnit.getMaxAcceleration());
            }
        }
    }

    public final void attachScrollListener(ViewGroup parentContainer) {
        int position;
        try {
            ViewGroup container = parentContainer;
            ViewGroup parent = (ViewGroup) parentContainer.getParent();
            // Walks up the parents until it reaches a RecyclerView. container ends as the list's
            // direct child, which is the view whose layout position is needed.
            while (!(parent instanceof RecyclerView)) {
                if (parent == null) {
                    Log.i("InterscrollerContainer",
                            "Cannot get ad position or parent RecyclerView, " +
                                    "reveal option is not available for Interscroller ad.");
                    return;
                }
                container = parent;
                parent = (ViewGroup) container.getParent();
            }
            recyclerView = (RecyclerView) parent;
            position = recyclerView.getChildLayoutPosition(container);
            // If the list reports no position for that item, no scroll listener is added and
            // position stays unset.
            if (position == RecyclerView.NO_POSITION) {
                Log.i("InterscrollerContainer",
                        "Cannot get ad position or parent RecyclerView, " +
                                "reveal option is not available for Interscroller ad.");
                return;
            }
            this.position = position;
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("InterscrollerContainer",
                    "Cannot get ad position or parent RecyclerView, " +
                            "reveal option is not available for Interscroller ad.");
            return;
        }
        if (scrollListener != null && scrollListenerOwner != null) {
            scrollListenerOwner.removeOnScrollListener(scrollListener);
        }
        scrollListener = new InterScrollListener(this.position, scrollOffset, adUnit);
        scrollListenerOwner = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    public final void attachViewabilityFling(final RecyclerView recyclerView, final int threshold) {
        // A threshold of zero or less disables the speed cap entirely.
        if (threshold <= 0) {
            return;
        }
        // The viewability listener is added only once per measurer.
        if (flingMeasurer == adUnit.getViewablityMeasurer()) {
            return;
        }
        flingMeasurer = adUnit.getViewablityMeasurer();
        adUnit.getViewablityMeasurer().addOnViewabilityChangeListener(
                new ViewabilityMeasurer.OnViewabilityChangeListener() {
                    private boolean started = false;

                    @Override
                    public void onViabilityChange(int viewable, ViewabilityMeasurer.POSISTION type) {
                        viewableCount = viewable;
                        // Runs only on the first change that reports a visible part of the ad. The
                        // started flag keeps the initial fling and the listener install from
                        // repeating.
                        if (viewable > 0 && !started) {
                            RecyclerView rv = recyclerView;
                            rv.stopScroll();
                            // The current scroll is stopped, then a vertical fling at 1000 px per
                            // second is issued, so the list keeps moving on its own when the ad
                            // first appears.
                            rv.fling(0, 1000);
                            started = true;

                            // Cap vertical fling speed while the ad is visible
                            rv.setOnFlingListener(new RecyclerView.OnFlingListener() {
                                @Override
                                public boolean onFling(int velocityX, int velocityY) {
                                    if (viewableCount > 0 && ViewabilityMeasurer.isVisible(adView)
                                            && Math.abs(velocityY) > threshold) {
                                        // Keeps the fling direction but clamps the speed to the
                                        // threshold. For example, with threshold 3000, a fling at
                                        // -8000 becomes -3000, while a fling at 2500 passes
                                        // through untouched because the listener returns false.
                                        int velocity = Math.abs(threshold) * (int) Math.signum((double) velocityY);
                                        // This nested fling passes through the listener again. Its
                                        // speed equals the threshold rather than exceeding it, so
                                        // it is not capped a second time.
                                        rv.fling(velocityX, velocity);
                                        return true;
                                    }
                                    return false;
                                }
                            });
                        }
                    }
                }
        );
    }
}

/*
 * Keeps an interscroller ad's content positioned as its list row scrolls. On each scroll event it
 * finds the row at adPosition and shifts either the ad container or the ad's header. Each
 * translation is derived from the row's top edge and offset. Nothing moves when the row is not
 * laid out or not visible.
 */
package com.calsavex.ads.listeners;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calsavex.ads.R;
import com.calsavex.ads.ads.supers.HtmlAd;
import com.calsavex.ads.ads.supers.InterscrollerAdInterface;

public final class InterScrollListener extends RecyclerView.OnScrollListener {
    public InterscrollerAdInterface adInterface;
    public int offset;
    public int adPosition;

    public InterScrollListener(int position, int windowOffset, InterscrollerAdInterface InterscrollerAdInterface) {
        this.adInterface = InterscrollerAdInterface;
        this.offset = windowOffset;
        this.adPosition = position;
    }

    /**
     * Only for HtmlAd instances, redraws the container's first child after the container has been
     * translated. A missing child or a child that is not a ViewGroup lands in the catch and is
     * only printed.
     */
    public final void invalidateAdContainer(ViewGroup adcontainer) {
        if(this.adInterface instanceof HtmlAd) {
            try {
                adcontainer = (ViewGroup) adcontainer.getChildAt(0);
                adcontainer.invalidate();
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        ViewGroup adBaseLayout = null;
        try {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // findViewByPosition returns null when the row is not laid out. A missing layout
            // manager or a row that is not a ViewGroup throws, and that is only logged.
            adBaseLayout = (ViewGroup) layoutManager.findViewByPosition(this.adPosition);
        } catch (Exception e) {
            Log.e("InterScrollListener", "Failed to get AD view.");
            e.printStackTrace();
        }

        if (adBaseLayout != null && adBaseLayout.getVisibility() == View.VISIBLE) {
            View adContainerlayout =  adBaseLayout.findViewById(R.string.dioAdContainerLayout);

            if (adContainerlayout == null) {
                Log.e("InterScrollListener", "Failed to get AD view.");
                return;
            }

            int top = adBaseLayout.getTop();
            // Reveal mode counter-translates the container by -top + offset, so the container
            // stays fixed in the window while the row moves. For example, top 300 and offset 100
            // give -200 for the container and 200 for the header. The header shift is clamped at
            // zero once top is at or above offset.
            if (this.adInterface.isReveal()) {
                adContainerlayout.setTranslationY(-top + this.offset);
                this.adInterface.getHeaderLayout().setTranslationY(Math.max(top - this.offset, 0));

                this.invalidateAdContainer((ViewGroup) adContainerlayout);
            } else {
                // Otherwise only the header moves, by how far top has gone past offset. For
                // example, top -50 and offset 100 give 150, and the shift is 0 while top is at or
                // beyond offset.
                this.adInterface.getHeaderLayout().setTranslationY(Math.max(-top + this.offset, 0));
            }
        }
    }
}

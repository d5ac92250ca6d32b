// Stand-in for the Criteo publisher SDK's native ads: no ad server here; wraps a renderer's view in a frame with the ad-choice icon over its corner.
package com.criteo.publisher.advancednative;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class AdChoiceOverlayNativeRenderer implements CriteoNativeRenderer {
    private final CriteoNativeRenderer delegate;

    public AdChoiceOverlayNativeRenderer(CriteoNativeRenderer delegate) {
        this.delegate = delegate;
    }

    @Override
    public View createNativeView(Context context, ViewGroup parent) {
        FrameLayout frame = new FrameLayout(context);
        frame.addView(delegate.createNativeView(context, frame));
        ImageView adChoice = new ImageView(context);
        adChoice.setContentDescription("AdChoices");
        frame.addView(adChoice, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return frame;
    }

    @Override
    public void renderNativeView(RendererHelper helper, View nativeView, CriteoNativeAd ad) {
        delegate.renderNativeView(helper, ((ViewGroup) nativeView).getChildAt(0), ad);
    }

    static View adChoiceView(View nativeView) {
        return nativeView instanceof FrameLayout && ((ViewGroup) nativeView).getChildCount() == 2
                ? ((ViewGroup) nativeView).getChildAt(1) : null;
    }
}

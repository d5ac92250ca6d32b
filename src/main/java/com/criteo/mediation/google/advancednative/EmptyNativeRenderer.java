/*
 * A renderer that creates an empty View and draws no ad content into it.
 */
package com.criteo.mediation.google.advancednative;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.criteo.publisher.advancednative.CriteoNativeAd;
import com.criteo.publisher.advancednative.CriteoNativeRenderer;
import com.criteo.publisher.advancednative.RendererHelper;

public class EmptyNativeRenderer implements CriteoNativeRenderer {
    @Override
    public View createNativeView(Context context, ViewGroup parent) {
        return new View(context);
    }

    @Override
    public void renderNativeView(RendererHelper helper, View nativeView, CriteoNativeAd ad) {
    }
}

// Stand-in for the Criteo publisher SDK's native ads: no ad server here; a renderer makes and fills the native ad's view.
package com.criteo.publisher.advancednative;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface CriteoNativeRenderer {
    View createNativeView(Context context, ViewGroup parent);

    void renderNativeView(RendererHelper helper, View nativeView, CriteoNativeAd ad);
}

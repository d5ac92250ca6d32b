package com.mibefen.sdk.engine.mediators.vungle.banner;

import android.view.ViewGroup;

/** The handle under which a Vungle banner is watched: the container View that shows it. */
public class VungleNativeAdWrapper {
    private final ViewGroup container;

    public VungleNativeAdWrapper(ViewGroup container) {
        this.container = container;
    }

    public ViewGroup getContainer() {
        return container;
    }
}

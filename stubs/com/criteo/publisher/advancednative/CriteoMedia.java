// Stand-in for the Criteo publisher SDK's native ads: no ad server here; an image of a native ad, by its URL.
package com.criteo.publisher.advancednative;

import java.net.URL;

public class CriteoMedia {
    private final URL imageUrl;

    public CriteoMedia(URL imageUrl) {
        this.imageUrl = imageUrl;
    }

    URL getImageUrl() {
        return imageUrl;
    }
}

// Stand-in for the Criteo publisher SDK's native ads: no ad server here; the view that shows a native ad's media, an ImageView inside a frame.
package com.criteo.publisher.advancednative;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CriteoMediaView extends FrameLayout {
    private final ImageView imageView;

    public CriteoMediaView(Context context) {
        super(context);
        imageView = new ImageView(context);
        addView(imageView);
    }

    ImageView getImageView() {
        return imageView;
    }
}

/*
 * Adapts a Criteo media image into an AdMob NativeAd.Image. The drawable is a MirroringDrawable that
 * follows whatever the media view's ImageView displays, so it can pick up the image after it
 * loads. The Uri is the media's image URL parsed as a string, and the scale is fixed at 1.0.
 */
package com.criteo.mediation.google.advancednative;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.criteo.publisher.advancednative.CriteoMedia;
import com.criteo.publisher.advancednative.CriteoMediaView;
import com.criteo.publisher.advancednative.NativeInternalForAdMob;
import com.google.android.gms.ads.formats.NativeAd;

import java.net.URL;

public class CriteoImage extends NativeAd.Image {

    public final Drawable drawable;

    public final Uri uri;

    public CriteoImage(Drawable drawable, Uri uri) {
        this.drawable = drawable;
        this.uri = uri;
    }

    public static CriteoImage from(CriteoMediaView criteoMediaView, CriteoMedia criteoMedia) {

        ImageView iv = NativeInternalForAdMob.getImageView(criteoMediaView);
        Drawable drawable = new MirroringDrawable(iv);
        URL url = NativeInternalForAdMob.getImageUrl(criteoMedia);
        Uri uri = Uri.parse(url.toString());
        return new CriteoImage(drawable, uri);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public double getScale() {
        return 1.0;
    }
}

/*
 * Adapts a Criteo media image into an AdMob NativeAd.Image. The drawable is a b_2 wrapper that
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

public class a_2 extends NativeAd.Image {

    public final Drawable a;

    public final Uri b;

    public a_2(Drawable drawable, Uri uri) {
        this.a = drawable;
        this.b = uri;
    }

    public static a_2 a(CriteoMediaView criteoMediaView, CriteoMedia criteoMedia) {

        ImageView iv = NativeInternalForAdMob.a(criteoMediaView);
        Drawable drawable = new b_2(iv);
        URL url = NativeInternalForAdMob.a(criteoMedia);
        Uri uri = Uri.parse(url.toString());
        return new a_2(drawable, uri);
    }

    @Override
    public Drawable getDrawable() {
        return a;
    }

    @Override
    public Uri getUri() {
        return b;
    }

    @Override
    public double getScale() {
        return 1.0;
    }
}

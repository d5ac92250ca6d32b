package com.criteo.mediation.google.advancednative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.criteo.publisher.advancednative.AdChoiceOverlayNativeRenderer;
import com.criteo.publisher.advancednative.CriteoMedia;
import com.criteo.publisher.advancednative.CriteoMediaView;
import com.criteo.publisher.advancednative.CriteoNativeAd;
import com.criteo.publisher.advancednative.NativeInternalForAdMob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URL;

/** The native-ad helpers' start, as the mediation adapter uses them: the media image and the ad's renderer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the helpers alone, without the app's start
public class NativeImageTest {

    @Test
    public void mediaImageHasTheUrlAndMirrorsTheMediaViewAndTheAdRendersThroughTheOverlay() throws Exception {
        CriteoMediaView mediaView = new CriteoMediaView(RuntimeEnvironment.getApplication());
        CriteoImage image = CriteoImage.from(mediaView, new CriteoMedia(new URL("http://localhost/native/image.png")));
        assertEquals(Uri.parse("http://localhost/native/image.png"), image.getUri());
        assertEquals(1.0, image.getScale(), 0);

        ColorDrawable loaded = new ColorDrawable(Color.RED);
        ImageView shown = (ImageView) ((ViewGroup) mediaView).getChildAt(0);
        shown.setImageDrawable(loaded);
        image.getDrawable().draw(new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
        assertSame(loaded, image.getDrawable().getCurrent());

        CriteoNativeAd ad = new CriteoNativeAd();
        NativeInternalForAdMob.setRenderer(ad, new EmptyNativeRenderer());
        assertTrue(ad.getRenderer() instanceof AdChoiceOverlayNativeRenderer);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View nativeView = ad.getRenderer().createNativeView(parent.getContext(), parent);
        assertEquals(View.class, ((ViewGroup) nativeView).getChildAt(0).getClass());
    }
}

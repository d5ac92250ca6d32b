package com.tordato.picasso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.tordato.picasso.transformations.RoundedRectTransformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedRectTransformationTest {

    @Test
    public void artworkGetsRoundedCornersAndTheSourceIsRecycled() {
        Bitmap source = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);

        Bitmap rounded = new RoundedRectTransformation(12f).transform(source);

        assertTrue(source.isRecycled());
        assertEquals(Color.RED, rounded.getPixel(20, 20));
        assertEquals(0, Color.alpha(rounded.getPixel(0, 0)));
    }
}

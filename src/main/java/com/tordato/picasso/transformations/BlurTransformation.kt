/*
 * Picasso transformation that blurs the source, center-crops it to a thumbnail a quarter of the
 * requested width and height, and optionally darkens it. Each intermediate bitmap is recycled once
 * the next one exists.
 */
package com.tordato.picasso.transformations

import android.graphics.Bitmap
import android.media.ThumbnailUtils
import com.tordato.picasso.transformations.utils.ImageHelpers
import com.squareup.picasso.Transformation

class BlurTransformation(
    private val width: Int,
    private val height: Int,
    private val radius: Int,
    private val darkenSource: Boolean = false,
) : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val blurredBitmap: Bitmap = ImageHelpers.fastblur(source, 0.5f, radius, false)
        source.recycle()
        // For example width 800 and height 1420 give a 200x355 target; a zero dimension selects
        // its fixed fallback instead.
        val widthSafe = if (width != 0) {
            /* Scale it down. */
            (width / 4)
        } else {
            /* Fixed fallback when no width is given. */
            200
        }
        val heightSafe = if (height != 0) {
            (height / 4)
        } else {
            /* Fixed fallback when no height is given. */
            355
        }
        // Options 0 leaves blurredBitmap untouched, so it is recycled explicitly on the next line.
        val thumbImage = ThumbnailUtils.extractThumbnail(blurredBitmap, widthSafe, heightSafe,
                0)
        blurredBitmap.recycle()

        var bitmap = thumbImage
        if (darkenSource) {
            bitmap = ImageHelpers.darkenBitmap(thumbImage, false)
            thumbImage.recycle()
        }

        return bitmap
    }

    override fun key(): String {
        // All four parameters are in the key, so Picasso caches results built with different
        // settings separately.
        return "BlurTransformation: w=$width h=$height r=$radius darken=$darkenSource"
    }
}

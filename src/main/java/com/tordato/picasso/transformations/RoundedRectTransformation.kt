/*
 * Picasso transformation that redraws the source into a new ARGB_8888 bitmap of the same size
 * through a clamped BitmapShader, filling one anti-aliased rounded rectangle with corner radius
 * radiusPx, so pixels outside the rounded corners stay transparent.
 */
package com.tordato.picasso.transformations

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

class RoundedRectTransformation(private val radiusPx: Float) : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val w = source.width
        val h = source.height
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val paint = Paint()
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        Canvas(bitmap).drawRoundRect(
            0f,
            0f,
            w.toFloat(),
            h.toFloat(),
            radiusPx,
            radiusPx,
            paint
        )
        // Picasso expects the source to be recycled when a different bitmap is returned.
        source.recycle()
        return bitmap
    }

    override fun key(): String {
        return "RoundedRectTransformation(radiusPx=$radiusPx)"
    }
}

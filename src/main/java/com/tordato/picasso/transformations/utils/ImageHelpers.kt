package com.tordato.picasso.transformations.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import kotlin.math.max
import kotlin.math.roundToInt

object ImageHelpers {

    /** Scales the bitmap by [scale] and blurs it with a box blur of [radius] pixels, across rows then columns. */
    @JvmStatic
    fun fastblur(source: Bitmap, scale: Float, radius: Int, recycleSource: Boolean): Bitmap {
        val width = max(1, (source.width * scale).roundToInt())
        val height = max(1, (source.height * scale).roundToInt())
        val bitmap = Bitmap.createScaledBitmap(source, width, height, false).copy(Bitmap.Config.ARGB_8888, true)
        if (recycleSource && bitmap !== source) source.recycle()
        if (radius < 1) return bitmap

        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val line = IntArray(max(width, height))
        for (y in 0 until height) boxBlur(pixels, y * width, 1, width, radius, line)
        for (x in 0 until width) boxBlur(pixels, x, width, height, radius, line)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /** Draws the bitmap under a half-transparent black, so that text over it stays readable. */
    @JvmStatic
    fun darkenBitmap(source: Bitmap, recycleSource: Boolean): Bitmap {
        val bitmap = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply { colorFilter = PorterDuffColorFilter(Color.argb(128, 0, 0, 0), PorterDuff.Mode.SRC_ATOP) }
        Canvas(bitmap).drawBitmap(source, 0f, 0f, paint)
        if (recycleSource) source.recycle()
        return bitmap
    }

    /** Averages each of [count] pixels, [step] apart from [start], with its neighbours up to [radius] away. */
    private fun boxBlur(pixels: IntArray, start: Int, step: Int, count: Int, radius: Int, line: IntArray) {
        for (i in 0 until count) line[i] = pixels[start + i * step]
        for (i in 0 until count) {
            var a = 0; var r = 0; var g = 0; var b = 0
            val from = max(0, i - radius)
            val to = minOf(count - 1, i + radius)
            for (j in from..to) {
                val c = line[j]
                a += Color.alpha(c); r += Color.red(c); g += Color.green(c); b += Color.blue(c)
            }
            val n = to - from + 1
            pixels[start + i * step] = Color.argb(a / n, r / n, g / n, b / n)
        }
    }
}

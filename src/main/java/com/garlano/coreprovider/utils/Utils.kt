/*
 * Converts between dp and pixels using the screen density relative to the 160 dpi baseline, and
 * reads tablet and landscape flags from resources and configuration.
 */
package com.garlano.coreprovider.utils

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import com.garlano.coreprovider.ads.R
import kotlin.math.roundToInt

object Utils {
    /**
     * At 480 dpi the factor is 480/160 = 3, so 10 dp gives 30 px; results round to the nearest
     * integer.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int =
        (dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()

    @JvmStatic
    fun pxToDp(context: Context, px: Int): Int =
        (px / (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).roundToInt()

    @JvmStatic
    fun isTablet(context: Context): Boolean = context.resources.getBoolean(R.bool.is_tablet)
    @JvmStatic
    fun isLandscape(context: Context): Boolean = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

}

package com.zalrobex.weplansdk

import android.os.Build

/** What the device's Android version lets the SDK do. */
object Capabilities {

    /** Before Android O's background limits a sampling job may run on; from then on it ends itself and reschedules. */
    fun canSampleUnlimited(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.O

    /** A WebView reports load errors as a WebResourceError from Android M on. */
    fun supportsWebResourceError(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    fun supportsForegroundServiceBehavior(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    @JvmStatic
    fun isAtLeastNougat(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    /** The platform gives a GSM cell's ARFCN and BSIC from Android N on. */
    @JvmStatic
    fun isArfcnAvailable(): Boolean = isAtLeastNougat()

    @JvmStatic
    fun isEarfcnAvailable(): Boolean = isAtLeastNougat()

    /** The platform gives an LTE cell's bandwidth from Android P on. */
    @JvmStatic
    fun isBandwidthAvailable(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
}

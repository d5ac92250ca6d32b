package com.garlano.mytunerlib.data

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The day (yyyy-MM-dd, the device's time zone) under which the SDK's records of a time are kept. */
object DateFormats {
    @JvmStatic
    fun formatDay(timeMillis: Long): String? = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(Date(timeMillis))
}

package com.garlano.mytuner.dataprovider.helpers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

object DateTimeHelpers {

    @JvmStatic
    fun getCurrentDate() = GregorianCalendar(Locale.UK).apply { time = Date() }.time

    @JvmStatic
    fun formatDateToServer(d: Date?): String {
        if (d == null)
            return ""
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.UK)
        return format.format(d)
    }

    /**
     * Current time of the system (UTC based) in seconds. Same as System.currentTimeMillis in another metrics.
     * @return time in seconds
     */
    @JvmStatic
    fun getCurrentTimeInSeconds(): Long {
        return System.currentTimeMillis() / 1000L
    }
}

package com.zalrobex.utils.date

import android.content.Context
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.TimeZone

/** The clock and time zone of the SDK's dates. */
class WeplanDateUtils {
    companion object {
        private val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")

        @Volatile
        private var defaultTimeZone: String? = null

        /** Takes the device's time zone as the one that dates are read in. */
        fun init(context: Context) {
            defaultTimeZone = TimeZone.getDefault().id
        }

        fun getDefaultTimeZone(): String = defaultTimeZone ?: TimeZone.getDefault().id

        fun nowMillis(): Long = System.currentTimeMillis()

        fun now() = WeplanDate(nowMillis(), getDefaultTimeZone())

        /** The date and time of [date] in its own time zone. */
        fun formatDateTime(date: WeplanDate): String =
            format.format(Instant.ofEpochMilli(date.millis).atZone(ZoneId.of(date.timezone)))
    }
}

package com.zalrobex.utils.date

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

/** An instant ([millis] since the epoch) with the time zone it is read in (the device's when none is given). */
class WeplanDate(val millis: Long, timezone: String?) {

    val timezone: String = timezone ?: WeplanDateUtils.getDefaultTimeZone()

    constructor(millis: Long) : this(millis, null)

    /** The form of the Java callers: bit 2 of [mask] leaves the time zone to the device's. */
    constructor(millis: Long?, timezone: String?, mask: Int, marker: Any?) :
        this(millis ?: 0L, if (mask and 2 != 0) null else timezone)

    private fun zoned(): ZonedDateTime = Instant.ofEpochMilli(millis).atZone(ZoneId.of(timezone))

    private fun of(date: ZonedDateTime) = WeplanDate(date.toInstant().toEpochMilli(), timezone)

    /** The same instant read in the device's time zone. */
    fun toLocalDate() = WeplanDate(millis, WeplanDateUtils.getDefaultTimeZone())

    fun toUtcDate() = WeplanDate(millis, "UTC")

    fun withTimeAtStartOfDay() = of(zoned().toLocalDate().atStartOfDay(zoned().zone))

    fun plusMinutes(minutes: Int) = of(zoned().plusMinutes(minutes.toLong()))

    fun plusDays(days: Int) = of(zoned().plusDays(days.toLong()))

    fun plusWeeks(weeks: Int) = of(zoned().plusWeeks(weeks.toLong()))

    fun plusMonths(months: Int) = of(zoned().plusMonths(months.toLong()))

    fun isBefore(other: WeplanDate) = millis < other.millis

    fun isBeforeNow() = millis < WeplanDateUtils.nowMillis()

    override fun equals(other: Any?) = other is WeplanDate && other.millis == millis && other.timezone == timezone

    override fun hashCode() = millis.hashCode() * 31 + timezone.hashCode()

    override fun toString() = "${WeplanDateUtils.formatDateTime(this)} $timezone"
}

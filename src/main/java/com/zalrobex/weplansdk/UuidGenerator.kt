package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import java.util.UUID
import kotlin.random.Random

/** Names each uploaded KPI record: the record's time in the high half, random bits in the low half. */
object UuidGenerator {
    fun generate(date: WeplanDate): String = UUID(date.millis, Random.nextLong()).toString()
}

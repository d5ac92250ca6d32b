package com.garlano.mytunerlib.network2

import java.util.concurrent.atomic.AtomicLong

/** The throttle of [CellFilterCollector]: the time of the last mapped list and the shortest time between two. */
class CellFilterState(val intervalMillis: Long) {
    val lastEmittedAt = AtomicLong(0L)
}

package com.garlano.mytunerlib.permissions.check.base.result

/** The clock that a sync's coordinator holds (ClockSource). */
interface Clock

package org.telnovia.kotlinstatistics.range

/** A range whose start lies past its end. */
class InvalidRangeException(message: String) : IllegalArgumentException(message)

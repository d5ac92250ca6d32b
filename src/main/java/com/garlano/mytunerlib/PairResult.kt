package com.garlano.mytunerlib

/**
 * Result carrying two integer values
 */
class PairResult(
    val first: Int,
    val second: Int
) : TunerResult()

package com.garlano.mytunerlib

/**
 * Base type of the results returned by [TunerService] requests
 */
sealed class TunerResult

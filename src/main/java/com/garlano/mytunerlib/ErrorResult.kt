package com.garlano.mytunerlib

/**
 * Result carrying the [throwable] of a failed request
 */
class ErrorResult(val throwable: Throwable) : TunerResult()

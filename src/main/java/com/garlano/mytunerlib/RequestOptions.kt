package com.garlano.mytunerlib

/** Options of a [TunerService] request; the SDK's callers pass none yet. */
class RequestOptions

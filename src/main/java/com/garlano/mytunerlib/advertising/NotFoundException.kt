package com.garlano.mytunerlib.advertising

/** The server's answer held nothing to read (ResolveStationLambda). */
class NotFoundException : Exception()

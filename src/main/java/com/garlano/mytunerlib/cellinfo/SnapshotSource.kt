package com.garlano.mytunerlib.cellinfo

/** The owner of the provider whose snapshot SnapshotLambda takes. */
interface SnapshotSource {
    val snapshotProvider: Provider

    fun interface Provider {
        suspend fun snapshot(): Any?
    }
}

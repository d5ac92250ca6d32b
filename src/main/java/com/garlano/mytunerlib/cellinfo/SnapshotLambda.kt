/*
 * Returns a snapshot from the source's snapshotProvider when invoked.
 */
package com.garlano.mytunerlib.cellinfo

class SnapshotLambda(private val source: SnapshotSource) {
    suspend operator fun invoke() = source.snapshotProvider.snapshot()
}

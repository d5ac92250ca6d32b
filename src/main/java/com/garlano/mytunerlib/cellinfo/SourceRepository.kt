package com.garlano.mytunerlib.cellinfo

import com.garlano.mytunerlib.model2.CodedMode
import java.util.concurrent.atomic.AtomicBoolean

/** What the source lambdas read: the fetcher of a mode's records, and the flag that holds fetches back while set. */
interface SourceRepository {
    val fetcher: Fetcher
    val suppressed: AtomicBoolean

    fun interface Fetcher {
        suspend fun fetch(mode: CodedMode): Any?
    }
}

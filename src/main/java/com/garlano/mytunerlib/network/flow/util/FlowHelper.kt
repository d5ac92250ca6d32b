package com.garlano.mytunerlib.network.flow.util

import java.util.concurrent.atomic.AtomicBoolean

object FlowHelper {
    /** Runs [block] unless [suppressed] is set, in which case the answer is null. */
    suspend fun <T> runUnlessSuppressed(suppressed: AtomicBoolean, block: suspend () -> T?): T? =
        if (suppressed.get()) null else block()
}

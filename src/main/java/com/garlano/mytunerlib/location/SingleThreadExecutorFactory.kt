/*
 * Creates a new single-thread ExecutorService on every call, so no instance is shared between
 * callers.
 */
package com.garlano.mytunerlib.location

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object SingleThreadExecutorFactory : () -> ExecutorService {

    override fun invoke(): ExecutorService {
        return Executors.newSingleThreadExecutor()
    }
}

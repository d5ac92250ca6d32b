/*
 * Creates a new single-thread executor on each call and serves as a lazy initializer.
 */
package com.garlano.mytunerlib.advertising

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object SingleThreadExecutorFactory : () -> ExecutorService {
    override fun invoke(): ExecutorService = Executors.newSingleThreadExecutor()
}

/*
 * Each call creates a new CoroutineJob on Dispatchers.IO, passing null second.
 */
package com.garlano.mytunerlib.core3

import com.garlano.mytunerlib.core.async.coroutines.jobs.CoroutineJob
import kotlinx.coroutines.Dispatchers

object IoDispatcherLambda : () -> Any {
    override fun invoke(): Any = CoroutineJob(Dispatchers.IO, null)
}

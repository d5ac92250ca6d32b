/*
 * Each call creates a new CoroutineJob on Dispatchers.Default, passing null second.
 */
package com.garlano.mytunerlib.core3

import com.garlano.mytunerlib.core.async.coroutines.jobs.CoroutineJob
import kotlinx.coroutines.Dispatchers

object DefaultDispatcherLambda : () -> Any {
    override fun invoke(): Any = CoroutineJob(Dispatchers.Default, null)
}

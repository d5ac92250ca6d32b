/*
 * Runs a RecordingBlock built from the source's locationRecorder inside its own coroutine scope.
 */
package com.garlano.mytunerlib.refresh.tasks

import com.garlano.mytunerlib.core.location.RecordingBlock
import kotlinx.coroutines.coroutineScope

class RefreshTask internal constructor(private val source: TaskSource) {

    suspend fun run() {
        val block = RecordingBlock(source.locationRecorder)
        // coroutineScope returns only after all coroutines launched in it finish, and it rethrows
        // the first failure.
        coroutineScope { block() }
    }

}

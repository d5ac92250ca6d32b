package com.garlano.mytunerlib.core3

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive

object RecoveryHelper {
    suspend fun <T> recoverFailure(result: Result<T>): Result<T> {
        // On failure, rethrow a pending cancellation before handing the result back
        if (result.isFailure) coroutineScope { ensureActive() }
        return result
    }
}

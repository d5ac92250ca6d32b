package com.garlano.mytunerlib.core.sync

import com.garlano.mytunerlib.permissions.SyncRequest
import kotlinx.coroutines.CoroutineScope

/** A sync run of [coordinator] in its own scope: one at a time; it tells its start, then [handler] takes the request. */
class SyncScopeBlock(
    private val request: SyncRequest,
    private val coordinator: SyncCoordinator,
    private val handler: DefaultSyncHandler,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!coordinator.running.compareAndSet(false, true)) return
        try {
            coordinator.onStart.invoke()
            handler.handle(request, coordinator)
        } finally {
            coordinator.running.set(false)
        }
    }
}

/** What a sync run does with its request: it is logged in the coordinator's log. */
object DefaultSyncHandler {
    fun handle(request: SyncRequest, coordinator: SyncCoordinator) {
        coordinator.getLogger().log("sync run: $request")
    }
}

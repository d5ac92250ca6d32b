package com.garlano.mytunerlib.domain.session

import com.garlano.mytunerlib.permissions.SyncRequest
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** The first sync run of [launcher]'s coordinator, launched when the launcher starts. */
class LauncherStartupTask(private val launcher: SessionLauncher) : suspend () -> Unit {
    override suspend fun invoke() {
        suspendCoroutineUninterceptedOrReturn<Any?> { launcher.worker.syncAll(SyncRequest(), it) }
    }
}
